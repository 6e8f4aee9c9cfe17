// Stand-in for MobSDK's OperationCallback (an outside service, not served): told when an operation is done.
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }
}
