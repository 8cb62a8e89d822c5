/*
 * Stand-in for pocketsphinx's recognizer (the served wrapper has no native decoder and the
 * microphone is a device): it keeps its named searches and which one listens. What the
 * microphone heard comes from a test's own call to hear(): a keyphrase search passes its phrase
 * on only when the phrase was heard, a grammar search passes on what was heard, both as partial
 * results. stop() and cancel() end listening; shutdown() lets go of the searches and listeners.
 */
package edu.cmu.pocketsphinx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechRecognizer {
    private final List<RecognitionListener> listeners = new ArrayList<RecognitionListener>();
    /** Search name to its keyphrase; a grammar search maps to null. */
    private final Map<String, String> searches = new HashMap<String, String>();
    private String listening;

    SpeechRecognizer() {
    }

    public void addListener(RecognitionListener listener) {
        listeners.add(listener);
    }

    public void addKeyphraseSearch(String name, String keyphrase) {
        searches.put(name, keyphrase);
    }

    public void addGrammarSearch(String name, File grammar) {
        if (!grammar.isFile()) {
            throw new RuntimeException("grammar not found: " + grammar);
        }
        searches.put(name, null);
    }

    public void startListening(String searchName) {
        if (!searches.containsKey(searchName)) {
            throw new IllegalArgumentException("no search named " + searchName);
        }
        listening = searchName;
    }

    public void stop() {
        listening = null;
    }

    public void cancel() {
        listening = null;
    }

    public void shutdown() {
        listening = null;
        searches.clear();
        listeners.clear();
    }

    /** The microphone heard these words. */
    public void hear(String words) {
        if (listening == null) {
            return;
        }
        String keyphrase = searches.get(listening);
        if (keyphrase != null && !words.contains(keyphrase)) {
            return;
        }
        Hypothesis hypothesis = new Hypothesis(keyphrase != null ? keyphrase : words);
        for (RecognitionListener listener : new ArrayList<RecognitionListener>(listeners)) {
            listener.onPartialResult(hypothesis);
        }
    }
}
