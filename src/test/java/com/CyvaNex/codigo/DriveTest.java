/*
 * Robolectric tests for the driving screens with Robby linked: the remote, scribble, its levels
 * and its how-to video. Each command the tests expect is two letters, or a letter and a position
 * marker, padded with X to seventeen characters. hold() and holdToDrive() press a button, then
 * release or cancel it, and check both the command pair and the button image for each state. The
 * remaining tests cover toggles, navigation between screens, level stepping and the video's
 * looping hint toasts.
 */
package com.CyvaNex.codigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DriveTest {
    /**
     * Fifteen X pad a two-letter command to the seventeen characters every command here has.
     */
    private static final String X15 = "XXXXXXXXXXXXXXX";

    @Before
    public void linkRobby() {
        Host.link("Robby");
    }

    private static int background(View view) {
        // Compares by the drawable resource the background was created from, so image swaps are
        // checked by resource id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Holds the button: its command goes out and its pressed image shows; letting go (a release, or
     * a gesture that Android cancels) sends the stop.
     */
    private static void hold(Activity screen, int button, String command, int pressed, int normal, String stop, int letGo) throws Exception {
        View view = screen.findViewById(button);
        // Host.received() is checked after each touch, so the command must go out on the press
        // itself and the stop on the letting go.
        Host.touch(view, MotionEvent.ACTION_DOWN);
        assertEquals(command, Host.received());
        assertEquals(pressed, background(view));
        Host.touch(view, letGo);
        assertEquals(stop, Host.received());
        assertEquals(normal, background(view));
    }

    private static void holdToDrive(Activity screen, int forward, int back, int left, int right, int letGo) throws Exception {
        // Every direction stops with the same DY command.
        hold(screen, forward, "DF" + X15, R.drawable.rfwdp, R.drawable.rfwd, "DY" + X15, letGo);
        hold(screen, back, "DB" + X15, R.drawable.rbkp, R.drawable.rbk, "DY" + X15, letGo);
        hold(screen, left, "DL" + X15, R.drawable.rlftp, R.drawable.rlft, "DY" + X15, letGo);
        hold(screen, right, "DR" + X15, R.drawable.rrghtp, R.drawable.rrght, "DY" + X15, letGo);
    }

    @Test
    public void driveSendsWhileHeldAndHornsUntilReleased() throws Exception {
        RemoteActivity remote = Host.start(RemoteActivity.class);
        // Both a release and a cancelled gesture must count as letting go, so every hold runs once
        // with each.
        for (int letGo : new int[]{MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            holdToDrive(remote, R.id.rfwd, R.id.rbk, R.id.rlft, R.id.rright, letGo);
            // The horn uses its own stop, DXXY, and not the drive stop DY.
            hold(remote, R.id.horn, "DXXHXXXXXXXXXXXXX", R.drawable.hornp, R.drawable.horn, "DXXYXXXXXXXXXXXXX", letGo);
        }
    }

    @Test
    public void ambulanceAndDipperTurnEachOtherOff() throws Exception {
        RemoteActivity remote = Host.start(RemoteActivity.class);
        View ambulance = remote.findViewById(R.id.ambulance);
        View dipper = remote.findViewById(R.id.dipper);

        ambulance.performClick();
        assertEquals("DXAXXXXXXXXXXXXXX", Host.received());
        assertEquals(R.drawable.ambulancep, background(ambulance));
        // Turning the dipper on turns the ambulance image off, and the reverse follows below.
        dipper.performClick();
        assertEquals("DXDXXXXXXXXXXXXXX", Host.received());
        assertEquals(R.drawable.lonp, background(dipper));
        assertEquals(R.drawable.ambulance, background(ambulance));
        ambulance.performClick();
        assertEquals("DXAXXXXXXXXXXXXXX", Host.received());
        assertEquals(R.drawable.loff, background(dipper));
        ambulance.performClick();
        // A second press on the lit ambulance turns it off with DXY.
        assertEquals("DXYXXXXXXXXXXXXXX", Host.received());
        dipper.performClick();
        dipper.performClick();
        // The two dipper commands come back joined in one string, so everything sent since the
        // last check is compared together.
        assertEquals("DXDXXXXXXXXXXXXXXDXYXXXXXXXXXXXXXX", Host.received());
    }

    @Test
    public void theMenuButtonClosesDriveOnRelease() {
        RemoteActivity remote = Host.start(RemoteActivity.class);
        View menu = remote.findViewById(R.id.scribblemenu);
        Host.touch(menu, MotionEvent.ACTION_DOWN);
        // A cancelled press restores the normal image without closing; only a release closes the
        // screen.
        Host.touch(menu, MotionEvent.ACTION_CANCEL);
        assertEquals(R.drawable.scribble_menu, background(menu));
        assertTrue(!remote.isFinishing());
        Host.touch(menu, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.scribble_menu_press, background(menu));
        assertTrue(!remote.isFinishing());
        Host.touch(menu, MotionEvent.ACTION_UP);
        assertTrue(remote.isFinishing());
    }

    @Test
    public void scribbleDrawsShapesAndOpensHelpAndLevels() throws Exception {
        Scribble scribble = Host.start(Scribble.class);
        int[] shapes = {R.id.scribblecircle, R.id.scribbleline, R.id.scribblesemicircle};
        String[] words = {"Drawing a Circle", "Drawing a Line", "Drawing a Semi Circle"};
        for (int i = 0; i < shapes.length; i++) {
            scribble.findViewById(shapes[i]).performClick();
            assertEquals(words[i], ShadowToast.getTextOfLatestToast());
        }
        // Each shape sends its own command: circle SC, line SV and semicircle SW.
        assertEquals("SC" + X15 + "SV" + X15 + "SW" + X15, Host.received());

        scribble.findViewById(R.id.helpScribble).performClick();
        Host.next(scribble, ScribbleHowToUse.class);
        scribble.findViewById(R.id.scribblelevels).performClick();
        Host.next(scribble, ScribbleLevels.class);
        scribble.findViewById(R.id.scribblemenu).performClick();
        assertTrue(scribble.isFinishing());
    }

    /** The level the screen shows: the title that its layout starts with. */
    private static String shown(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Reads the first child of the layout's root, which is taken to be the level title.
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void levelsStepThroughEachTrackAndDriveInEveryLevel() throws Exception {
        ScribbleLevels levels = Host.start(ScribbleLevels.class);
        String[] tracks = {"Easy", "Medium", "Hard"};
        for (String track : tracks) {
            Host.click(levels, track);
            // The first drive uses cancel instead of release, so both ways of letting go are tried
            // on level 1 of each track.
            holdToDrive(levels, R.id.easyforward, R.id.easyback, R.id.easyleft, R.id.easyright, MotionEvent.ACTION_CANCEL);
            for (int level = 1; level <= 6; level++) {
                assertEquals(track + " level " + level, shown(levels));
                holdToDrive(levels, R.id.easyforward, R.id.easyback, R.id.easyleft, R.id.easyright, MotionEvent.ACTION_UP);
                Host.click(levels, "Next");
            }
            // Next on level 6 keeps level 6, so the track stops at its last level instead of
            // wrapping.
            assertEquals(track + " level 6", shown(levels));
            for (int level = 5; level >= 1; level--) {
                Host.click(levels, "Previous");
                assertEquals(track + " level " + level, shown(levels));
            }
            Host.click(levels, "Previous");
            // Previous on level 1 keeps level 1.
            assertEquals(track + " level 1", shown(levels));
            Host.click(levels, "Levels");
        }
        Host.click(levels, "Hard");
        levels.onBackPressed();
        // The first back from a track returns to the level list without closing, and the second
        // back closes the screen.
        assertTrue(levels.findViewById(R.id.scribble_levels_layout) != null);
        assertTrue(!levels.isFinishing());
        levels.onBackPressed();
        assertTrue(levels.isFinishing());
    }

    @Test
    public void theScribbleVideoLoopsWithTheBackHint() {
        ScribbleHowToUse howTo = Host.start(ScribbleHowToUse.class);
        VideoView video = howTo.vidHolder;
        // The video must play the bundled howtoscribble resource, whose id ends its URI.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.howtoscribble));
        int toastsBefore = ShadowToast.shownToastCount();
        // Expected hint toasts after each play: the first hint comes after play 2, the second
        // after play 5 and the third after play 10, so the gaps are 3 and then 5 plays.
        int[] hintsAfterPlay = {0, 1, 1, 1, 2, 2, 2, 2, 2, 3};
        for (int play = 1; play <= hintsAfterPlay.length; play++) {
            // Each call simulates one finished play.
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            assertEquals("after play " + play, hintsAfterPlay[play - 1], ShadowToast.shownToastCount() - toastsBefore);
        }
        assertEquals("Press back anytime to return to previous screen", ShadowToast.getTextOfLatestToast());
    }
}
