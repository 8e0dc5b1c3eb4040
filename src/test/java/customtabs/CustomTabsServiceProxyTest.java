/*
 * Checks how CustomTabsServiceProxy marshals calls. FakeService plays the remote side: it records
 * the transaction code and argument it received, and answers with a set boolean or a written
 * exception. Each test sets answer or failure, calls the proxy, and compares what was recorded and
 * returned.
 */
package customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import customtabs.CustomTabsService.CustomTabsServiceStub.CustomTabsServiceProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomTabsServiceProxyTest {

    /** Plays the remote service: checks the token, records what arrived, writes its answer. */
    private static final class FakeService extends Binder {
        int code;
        long flags;
        IBinder callback;
        boolean answer;
        RuntimeException failure;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("android.support.customtabs.ICustomTabsService"); // throws on another token
            this.code = code;
            if (code == 2) {
                this.flags = data.readLong();
            } else {
                callback = data.readStrongBinder();
            }
            if (failure != null) {
                // The proxy is expected to rethrow this exception on its side, as
                // remoteExceptionIsRethrown checks.
                reply.writeException(failure);
            } else {
                reply.writeNoException();
                reply.writeInt(answer ? 1 : 0);
            }
            return true;
        }
    }

    /**
     * JUnit creates a new instance for each test, so each test gets its own service, starting with
     * answer false and no failure.
     */
    private final FakeService service = new FakeService();
    private final CustomTabsServiceProxy proxy = new CustomTabsServiceProxy(service);

    @Test
    public void warmupSendsCodeTwoWithFlagsAndReturnsAnswer() throws Exception {
        service.answer = true;
        // 0x1_0000_0002 has 1 in its upper 32 bits, so a flag narrowed to int would arrive as 2
        // and fail the flags check.
        assertTrue(proxy.warmup(0x1_0000_0002L));
        assertEquals(2, service.code);
        assertEquals(0x1_0000_0002L, service.flags);

        service.answer = false;
        assertFalse(proxy.warmup(0));
    }

    @Test
    public void newSessionSendsCodeThreeWithCallbackBinderAndReturnsAnswer() throws Exception {
        CustomTabsCallback callback = new CustomTabsCallback.CustomTabsCallbackStub() { };
        service.answer = true;
        assertTrue(proxy.newSession(callback));
        assertEquals(3, service.code);
        // Passes only if the binder that arrives is the very callback object.
        assertSame(callback, service.callback);

        service.answer = false;
        assertFalse(proxy.newSession(callback));
    }

    @Test
    public void remoteExceptionIsRethrown() {
        service.failure = new SecurityException("denied");
        assertEquals("denied", assertThrows(SecurityException.class, () -> proxy.warmup(1)).getMessage());
        assertThrows(SecurityException.class,
                () -> proxy.newSession(new CustomTabsCallback.CustomTabsCallbackStub() { }));
    }
}
