/*
 * Plays text aloud by streaming audio from Google Translate's speech endpoint into a MediaPlayer.
 * As an AsyncTask, doInBackground passes the stored text and language to the static textToSpeech.
 * That method URL-encodes the text, builds the request URL, prepares the player synchronously and
 * starts it.
 */
package com.solnenor.dictionary_turkish_arabic.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Speech extends AsyncTask<Void, Void, Void> {

    private String text;
    private String language;

    public Speech(String text, String language) {
        this.text = text;
        this.language = language;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Runs off the main thread because textToSpeech calls the blocking prepare, which fetches
        // audio over the network.
        textToSpeech(text, language);
        return null;
    }


    public static void textToSpeech(final String text, final String language)
    {
        String encodedText = "";
        try {
            encodedText = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The language is appended without encoding, so it must already be URL-safe.
        String url = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100&client=tw-ob&q=" + encodedText
                + "&tl=" + language;
        MediaPlayer mPlayer = new MediaPlayer();
        try
        {
            // The stream type takes effect only if it is set before prepare.
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(url);
            // Blocks until the remote audio is ready, and throws IOException if the fetch fails.
            mPlayer.prepare();
            // Released once playback ends; a playback error also ends in completion.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mPlayer.start();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Released here because the completion listener is not in place yet, or the player
            // never started.
            mPlayer.release();
        }
    }

}
