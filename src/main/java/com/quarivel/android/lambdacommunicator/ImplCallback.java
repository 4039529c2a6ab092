/*
 * A no-op Callback to subclass when only some hooks matter; of its hooks, only failure does
 * anything, printing the stack trace.
 */
package com.quarivel.android.lambdacommunicator;

public class ImplCallback<E> implements Callback<E>{
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(E t) {

    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onFinish() {

    }
}
