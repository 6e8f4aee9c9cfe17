// Stand-in for MobSDK (ShareSDK's base, an outside service, not served): the privacy grant is not sent anywhere; the callback is told it is done.
package com.mob;

public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
