/*
 * Receives an asynchronous result of type E as a start notice, then success or failure, then a
 * finish notice.
 */
package com.quarivel.android.lambdacommunicator;

public interface Callback<E> {
    void onStart();
    void onSuccess(E t);
    void onFailure(Exception e);
    void onFinish();
}
