/*
 * A static facade for Kotlin collection functions: each method passes its arguments unchanged to
 * an implementation class and returns that result, so behaviour such as what single does on empty
 * or multi-element input lives in those classes.
 */
package kotlin.collections;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

public final class CollectionsKt {

    public static <T> boolean retainAll(Iterable<? extends T> iterable, Function1<? super T, Boolean> predicate) {
        return CollectionsKt__MutableCollectionsKt.retainAll(iterable, predicate);
    }

    public static <T> Sequence<T> asSequence(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.asSequence(iterable);
    }

    /**
     * Java picks the overload by static type, so a List declared as an Iterable comes here, not to
     * the List overload below.
     */
    public static <T> T single(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.single(iterable);
    }

    /**
     * The single of an Iterable hands a List on to this overload of the facade.
     */
    public static <T> T single(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.single(list);
    }

    /**
     * The valid indices of the collection, 0 through size minus 1, which is an empty range for an
     * empty collection.
     */
    public static IntRange getIndices(Collection<?> collection) {
        return CollectionsKt__CollectionsKt.getIndices(collection);
    }
}
