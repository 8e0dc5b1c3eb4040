/*
 * Client-side binder interface for the Android custom tabs service, with two calls: opening a
 * session with a callback and warming up the service. The nested proxy wraps a remote IBinder and
 * turns each call into a Parcel transaction. Each call writes the interface token and its
 * argument, transacts synchronously, rethrows any remote exception, and reads one int as a boolean
 * result. Both Parcels are recycled in finally blocks whether the call succeeds or throws.
 */
package customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Declares the two remote calls. Both can throw RemoteException when the binder transaction fails.
 */
public interface CustomTabsService extends IInterface {
    boolean newSession(CustomTabsCallback customTabsCallback) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    abstract class CustomTabsServiceStub extends Binder implements CustomTabsService {
        public static final int DEFAULT_CODE = 0;

        /**
         * Marshals calls to a service in another process through the IBinder it holds.
         */
        public static class CustomTabsServiceProxy implements CustomTabsService {
            public IBinder remote;

            public CustomTabsServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * The callback must be a CustomTabsCallbackStub, because any other implementation
             * fails the cast. Passing null writes a null binder. Transaction code 3 and the
             * interface token must match what the service expects.
             */
            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? (CustomTabsCallback.CustomTabsCallbackStub) callback : null);
                    this.remote.transact(3, _data, _reply, 0);
                    // readException rethrows any error the remote side wrote, before the result is
                    // read.
                    _reply.readException();
                    // The service returns the result as an int, and any non-zero value means true.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the wrapped remote binder, so this proxy and the service share one IBinder
             * identity.
             */
            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends the flags as a long under transaction code 2. The result is read the same way
             * as in newSession, with a non-zero int meaning true.
             */
            @Override
            public boolean warmup(long flags) throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
