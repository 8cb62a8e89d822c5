/*
 * Robolectric tests for finding and linking a robot, the screens that depend on the link, and the
 * reconnect path. touchConnect() starts a search from the connection screen, and the tests then
 * hand it found devices or an end of discovery and check which screen opens. Other tests start
 * with Robby already linked and exercise the menu, the exit dialog, the analytics hits, the
 * command letters and the mute calls. Sends and losses go through the app's mChatService, so they
 * reach BluetoothChatService's read loop and its failure path.
 */
package com.CyvaNex.codigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Leaves the screen searching, with the status text, progress layout and running discovery
     * checked, so each caller starts from the same point.
     */
    private static Connection touchConnect(String robot) {
        Host.enableBluetooth();
        Connection connection = Host.start(Connection.class);
        // Robby needs no click, so it is taken to be the selection the screen opens with.
        if (robot.equals("Bonny")) connection.findViewById(R.id.bonnyradiobutton).performClick();
        Host.touch(connection.findViewById(R.id.bconnect), MotionEvent.ACTION_DOWN);
        assertEquals("Searching for " + robot + "...",
                ((TextView) connection.findViewById(R.id.connectionstatustext)).getText().toString());
        assertEquals(View.VISIBLE, connection.findViewById(R.id.progresslayout).getVisibility());
        assertTrue(adapter().isDiscovering());
        return connection;
    }

    private static String dialogText(AlertDialog dialog) {
        return ((TextView) shadowOf(dialog).getView()).getText().toString();
    }

    private static void linksAndOpensTheMenu(Connection connection, String robot) {
        Host.found(Host.robot(robot));
        // The assertNull after Host.next checks that exactly one Menu start was queued, not one
        // per discovery callback.
        Host.next(connection, Menu.class);
        assertNull("the menu opened twice", shadowOf(connection).getNextStartedActivity());
        assertTrue(connection.isFinishing());
        Host.waitLinked();
        assertEquals("Connected to " + robot, ShadowToast.getTextOfLatestToast());
        // The newest socket must have asked for the serial profile UUID that BluetoothChatService
        // connects with.
        assertEquals(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"), RobotShadow.uuids.get(RobotShadow.uuids.size() - 1));
    }

    @Test
    public void connectingLinksRobbyAndOpensTheMenu() {
        Connection connection = touchConnect("Robby");
        // A device with another name found first must open nothing, so only a matching name ends
        // the search.
        Host.found(Host.robot("Printer"));
        assertNull(shadowOf(connection).getNextStartedActivity());
        linksAndOpensTheMenu(connection, "Robby");
    }

    @Test
    public void aRobbyWhoseNameComesLaterIsAskedAgainWithoutHoldingTheScreen() throws Exception {
        Connection connection = touchConnect("Robby");
        BluetoothDevice robby = Host.robot(null);
        // were the screen to wait for the name, the radio would give it after two seconds
        Thread radio = new Thread(() -> {
            try {
                Thread.sleep(2000);
                shadowOf(robby).setName("Robby");
            } catch (InterruptedException notNeeded) {
            }
        });
        radio.start();
        Host.found(robby);
        // Stopping the thread here keeps its late setName from racing the one below.
        radio.interrupt();
        assertNull("the screen waited for the name", shadowOf(connection).getNextStartedActivity());

        shadowOf(robby).setName("Robby");
        // One second of main-looper time must be enough for the screen to ask for the name again
        // and open the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.next(connection, Menu.class);
        Host.waitLinked();
    }

    @Test
    public void connectingLinksBonnyAndOpensTheMenu() {
        linksAndOpensTheMenu(touchConnect("Bonny"), "Bonny");
    }

    @Test
    public void aRobotNotFoundShowsTheErrorAndTheButtonWorksAgain() {
        Connection connection = touchConnect("Robby");
        Host.discoveryFinished();

        // The dialog must start with the robot's name, and the progress layout hides so that the
        // next touch shows it again.
        assertTrue(dialogText(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Robby was not found"));
        assertEquals(View.INVISIBLE, connection.findViewById(R.id.progresslayout).getVisibility());
        Host.touch(connection.findViewById(R.id.bconnect), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, connection.findViewById(R.id.progresslayout).getVisibility());
    }

    @Test
    public void bluetoothRefusedClosesTheScreen() {
        Connection connection = Host.start(Connection.class);
        Intent request = shadowOf(connection).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        // Refusing the enable request both shows the toast, with its newline and spacing kept
        // exactly, and closes the screen.
        shadowOf(connection).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Sorry, you need to enable Bluetooth\n                 to use RoboB", ShadowToast.getTextOfLatestToast());
        assertTrue(connection.isFinishing());
    }

    private static AlertDialog exitDialog(Activity screen, boolean turnOffBluetooth) {
        screen.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This will exit Robo B", shadowOf(dialog).getTitle().toString());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(turnOffBluetooth);
        return dialog;
    }

    @Test
    public void exitFromConnectionStopsTheLinkAndCanTurnBluetoothOff() {
        Host.enableBluetooth();
        Connection connection = Host.start(Connection.class);

        // The negative button keeps the screen open even with the checkbox ticked.
        exitDialog(connection, true).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(connection.isFinishing());

        exitDialog(connection, true).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // Exiting drops any link or attempt, leaving the service in STATE_NONE rather than
        // STATE_LISTEN.
        assertEquals(BluetoothChatService.STATE_NONE, Host.app().mChatService.getState());
        assertFalse(adapter().isEnabled());
        assertTrue(connection.isFinishing());
    }

    @Test
    public void exitFromTheMenuStopsTheLinkAndKeepsBluetooth() {
        Host.link("Robby");
        Menu menu = Host.start(Menu.class);

        exitDialog(menu, false).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(BluetoothChatService.STATE_NONE, Host.app().mChatService.getState());
        assertTrue(adapter().isEnabled());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theMenuOpensEachFeature() {
        Host.link("Robby");
        Menu menu = Host.start(Menu.class);
        int[] buttons = {R.id.featuredrive, R.id.featurescribble, R.id.featurecode, R.id.featurevision, R.id.featuretalk};
        Class<?>[] screens = {RemoteActivity.class, Scribble.class, MainActivity.class, FeatureVision.class, TalkFeature.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theMenuHandsItsHitsToTheTracker() {
        Host.link("Robby");
        Menu menu = Host.start(Menu.class);
        // The hits are read back from the log lines under the GAv4 tag; the test expects a screen
        // view for menu with uid unknown, an event category that starts with Menu, and a timing
        // hit named Menu Time.
        menu.TrackUserTiming("menu", 0, "open", "features");
        List<String> hits = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) hits.add(item.msg);

        assertTrue(hits.toString(), hits.stream().anyMatch(hit -> hit.contains("&cd=menu") && hit.contains("&t=screenview")
                && hit.contains("&uid=unknown")));
        assertTrue(hits.toString(), hits.stream().anyMatch(hit -> hit.contains("&ec=Menurobolectric-device")));
        assertTrue(hits.toString(), hits.stream().anyMatch(hit -> hit.contains("&t=timing") && hit.contains("&utc=Menu Time")));
    }

    /** Touches the arrow, then a second passes and a frame is drawn. */
    private static int scrollWith(Menu menu, int arrow) {
        // One second of main-looper time lets the scroll from the arrow run, and computeScroll()
        // applies its last step before the position is read.
        Host.touch(menu.findViewById(arrow), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View features = menu.findViewById(R.id.featurescrollview);
        features.computeScroll();
        return features.getScrollX();
    }

    @Test
    public void theArrowsScrollTheFeatures() {
        Host.link("Robby");
        Menu menu = Host.start(Menu.class);
        assertTrue(scrollWith(menu, R.id.featurerightarrow) > 0);
        View talk = menu.findViewById(R.id.featuretalk);
        Rect shown = new Rect();
        // After scrolling right, the talk button must be shown at its full width.
        assertTrue(talk.getGlobalVisibleRect(shown));
        assertEquals(talk.getWidth(), shown.width());
        // The left arrow must return the strip to its start at scroll position 0.
        assertEquals(0, scrollWith(menu, R.id.featureleftarrow));
    }

    @Test
    public void theLinkCarriesCommandsUntilTheRobotGoesAway() throws Exception {
        Host.link("Robby");
        Host.app().sendMessage("DFXXXXXXXXXXXXXXX");
        // The empty message must add nothing to what the robot receives, so only the first command
        // is expected.
        Host.app().sendMessage("");
        assertEquals("DFXXXXXXXXXXXXXXX", Host.received());

        // Closing the feeder ends the robot's stream, so ConnectedThread's read returns -1 and
        // failed() moves the service to STATE_LISTEN with the loss toast.
        shadowOf(RobotShadow.sockets.get(RobotShadow.sockets.size() - 1)).getInputStreamFeeder().close();
        Host.waitFor(() -> Host.app().mChatService.getState() == BluetoothChatService.STATE_LISTEN);
        assertEquals("Device connection was lost", ShadowToast.getTextOfLatestToast());
    }

    /** A send while the link is down opens the reconnect dialog, once. */
    private static AlertDialogActivity disconnected() {
        Host.link("Robby");
        // start() drops the link without stopping the service, so the sends below find the link
        // down.
        Host.app().mChatService.start();
        Host.app().sendMessage("DFXXXXXXXXXXXXXXX");
        Host.app().sendMessage("DFXXXXXXXXXXXXXXX");
        Intent reconnect = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(AlertDialogActivity.class.getName(), reconnect.getComponent().getClassName());
        // The second send while disconnected must not queue a second reconnect dialog.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        AlertDialogActivity activity = Robolectric.buildActivity(AlertDialogActivity.class, reconnect).setup().get();
        assertEquals("We got disconnected from Robby", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        return activity;
    }

    @Test
    public void reconnectingFindsTheRobotAgain() throws Exception {
        AlertDialogActivity activity = disconnected();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(adapter().isDiscovering());
        // Accepting clears the app's alertdialog flag, and the sends after relinking go through
        // normally.
        assertFalse(Host.app().alertdialog);

        Host.found(Host.robot("Robby"));
        Host.waitLinked();
        // Once linked again, the reconnect activity closes itself.
        assertTrue(activity.isFinishing());
        Host.app().sendMessage("DBXXXXXXXXXXXXXXX");
        assertEquals("DBXXXXXXXXXXXXXXX", Host.received());
    }

    @Test
    public void reconnectingCanBeDeclinedOrFindNothing() {
        AlertDialogActivity declined = disconnected();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(declined.isFinishing());
        assertFalse(Host.app().alertdialog);

        // A second disconnect must open the dialog again, since declining cleared the flag.
        disconnected();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Host.discoveryFinished();
        assertTrue(dialogText(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Robby was not found"));
    }

    @Test
    public void theCommandsPanelSendsItsLetters() throws Exception {
        Host.link("Robby");
        Commands commands = Host.start(Commands.class);
        for (int id : new int[]{R.id.wakeup, R.id.howareyou, R.id.date, R.id.capital}) {
            commands.findViewById(id).performClick();
        }
        // Each button sends one letter, and the test expects them to reach the robot in click
        // order.
        assertEquals("ABCD", Host.received());
    }

    @Test
    public void muteSilencesOnlyTheMusicStream() {
        AudioManager audio = (AudioManager) Host.app().getSystemService(android.content.Context.AUDIO_SERVICE);
        Host.app().mute();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
        Host.app().unmute();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}
