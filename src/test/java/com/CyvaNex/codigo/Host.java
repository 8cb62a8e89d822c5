/*
 * Static helpers that let Robolectric tests act as the user, the Bluetooth radio and the robot.
 * Work posted to the main looper runs only when idle() is called, so helpers that send broadcasts
 * or clicks idle afterwards. Screens are launched with start or splash and followed with next,
 * which consumes the intent the previous screen started. link brings the app's chat service to
 * STATE_CONNECTED. received then reads what the app wrote to the newest socket that RobotShadow
 * recorded.
 */
package com.CyvaNex.codigo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.PipedInputStream;
import java.util.function.BooleanSupplier;

/** Test helpers: the host plays the user's fingers, the radio and the robot. */
final class Host {
    private Host() {
    }

    static CodigoApplication app() {
        return (CodigoApplication) RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls every 5 ms, idling the looper each round so callbacks posted from background
        // threads can run, and fails with "timed out" after 5000 ms. A condition that is already
        // true returns at once, after one final idle.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            SystemClock.sleep(5);
            idle();
        }
        idle();
    }

    /** Launches the app: the splash video plays to its end. */
    static WelcomeScreen splash() {
        WelcomeScreen welcome = start(WelcomeScreen.class);
        // A video never plays to its end under Robolectric, so its completion listener is fired by
        // hand.
        shadowOf(welcome.vidHolder).getOnCompletionListener().onCompletion(null);
        return welcome;
    }

    static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The intent is taken off the shadow's queue, so a second call sees only a later start.
        // The activity is built with that intent so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void enableBluetooth() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** A bonded robot as discovery finds it. */
    static BluetoothDevice robot(String name) {
        // Every call gives a device with the same fixed address.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:12:6F:00:00:01");
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        return device;
    }

    static void found(BluetoothDevice device) {
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
    }

    static void discoveryFinished() {
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
    }

    static void waitLinked() {
        waitFor(() -> app().mChatService.getState() == BluetoothChatService.STATE_CONNECTED);
    }

    /** Links the app to a robot as Connection does, and waits until the link is up. */
    static void link(String name) {
        // The order matters: the adapter must be enabled and setupChat must create mChatService
        // before connect is called on it.
        enableBluetooth();
        app().setupChat();
        app().mChatService.connect(robot(name));
        waitLinked();
    }

    /** The bytes the robot received on the newest link since the last call. */
    static String received() throws IOException {
        // Needs at least one recorded socket, as after link. Only the bytes already available are
        // read, so the read does not block, and reading drains them for the next call.
        PipedInputStream sink = shadowOf(RobotShadow.sockets.get(RobotShadow.sockets.size() - 1)).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes);
    }

    static void touch(View view, int action) {
        // A single-pointer event at (1, 1); recycle hands it back to the pool once it is
        // dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Press and release. */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    static View withText(View view, String text) {
        // Depth-first in child order, so the first matching view wins; contentEquals also matches
        // styled text. Returns null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the button that shows this text. */
    static void click(Activity activity, String text) {
        View button = withText(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, button != null);
        button.performClick();
        idle();
    }
}
