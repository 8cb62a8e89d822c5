/*
 * Stand-in for pocketsphinx's hypothesis (the served wrapper has no native decoder): the words
 * that were recognised.
 */
package edu.cmu.pocketsphinx;

public class Hypothesis {
    private final String hypstr;

    public Hypothesis(String hypstr) {
        this.hypstr = hypstr;
    }

    public String getHypstr() {
        return hypstr;
    }
}
