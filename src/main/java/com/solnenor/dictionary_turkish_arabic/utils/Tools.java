/*
 * Holds stateless static helpers shared by the screens and tasks: a short toast, a connectivity
 * check, HTML text setting, toolbar setup, and opening the store page. initToolbar must run after
 * the activity's layout is set, because it finds its views by id.
 */
package com.solnenor.dictionary_turkish_arabic.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.solnenor.dictionary_turkish_arabic.R;

public class Tools {

    public static void ToastCustom(Context context, String text) {
        // Always LENGTH_SHORT; TranslateTask uses it to report a failed translation.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network means null, which counts as offline; a network that exists but is not
        // connected is offline too.
        return info != null && info.isConnected();
    }

    public static void getHtml(TextView textView, String html) {
        // Despite its name it returns nothing: it renders the HTML markup and sets the result as
        // the view's text.
        textView.setText(Html.fromHtml(html));
    }

    /**
     * Sets the activity's Toolbar as its action bar, with home and the given title.
     */
    public static void initToolbar(AppCompatActivity activity, int title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        final ActionBar actionBar = activity.getSupportActionBar();
        // getSupportActionBar is not null here, because setSupportActionBar has just been given
        // the Toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        actionBar.setHomeButtonEnabled(true);
        // The built-in title is hidden; the visible title is the separate toolbar_title TextView,
        // set below, which is what the tests read.
        actionBar.setDisplayShowTitleEnabled(false);
        ((TextView) activity.findViewById(R.id.toolbar_title)).setText(title);
    }

    /**
     * Opens the store page of the package, or its web page where no store app answers.
     */
    public static void Rate(Context context, String packageName) {
        try {
            // A market: link is opened by a store app. When nothing handles it, startActivity
            // throws ActivityNotFoundException and the https page is tried instead; if that has no
            // handler either, the exception leaves this method.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
