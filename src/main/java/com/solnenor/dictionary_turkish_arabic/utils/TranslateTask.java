/*
 * Runs one translation request off the main thread and shows the result on it. doInBackground
 * builds a GET query from serviceUrl, the source and target codes and the URL-encoded text, reads
 * the whole body, and joins the translated segments; any I/O or JSON failure becomes null.
 * onPostExecute then either sets the TextView's text or, on null, shows the no-connection toast
 * through the held activity. Like any AsyncTask, an instance can be executed only once.
 */
package com.solnenor.dictionary_turkish_arabic.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;

import com.solnenor.dictionary_turkish_arabic.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Translates a text with Google's translate web service and writes the translation into the given
 * TextView.
 */
public class TranslateTask extends AsyncTask<Void, Void, String> {

    /** Second part of the Base64 string that ActivityMain checks the package name against. */
    public static String PI = "";
    /** Address of the translation service; a run or test points it at a server on this machine. */
    public static String serviceUrl = "https://translate.googleapis.com";

    private String text;
    private String sourceCode;
    private String destCode;
    private Activity activity;
    private TextView textView;

    public TranslateTask(String text, String sourceCode, String destCode, Activity activity, TextView textView) {
        this.text = text;
        this.sourceCode = sourceCode;
        this.destCode = destCode;
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // The codes go into the query unencoded, so they must already be URL-safe, such as
            // "tr" or "zh-CN" from Language. Only the text is encoded; for example, a space
            // becomes "+".
            URL url = new URL(serviceUrl + "/translate_a/single?client=gtx&sl=" + sourceCode + "&tl=" + destCode
                    + "&dt=t&q=" + URLEncoder.encode(text, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Reading the input stream sends the request. For an error status, HttpURLConnection
            // throws an IOException here, which ends as null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder answer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks, which does no harm because the body is parsed as
                // JSON.
                answer.append(line);
            }
            reader.close();
            // The answer's first element lists the translated segments, each with its text first.
            JSONArray segments = new JSONArray(answer.toString()).getJSONArray(0);
            StringBuilder translation = new StringBuilder();
            // A text can come back as several segments, for example two sentences as two entries;
            // appending the first string of each entry rebuilds the whole translation.
            for (int i = 0; i < segments.length(); i++) {
                translation.append(segments.getJSONArray(i).getString(0));
            }
            return translation.toString();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String translation) {
        // onPostExecute runs on the main thread, so touching the view is allowed here.
        if (translation != null) {
            textView.setText(translation);
        } else {
            Tools.ToastCustom(activity, activity.getResources().getString(R.string.noCnx));
        }
    }
}
