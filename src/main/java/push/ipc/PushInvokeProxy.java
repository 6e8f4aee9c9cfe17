/*
 * Client-side Binder proxy for PushInvoker. invoke writes the interface token, a 1 or 0 flag, the
 * message's own parcel data when present, and the callback's binder or null. It then sends
 * transaction 2 with no reply parcel.
 */
package push.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PushInvokeProxy implements PushInvoker {

    private IBinder remote;
    public static PushInvoker sDefaultImpl;

    PushInvokeProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final void invoke(PushMessage msg, PushCallback cb) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.asus.push.IAIDLInvoke");
            // The receiver reads this int first to learn whether message data follows.
            if (msg != null) {
                _data.writeInt(1);
                msg.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
            // one-way call; fall back to the default implementation when the transaction is not handled
            if (!this.remote.transact(2, _data, null, 1) && PushServiceHolder.getDefaultImpl() != null) {
                PushServiceHolder.getDefaultImpl().invoke(msg, cb);
            }
        } finally {
            // Runs in finally, so the pooled Parcel is returned even when transact throws.
            _data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

}
