/*
 * Checks from Java a few Kotlin standard library collection functions reached through
 * CollectionsKt.
 */
package kotlin.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class CollectionsKtTest {
    @Test
    public void forwardsToTheKotlinStandardLibrary() {
        List<Integer> numbers = new ArrayList<>(Arrays.asList(1, 2, 3, 4));
        // retainAll with a predicate returns whether it removed anything: true here as 1 and 3 go,
        // and false on the next pass, where 2 and 4 are both positive.
        assertTrue(CollectionsKt.retainAll(numbers, n -> n % 2 == 0));
        assertEquals(Arrays.asList(2, 4), numbers);
        assertFalse(CollectionsKt.retainAll(numbers, n -> n > 0));

        Iterator<Integer> sequence = CollectionsKt.asSequence(numbers).iterator();
        assertEquals(Integer.valueOf(2), sequence.next());
        assertEquals(Integer.valueOf(4), sequence.next());
        assertFalse(sequence.hasNext());

        assertEquals("one", CollectionsKt.single(Collections.singletonList("one")));
        // single throws IllegalArgumentException when the list holds more than one element, here 2
        // and 4.
        assertThrows(IllegalArgumentException.class, () -> CollectionsKt.single(numbers));

        // getIndices is the range 0..size-1, so 0 to 1 for the two numbers left, and an empty
        // range for an empty list.
        assertEquals(0, CollectionsKt.getIndices(numbers).getFirst());
        assertEquals(1, CollectionsKt.getIndices(numbers).getLast());
        assertTrue(CollectionsKt.getIndices(Collections.emptyList()).isEmpty());
    }
}
