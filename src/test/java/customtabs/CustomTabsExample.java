/*
 * Runnable example, without assertions, of CustomTabsServiceProxy talking to a Binder in the same
 * process. The binder decodes transaction 2 as warmup carrying a long of flags, and transaction 3
 * as newSession carrying a callback binder. It answers each with an int, 1 for true.
 */
package customtabs;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import customtabs.CustomTabsService.CustomTabsServiceStub.CustomTabsServiceProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Example, run with `mvn -q test -Dtest=CustomTabsExample`: a local Binder plays the remote service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomTabsExample {

    @Test
    public void talkToService() throws Exception {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Throws SecurityException if the proxy wrote another interface token.
                data.enforceInterface("android.support.customtabs.ICustomTabsService");
                boolean answer;
                if (code == 2) {
                    long warmupFlags = data.readLong();
                    System.out.println("service: warmup, flags " + warmupFlags);
                    answer = true;
                } else if (code == 3) {
                    IBinder callback = data.readStrongBinder();
                    System.out.println("service: newSession, callback " + callback);
                    answer = callback != null;
                } else {
                    // Unknown codes report false and leave the reply empty.
                    return false;
                }
                // The exception header goes first and the result second, the order a proxy reads
                // them in.
                reply.writeNoException();
                reply.writeInt(answer ? 1 : 0);
                return true;
            }
        };
        CustomTabsServiceProxy proxy = new CustomTabsServiceProxy(service);
        System.out.println("warmup(0) -> " + proxy.warmup(0));
        System.out.println("newSession(callback) -> "
                + proxy.newSession(new CustomTabsCallback.CustomTabsCallbackStub() { }));
    }
}
