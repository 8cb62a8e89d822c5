/*
 * Tests the Vision and Talk screens against a robot linked before each test, reading what the
 * robot received through Host.received, which drains the bytes on each call. Every sound the app
 * plays is given a 500 ms duration, so advancing the clock by 600 ms lets any sound finish. Vision
 * sends a program built from four spinner choices. Talk sends a two-letter command followed by
 * fifteen X characters, from its buttons or, after the wake phrase, from recognised words. The
 * how-to screens show a back hint only after certain completions of their videos.
 */
package com.CyvaNex.codigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import edu.cmu.pocketsphinx.SpeechRecognizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisionTalkTest {
    /**
     * Padding that follows every two-letter talk command.
     */
    private static final String X15 = "XXXXXXXXXXXXXXX";

    @Before
    public void linkRobby() {
        Host.link("Robby");
        // the host's media player knows the app's sounds: half a second each
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        Host.idle();
    }

    @Test
    public void visionSendsTheFourChosenActions() throws Exception {
        FeatureVision vision = Host.start(FeatureVision.class);
        vision.findViewById(R.id.visionprogram).performClick();
        // With no spinner changed, the program holds the default choices.
        assertEquals("EEEEAXXXXXXXXXXXX", Host.received());

        // These four choices turn the program into the one checked below; the last selection's
        // toast reads "Left".
        select(vision, R.id.bothspinner, 4);
        select(vision, R.id.leftspinner, 1);
        select(vision, R.id.rightspinner, 2);
        select(vision, R.id.nonespinner, 2);
        assertEquals("Left", ShadowToast.getTextOfLatestToast());
        vision.findViewById(R.id.visionprogram).performClick();
        assertEquals("EBADCXXXXXXXXXXXX", Host.received());

        // Help opens the vision how-to screen, and the menu button finishes Vision.
        vision.findViewById(R.id.helpScribble).performClick();
        Host.next(vision, VisionHowToUse.class);
        vision.findViewById(R.id.scribblemenu).performClick();
        assertTrue(vision.isFinishing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void talkButtonsSendOnceTheirSoundHasPlayed() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Collects the shadow of every MediaPlayer the app creates, for the count and states
        // checked at the end.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        TalkFeature talk = Host.start(TalkFeature.class);
        int[] buttons = {R.id.talk_forward, R.id.talk_back, R.id.talk_left, R.id.talk_right, R.id.talk_stop};
        String[] commands = {"DF", "DB", "DL", "DR", "DY"};
        String[] words = {"Going Forward", "Going Backward", "Turning Left", "Turning Right", "Stopped"};
        for (int i = 0; i < buttons.length; i++) {
            talk.findViewById(buttons[i]).performClick();
            assertEquals(words[i], text(talk, R.id.result));
            assertEquals(commands[i] + X15, Host.received());
            // 600 ms outlasts the 500 ms sound, so the next press does not land while a sound is
            // playing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }

        // A press made while the previous sound still plays updates the result text but sends no
        // command, so only DF arrives.
        talk.findViewById(R.id.talk_forward).performClick();
        talk.findViewById(R.id.talk_back).performClick();
        assertEquals("Going Backward", text(talk, R.id.result));
        assertEquals("DF" + X15, Host.received());
        // every sound's player is let go once played, and at once when it does not play
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The five presses in the loop and the two here make seven players, and each one ends in
        // END.
        assertEquals(7, players.size());
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    /** The Talk screen once its recognizer is ready, and what its microphone hears. */
    private static SpeechRecognizer listening(TalkFeature talk) {
        // The recognizer starts in the background; the caption switching to the wake-phrase text
        // shows it is ready. The private recognizer field is then read by reflection, and its hear
        // method plays the part of the microphone.
        String wakePhrase = talk.getString(R.string.kws_caption);
        Host.waitFor(() -> text(talk, R.id.speech).equals(wakePhrase));
        return ReflectionHelpers.getField(talk, "recognizer");
    }

    @Test
    public void talkListensForTheWakePhraseThenForCommands() throws Exception {
        TalkFeature talk = Host.start(TalkFeature.class);
        SpeechRecognizer microphone = listening(talk);
        AnimationDrawable face = (AnimationDrawable) talk.findViewById(R.id.talkface).getBackground();

        // Before the wake phrase, command words send nothing.
        microphone.hear("left");
        assertEquals("", Host.received());
        // The wake phrase starts the face animation, changes the caption to the command prompt and
        // hides the result.
        microphone.hear("please activate speech");
        assertTrue(face.isRunning());
        assertEquals(talk.getString(R.string.digits_caption), text(talk, R.id.speech));
        assertEquals(View.INVISIBLE, talk.findViewById(R.id.result).getVisibility());

        String[] heard = {"left", "right", "forward", "back", "stop"};
        String[] words = {"Turning Left", "Turning Right", "Going Forward", "Going Backward", "Stopped"};
        for (int i = 0; i < heard.length; i++) {
            microphone.hear(heard[i]);
            assertEquals(words[i], text(talk, R.id.result));
        }
        // The five commands arrive in the order heard, read in one drain.
        assertEquals("DL" + X15 + "DR" + X15 + "DF" + X15 + "DB" + X15 + "DY" + X15, Host.received());

        // Deactivating sends a stop command, halts the animation and returns to the wake phrase,
        // after which commands are ignored again.
        microphone.hear("deactivate speech");
        assertEquals("DY" + X15, Host.received());
        assertFalse(face.isRunning());
        assertEquals(talk.getString(R.string.kws_caption), text(talk, R.id.speech));
        microphone.hear("left");
        assertEquals("", Host.received());
    }

    @Test
    public void aTimeoutReturnsToTheWakePhrase() {
        TalkFeature talk = Host.start(TalkFeature.class);
        SpeechRecognizer microphone = listening(talk);
        // "activate speech" without "please" also wakes the screen.
        microphone.hear("activate speech");
        // A timeout returns to the wake phrase, so a command word heard afterwards leaves the
        // result empty.
        talk.onTimeout();
        assertEquals(talk.getString(R.string.kws_caption), text(talk, R.id.speech));
        microphone.hear("forward");
        assertEquals("", text(talk, R.id.result));

        talk.onBackPressed();
        assertTrue(talk.isFinishing());
    }

    @Test
    public void leavingTalkStopsListening() throws Exception {
        // One round leaves through the Menu button and the other only through the lifecycle while
        // listening; in both rounds a later word sends nothing.
        for (boolean byMenu : new boolean[]{true, false}) {
            ActivityController<TalkFeature> screen = Robolectric.buildActivity(TalkFeature.class).setup();
            SpeechRecognizer microphone = listening(screen.get());
            microphone.hear("activate speech");
            if (byMenu) {
                Host.click(screen.get(), "Menu");
                assertTrue(screen.get().isFinishing());
            }
            // closed by the Menu button, or by Android while it listens
            screen.pause().stop().destroy();
            microphone.hear("forward");
            assertEquals("", Host.received());
        }
    }

    private static int playToEnd(VideoView video, String expectedUri) {
        // Checks which video is loaded, then fires its completion and returns how many toasts that
        // completion showed.
        assertTrue(shadowOf(video).getVideoURIString(), shadowOf(video).getVideoURIString().endsWith("/" + expectedUri));
        int before = ShadowToast.shownToastCount();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return ShadowToast.shownToastCount() - before;
    }

    @Test
    public void codeVideosAlternateWithTheBackHint() {
        VideoView video = Host.start(CodeHowToUse.class).vidHolder;
        // The hint toast follows the fourth and sixth completions (indices 3 and 5); even plays
        // load code and odd plays load codefunc.
        int[] hints = {0, 0, 0, 1, 0, 1};
        for (int play = 0; play < hints.length; play++) {
            int raw = play % 2 == 0 ? R.raw.code : R.raw.codefunc;
            assertEquals("play " + play, hints[play], playToEnd(video, String.valueOf(raw)));
        }
    }

    @Test
    public void visionVideosAlternateWithTheBackHint() {
        VideoView video = Host.start(VisionHowToUse.class).vidHolder;
        int[] hints = {0, 0, 0, 1, 0, 1};
        for (int play = 0; play < hints.length; play++) {
            // Even plays expect the first resource id and odd plays the second.
            String raw = play % 2 == 0 ? "2131099659" : "2131099658";
            assertEquals("play " + play, hints[play], playToEnd(video, raw));
        }
    }

    @Test
    public void theTalkVideoLoopsWithTheBackHint() {
        VideoView video = Host.start(TalkHowToUse.class).vidHolder;
        // The one video repeats, and the hint follows plays 1 and 4.
        int[] hints = {0, 1, 0, 0, 1};
        for (int play = 0; play < hints.length; play++) {
            assertEquals("play " + play, hints[play], playToEnd(video, "2131099652"));
        }
    }
}
