/*
 * Robolectric tests of the screen that ActivityMain shows for R.id.nav_dictionary_on, run against
 * a local TranslateServer instead of the remote translation service. setUp starts the server,
 * points TranslateTask.serviceUrl at it, makes AsyncTask work run inline, then launches the
 * activity and switches screens before looking up the input and output views. Each test drives the
 * screen through click, which performs a click and then drains the main looper, so every assertion
 * sees the finished result. The server answers each sentence with the target language code in
 * front, and the expected output strings check for that prefix.
 */
package com.solnenor.dictionary_turkish_arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnenor.dictionary_turkish_arabic.utils.TranslateTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import translate.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * Created in setUp for every test and stopped in tearDown, so each test gets its own server on
     * a freshly chosen port.
     */
    private TranslateServer server;
    private ActivityMain activity;
    private EditText edtIn;
    private TextView edtOut;

    @Before
    public void setUp() throws Exception {
        server = new TranslateServer();
        TranslateTask.serviceUrl = server.getUrl();
        // Runs each AsyncTask's background work directly on the calling thread, so a translation
        // has already finished by the time click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Launch.main().get();
        activity.onNavigationSelected(R.id.nav_dictionary_on);
        // Runs any main-looper work left by the screen switch before the views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        edtIn = activity.findViewById(R.id.edtIn);
        edtOut = activity.findViewById(R.id.edtOut);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every button press in these tests goes through here; without idle, results posted to the
     * main looper would not yet show when the assertion runs.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void translatesThroughServiceBothWays() {
        edtIn.setText("Merhaba. Nasılsın?");
        click(R.id.translate);
        // The server splits after ". " and keeps the space with the first sentence, so "Merhaba. "
        // and "Nasılsın?" come back as "[ar] Merhaba. " and "[ar] Nasılsın?", and joined they give
        // this string.
        assertEquals("[ar] Merhaba. [ar] Nasılsın?", edtOut.getText().toString());

        // After the swap the input spinner reads Arabic, and replies carry the [tr] prefix, which
        // shows the target language changed too.
        click(R.id.swap_langs);
        assertEquals("Arabic", ((Spinner) activity.findViewById(R.id.spIn)).getSelectedItem());
        edtIn.setText("مرحبا");
        click(R.id.search);
        assertEquals("[tr] مرحبا", edtOut.getText().toString());

        edtIn.setText("شكرا");
        // The keyboard's search action starts the same translation as the buttons; it needs its
        // own idle because it does not go through click.
        edtIn.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[tr] شكرا", edtOut.getText().toString());
    }

    @Test
    public void emptyInputOrNoNetworkSendsNothing() {
        List<Runnable> sent = new ArrayList<>();
        // Replaces the inline executor with one that only records tasks, so an empty list at the
        // end proves that neither case started a request.
        ShadowPausedAsyncTask.overrideExecutor(sent::add);
        click(R.id.translate);
        assertEquals(activity.getString(R.string.noWord), ShadowToast.getTextOfLatestToast());

        // A null active network makes the app's connectivity check report no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        edtIn.setText("Merhaba");
        click(R.id.translate);
        assertEquals(activity.getString(R.string.noCnx), ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void serviceFailureShowsNoCnxAndKeepsOutput() {
        // With the server down the request fails, so the app shows noCnx and leaves the output at
        // its initial empty text.
        server.stop();
        edtIn.setText("Merhaba");
        click(R.id.translate);
        assertEquals(activity.getString(R.string.noCnx), ShadowToast.getTextOfLatestToast());
        assertEquals("", edtOut.getText().toString());
    }

    @Test
    public void clearEmptiesInputOnlyAndCopyTakesOutput() {
        // Copy with an empty output warns noWord and does not copy.
        click(R.id.copytxt);
        assertEquals(activity.getString(R.string.noWord), ShadowToast.getTextOfLatestToast());
        edtIn.setText("Merhaba");
        click(R.id.translate);
        click(R.id.copytxt);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[ar] Merhaba", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        // Clear resets only edtIn; the translation stays in edtOut.
        click(R.id.clearFields);
        assertEquals("", edtIn.getText().toString());
        assertEquals("[ar] Merhaba", edtOut.getText().toString());
    }

    @Test
    public void listenPlaysSpeechUrlInSpinnersLanguage() {
        // Expected speech URL: q carries the input text, URL-encoded, and tl the input spinner's
        // language, which is tr here.
        String url = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100&client=tw-ob"
                + "&q=Nas%C4%B1ls%C4%B1n%3F&tl=tr";
        // Registers the URL with Robolectric's media player as 1000 ms long with no preparation
        // delay, so playback starts at once and ends after one second of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer as the app creates it, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        edtIn.setText("Nasılsın?");
        click(R.id.ivSpeechIn);
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // END is the state of a released player, so reaching it shows that the app releases the
        // player once playback completes.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // Makes setting this URL as the data source throw IOException; the second player must
        // still end up released.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url.replace("Nas%C4%B1ls%C4%B1n%3F", "Merhaba")),
                new IOException("no network"));
        edtIn.setText("Merhaba");
        click(R.id.ivSpeechIn);
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void voiceInputStartsRecogniserAndFillsInput() {
        click(R.id.voiceIn);
        // Reads the recogniser request that the app started for a result; its language matches the
        // input spinner.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertEquals("tr", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList("iyi akşamlar")));
        // Feeds a recogniser reply back to the activity; the first recognised phrase becomes the
        // input text.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("iyi akşamlar", edtIn.getText().toString());
    }
}
