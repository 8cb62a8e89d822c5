/*
 * Voice and button remote screen: five direction buttons and the matching spoken words each show a
 * caption and send a fixed command string through the application's sendMessage. A PocketSphinx
 * recognizer is built on a background task from synced assets and first listens for the wake
 * phrase. Hearing it starts the talk animation and switches to the grammar search, whose partial
 * results are matched to commands until "deactivate" returns to the wake search. Buttons share the
 * talknow flag so only one sound plays at a time, and wait records whether the recognizer exists
 * so exit paths touch it only once it is ready. onDestroy shuts the recognizer down and detaches
 * view drawables.
 */
package com.CyvaNex.codigo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;
import edu.cmu.pocketsphinx.SpeechRecognizer;
import edu.cmu.pocketsphinx.SpeechRecognizerSetup;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class TalkFeature  extends Activity implements RecognitionListener {


    /**
     * Frame animation read from talkface's background; started when the wake phrase is heard, and
     * stopped and reset to its first frame on "deactivate".
     */
    AnimationDrawable talkAnimation;
    ImageView talkface;

    /* Named searches allow to quickly reconfigure the decoder */
    private static final String KWS_SEARCH = "wakeup";
    /**
     * Name under which setupRecognizer registers the grammar loaded from digits.gram; this is the
     * search running while onPartialResult matches command words.
     */
    private static final String DIGITS_SEARCH = "digits";

    /* Keyword we are looking for to activate recognition */
    private static final String KEYPHRASE = "activate speech";

    /* Recognition object */
    private SpeechRecognizer recognizer;

    /**
     * Maps each search name to the caption resource shown in R.id.speech; filled for KWS_SEARCH
     * and DIGITS_SEARCH only, which are the names switchSearch is given.
     */
    private HashMap<String, Integer> captions;
    /**
     * Stays 1 until the recognizer is built and the wakeup search has started (0), or its setup
     * failed (2). Back presses are ignored while it is 1.
     */
    private int wait = 1;
    /**
     * True while no button sound is playing; a button press plays its sound and sends its message
     * only when this is true.
     */
    private boolean talknow = true;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Window features must be requested before setContentView, so this comes first;
        // getActionBar() relies on the feature requested here.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().show();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Prepare the data for UI
        captions = new HashMap<String, Integer>();
        captions.put(KWS_SEARCH, R.string.kws_caption);
        captions.put(DIGITS_SEARCH, R.string.digits_caption);
        setContentView(R.layout.talk_feature);
        ((TextView) findViewById(R.id.speech))
                .setText("Preparing the recognizer");
        findViewById(R.id.result).setVisibility(View.VISIBLE);

        // Setup buttons
        setListeners();

        talkface = (ImageView) findViewById(R.id.talkface);
        talkface.setBackgroundResource(R.drawable.talk_animation);
        // The cast requires R.drawable.talk_animation to inflate to an AnimationDrawable,
        // otherwise onCreate throws ClassCastException.
        talkAnimation = (AnimationDrawable) talkface.getBackground();

        // Recognizer initialization is a time-consuming and it involves IO,
        // so we execute it in async task
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                // Runs off the UI thread: syncAssets makes the bundled assets available as files
                // and returns their directory, which setupRecognizer reads by path.
                try {
                    Assets assets = new Assets(TalkFeature.this);
                    File assetDir = assets.syncAssets();
                    TalkFeature.this.setupRecognizer(assetDir);
                } catch (IOException ioException) {
                    // Only IOException is handed on to onPostExecute; any other exception thrown
                    // during setup is not caught here.
                    return ioException;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception result) {
                // Runs on the UI thread. On failure wait becomes 2 and no search is started
                // because recognizer may be unset; on success the wake search starts before wait
                // drops to 0.
                if (result != null) {
                    ((TextView) TalkFeature.this.findViewById(R.id.speech))
                            .setText("Failed to init recognizer " + result);
                    wait = 2;
                    Log.d("voicelog", "initialize hi nhi hua");
                } else {
                    Log.d("voicelog", "initialize hua");
                    TalkFeature.this.switchSearch(KWS_SEARCH);
                    wait = 0;
                }
            }
        }.execute();

    }

    private void setListeners() {
            // Final so that every button listener below can share this one view.
            final TextView resultText = (TextView) findViewById(R.id.result);
        findViewById(R.id.talk_forward).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TalkFeature.this.findViewById(R.id.result).setVisibility(View.VISIBLE);
                        resultText.setText("Going Forward");
                        resultText.setGravity(Gravity.CENTER);

                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.talk_forward);

                        // A press while another sound is still playing only updates the caption;
                        // that player is released unplayed and no message is sent.
                        if(talknow == true)
                        {
                            talknow = false;
                            mp.start();

                            // talknow goes back to true only when this sound finishes, so the next
                            // button press waits for it. Each player is released once it finished,
                            // or at once when it does not play.
                            mp.setOnCompletionListener(new OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp)
                                {

                                    talknow = true;
                                    mp.release();
                                }
                            });
                            ((CodigoApplication)getApplicationContext()).sendMessage("DFXXXXXXXXXXXXXXX");

                        }
                        else
                            mp.release();
                    }
                });

        findViewById(R.id.talk_back).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TalkFeature.this.findViewById(R.id.result).setVisibility(View.VISIBLE);
                        resultText.setText("Going Backward");
                        resultText.setGravity(Gravity.CENTER);

                        // Same pattern as the forward button: the caption always updates, while
                        // the sound and message only go out when talknow is true.
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.talk_back);



                        if(talknow == true)
                        {
                            talknow = false;
                            mp.start();

                            mp.setOnCompletionListener(new OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp)
                                {

                                    talknow = true;
                                    mp.release();
                                }
                            });
                            ((CodigoApplication)getApplicationContext()).sendMessage("DBXXXXXXXXXXXXXXX");

                        }
                        else
                            mp.release();
                    }
                });

        findViewById(R.id.talk_left).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TalkFeature.this.findViewById(R.id.result).setVisibility(View.VISIBLE);
                        resultText.setText("Turning Left");
                        resultText.setGravity(Gravity.CENTER);

                        // The message string here is the same one a spoken "left" sends from
                        // onPartialResult.
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.talk_left);



                        if(talknow == true)
                        {
                            talknow = false;
                            mp.start();

                            mp.setOnCompletionListener(new OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp)
                                {

                                    talknow = true;
                                    mp.release();
                                }
                            });
                            ((CodigoApplication)getApplicationContext()).sendMessage("DLXXXXXXXXXXXXXXX");

                        }
                        else
                            mp.release();
                    }
                });

        findViewById(R.id.talk_right).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TalkFeature.this.findViewById(R.id.result).setVisibility(View.VISIBLE);
                        resultText.setText("Turning Right");
                        resultText.setGravity(Gravity.CENTER);

                        // Same guard again; the message matches the one sent for a spoken "right".
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.talk_right);



                        if(talknow == true)
                        {
                            talknow = false;
                            mp.start();

                            mp.setOnCompletionListener(new OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp)
                                {

                                    talknow = true;
                                    mp.release();
                                }
                            });
                            ((CodigoApplication)getApplicationContext()).sendMessage("DRXXXXXXXXXXXXXXX");

                        }
                        else
                            mp.release();
                    }
                });

        findViewById(R.id.talk_stop).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TalkFeature.this.findViewById(R.id.result).setVisibility(View.VISIBLE);
                        resultText.setText("Stopped");
                        resultText.setGravity(Gravity.CENTER);

                        // Stop follows the same guard; its message is also the one sent on a
                        // spoken "stop" or "deactivate".
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.talk_stop);



                        if(talknow == true)
                        {
                            talknow = false;
                            mp.start();

                            mp.setOnCompletionListener(new OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp)
                                {

                                    talknow = true;
                                    mp.release();
                                }
                            });
                            ((CodigoApplication)getApplicationContext()).sendMessage("DYXXXXXXXXXXXXXXX");

                        }
                        else
                            mp.release();
                    }
                });
        findViewById(R.id.helpScribble).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Opens the looping how-to video screen on top of this one.
                        Intent talkhelp = new Intent(TalkFeature.this, TalkHowToUse.class);
                        startActivity(talkhelp);
                    }
                });


        findViewById(R.id.scribblelevels).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Called by the recognizer while decoding. Checks run in a fixed order and only the first
     * match acts, so a hypothesis "left right" only turns left. "deactivate" must be tested before
     * KEYPHRASE, because "deactivate speech" contains "activate speech" and would otherwise
     * restart listening instead of stopping.
     */
    @Override
    public void onPartialResult(Hypothesis hypothesis) {
        Log.d("voicelog","getting result");
        final TextView resultText = (TextView) findViewById(R.id.result);
        // No hypothesis means nothing decoded yet; the screen is left as it is.
        if (hypothesis == null)
            return;

        String text = hypothesis.getHypstr();


        // Each command branch sends its message, sets the caption and restarts the grammar search
        // through switchSearch.
        if (text.contains("left")) {
            ((CodigoApplication)getApplicationContext()).sendMessage("DLXXXXXXXXXXXXXXX");
            TalkFeature.this.findViewById(R.id.result).setVisibility(View.VISIBLE);
            resultText.setText("Turning Left");
            resultText.setGravity(Gravity.CENTER);
            switchSearch(DIGITS_SEARCH);
        }
        else if (text.contains("right")) {
            ((CodigoApplication)getApplicationContext()).sendMessage("DRXXXXXXXXXXXXXXX");
            TalkFeature.this.findViewById(R.id.result).setVisibility(View.VISIBLE);
            resultText.setText("Turning Right");
            resultText.setGravity(Gravity.CENTER);
            switchSearch(DIGITS_SEARCH);
        }
        else if (text.contains("forward")) {
            ((CodigoApplication)getApplicationContext()).sendMessage("DFXXXXXXXXXXXXXXX");

            TalkFeature.this.findViewById(R.id.result).setVisibility(View.VISIBLE);
            resultText.setText("Going Forward");
            switchSearch(DIGITS_SEARCH);
        }
        else if (text.contains("back")) {
            ((CodigoApplication)getApplicationContext()).sendMessage("DBXXXXXXXXXXXXXXX");

            TalkFeature.this.findViewById(R.id.result).setVisibility(View.VISIBLE);
            resultText.setText("Going Backward");
            resultText.setGravity(Gravity.CENTER);
            switchSearch(DIGITS_SEARCH);
        }
        else if (text.contains("stop")) {
            ((CodigoApplication)getApplicationContext()).sendMessage("DYXXXXXXXXXXXXXXX");
            TalkFeature.this.findViewById(R.id.result).setVisibility(View.VISIBLE);
            resultText.setText("Stopped");
            resultText.setGravity(Gravity.CENTER);
            switchSearch(DIGITS_SEARCH);
        }
        else if (text.contains("deactivate")) {

            // Stops the animation on frame 0, sends the stop message and goes back to waiting for
            // the wake phrase.
            talkAnimation.stop();
            talkAnimation.selectDrawable(0);
            TalkFeature.this.findViewById(R.id.result).setVisibility(View.VISIBLE);
            resultText.setText("Talk works best with no background noise");

            ((CodigoApplication)getApplicationContext()).sendMessage("DYXXXXXXXXXXXXXXX");
            switchSearch(KWS_SEARCH);
        } else if (text.contains(KEYPHRASE)) {
            // Wake phrase heard: animate, hide the result caption and listen with the grammar
            // search.
            talkAnimation.start();
            TalkFeature.this.findViewById(R.id.result).setVisibility(View.INVISIBLE);
            switchSearch(DIGITS_SEARCH);
        }
        else {
            ((TextView) findViewById(R.id.result)).setText(text);
        }

    }

    /**
     * Final results are not used; commands are taken from partial results only.
     */
    @Override
    public void onResult(Hypothesis hypothesis) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    /**
     * Stops whatever search is running, starts searchName, then shows its caption. recognizer must
     * already be built, so this runs only after setupRecognizer succeeded; a name absent from
     * captions gives a null Integer, and unboxing it throws NullPointerException.
     */
    private void switchSearch(String searchName) {
        // The running search is stopped first so that only the newly named search is listening.
        recognizer.stop();
        recognizer.startListening(searchName);
        Log.d("voicelog", "switch search");
        String caption = getResources().getString(captions.get(searchName));
        ((TextView) findViewById(R.id.speech)).setText(caption);
    }

    /**
     * Runs on the background task. Builds the decoder from the en-us-ptm acoustic model and
     * cmudict dictionary in assetsDir, with raw logs written there, and registers this activity as
     * listener for partial results and timeouts. Then adds two named searches: the keyphrase
     * search for KEYPHRASE and the grammar from digits.gram.
     */
    private void setupRecognizer(File assetsDir) throws IOException {
        // Float.MIN_VALUE is the smallest positive float, passed as the keyword threshold used by
        // the keyphrase search.
        recognizer = SpeechRecognizerSetup.defaultSetup().setAcousticModel(new File(assetsDir, "en-us-ptm"))
                .setDictionary(new File(assetsDir, "cmudict-en-us.dict"))
                .setRawLogDir(assetsDir)
                .setKeywordThreshold(Float.MIN_VALUE)
                .setBoolean("-allphone_ci", true).getRecognizer();
        recognizer.addListener(this);

        // Create keyword-activation search.
        recognizer.addKeyphraseSearch(KWS_SEARCH, KEYPHRASE);

        // Create grammar-based search for digit recognition
        File digitsGrammar = new File(assetsDir, "digits.gram");
        recognizer.addGrammarSearch(DIGITS_SEARCH, digitsGrammar);

    }

    @Override
    public void onBackPressed()
    {
        // recognizer is null until setup finishes, and stays null when it failed.
        if(wait != 1){
            if (wait == 0) recognizer.cancel();
            finish();
        }

    }

    @Override
    public void onError(Exception error) {
    }

    /**
     * On timeout the recognizer goes back to the wake search, so the wake phrase must be said
     * again before commands are matched.
     */
    @Override
    public void onTimeout() {
        switchSearch(KWS_SEARCH);
    }

    /**
     * Leaves the screen with the same recognizer guard as onBackPressed, but unlike it also exits
     * while setup is still running (wait 1).
     */
    public void OpenMenu(View v)
    {
        if (wait == 0) recognizer.cancel();
        finish();
    }
    //RELEASE MEMORY

    @Override
    public void onDestroy() {
        super.onDestroy();
        // However the screen closes, the microphone stops and the decoder is let go.
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.shutdown();
        }
        // Clears drawable callbacks across the whole layout tree so backgrounds no longer point
        // back at their views; System.gc only requests a collection.
        unbindDrawables(findViewById(R.id.talk_layout));
        System.gc();
    }

    /**
     * Depth-first: clears this view's background callback, recurses into every child, then empties
     * the group. Children are removed only after the loop, since removing them inside it would
     * shift the indices being walked.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    public synchronized void onResume() {
        super.onResume();
        // Whenever the chat service reports STATE_NONE on return to this screen, it is started again.
        if (((CodigoApplication)getApplicationContext()).mChatService.getState() == BluetoothChatService.STATE_NONE) {
            ((CodigoApplication)getApplicationContext()).mChatService.start();
        }
    }
}
