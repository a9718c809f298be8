/*
 * Checks ServiceManager lookups, ServiceMonitor's retry and connection callbacks, and the
 * Messenger message bus against the services registered by PlatformServices.start. Delayed and
 * posted work runs on Robolectric's main looper, so idle advances that clock by an exact number of
 * milliseconds and each test asserts what has arrived at each step. setUp starts the platform and
 * takes the Messenger singleton, and tearDown calls onDestroy on it after every test.
 */
package com.galmero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmero.parcel.Message;
import com.galmero.services.IMessageCallback;
import com.galmero.services.PlatformServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The service manager, the service monitor and the message bus, through the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PlatformServices platform;
    private Messenger messenger;

    @Before
    public void setUp() {
        platform = PlatformServices.start(context);
        messenger = Messenger.getInstance(context);
    }

    @After
    public void tearDown() {
        messenger.onDestroy();
    }

    /**
     * idleFor runs every main-looper task due within the given window, so idle(0) runs only the
     * tasks that are already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void serviceManagerFindsWhatIsRegistered() {
        // Both the get and check lookups for the droid service return the platform object itself,
        // and a name that was never registered gives null from both.
        assertSame(platform, ServiceManager.getDroidService());
        assertSame(platform, ServiceManager.checkDroidService());
        assertNotNull(ServiceManager.getService("nav_bar"));
        assertNotNull(ServiceManager.checkService("reglink.native_service"));
        assertNull(ServiceManager.getService("nobody.registered"));
        assertNull(ServiceManager.checkService("nobody.registered"));
    }

    @Test
    public void serviceMonitorRetriesUntilTheServiceIsThere() {
        // The droid service is made unavailable before the monitor initializes, so its first
        // connection attempt fails.
        ShadowServiceManager.setServiceAvailability("reglink.droid", false);
        ServiceMonitor monitor = ServiceMonitor.getInstance();
        final int[] connected = new int[2];
        monitor.initialize(context);
        monitor.addConnectionListener(new ServiceMonitor.OnServiceConnection() {
            public void onConnected() {
                connected[0]++;
            }

            public void onDisconnected() {
            }
        });
        // Runs the monitor's first attempt, which fails because the service is not yet available.
        idle(0);
        platform = PlatformServices.start(context);
        // The platform is back, but the next retry is due 500 ms later: at 499 ms no listener has
        // heard anything, and one more millisecond brings exactly one onConnected.
        idle(499);
        assertEquals(0, connected[0]);
        idle(1);
        assertEquals(1, connected[0]);

        // A listener added after the connection exists is told at once, without idling the looper.
        monitor.addConnectionListener(new ServiceMonitor.OnServiceConnection() {
            public void onConnected() {
                connected[1]++;
            }

            public void onDisconnected() {
            }
        });
        assertEquals(1, connected[1]);
    }

    @Test
    public void sendsReachSubscribedClients() throws Exception {
        final List<Integer> received = new ArrayList<>();
        // Only the codes passed to subscribe are delivered, so 1005 is sent below but never
        // received.
        platform.message.registerCallback(new IMessageCallback.Stub() {
            public void handleMessage(Message msg) {
                received.add(msg.what());
            }
        }).subscribe(new int[]{1001, 1002, 1003, 1004, 1006});

        // The immediate sends arrive before any idling, so the callback already holds 1001, 1002
        // and 1004 in order.
        messenger.sendMessage(Message.obtain(1001, "text"));
        messenger.sendEmptyMessage(1002);
        messenger.sendMessageSync(Message.obtain(1004));
        messenger.sendEmptyMessage(1005);
        messenger.sendEmptyMessageDelayed(1003, 300);
        messenger.sendMessageDelayed(Message.obtain(1006), 400);
        assertEquals(List.of(1001, 1002, 1004), received);
        // The 300 ms delay for 1003 is not reached at 299 ms, and one more millisecond delivers
        // it; 100 more reach 400 ms and deliver 1006.
        idle(299);
        assertEquals(3, received.size());
        idle(1);
        assertEquals(List.of(1001, 1002, 1004, 1003), received);
        idle(100);
        assertEquals(List.of(1001, 1002, 1004, 1003, 1006), received);
    }

    @Test
    public void messageCallbacksFireForTheirMessageOnly() {
        final int[] runs = new int[3];
        // The handler counts only messages with what 77 and returns true to mark them handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 77) {
                runs[1]++;
            }
            return true;
        });
        // Three forms of registration: a plain runnable; a handler plus a code, so that 2002
        // arrives at the handler as what 77; and a handler on which a runnable is run.
        messenger.registerMessageCallback(2001, () -> runs[0]++);
        messenger.registerMessageCallback(2002, handler, 77);
        messenger.registerMessageCallback(2003, handler, () -> runs[2]++);

        // 2004 has no callback registered, so after one send per code each counter ends at exactly
        // 1.
        for (int what = 2001; what <= 2004; what++) {
            messenger.sendEmptyMessage(what);
        }
        idle(0);
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(runs));
    }

    @Test
    public void callGetsTheReplyOfTheHandlerOnTheBus() throws Exception {
        // The bus-side handler answers each 3001 with arg1 set to twice its integer parameter, and
        // respond must succeed.
        platform.message.registerCallback(new IMessageCallback.Stub() {
            public void handleMessage(Message msg) {
                android.os.Message reply = android.os.Message.obtain();
                reply.arg1 = msg.paramInt() * 2;
                assertTrue(msg.respond(reply));
            }
        }).subscribe(new int[]{3001});
        final int[] replies = new int[2];

        // call with a runnable only learns that a reply came, while the callback form receives the
        // reply message itself, so 21 comes back as 42.
        messenger.call(Message.obtain(3001, 1), () -> replies[0]++);
        messenger.call(Message.obtain(3001, 21), msg -> {
            replies[1] = msg.arg1;
            return true;
        });
        // Replies are handled on the main looper, so nothing counts until it idles.
        idle(0);
        assertEquals(1, replies[0]);
        assertEquals(42, replies[1]);
    }
}
