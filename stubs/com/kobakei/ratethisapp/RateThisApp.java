/*
 * Replacement for the RateThisApp library, which no registry serves: a small working version with
 * only the members ActivityMain calls. onStart counts launches and keeps the first launch's time;
 * showRateDialogIfNeeded asks for a rating once the configured days have passed and launches are
 * counted. Yes opens the store page, no stops further prompts, cancel asks again later.
 */
package com.kobakei.ratethisapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class RateThisApp {

    private static final String PREFS = "RateThisApp";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_OPT_OUT = "opt_out";

    private static Config config = new Config(7, 10);

    public static class Config {
        private final int days;
        private final int launches;
        private int title, message, yes, no, cancel;

        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }

        public void setTitle(int stringId) {
            title = stringId;
        }

        public void setMessage(int stringId) {
            message = stringId;
        }

        public void setYesButtonText(int stringId) {
            yes = stringId;
        }

        public void setNoButtonText(int stringId) {
            no = stringId;
        }

        public void setCancelButtonText(int stringId) {
            cancel = stringId;
        }
    }

    public static void init(Config newConfig) {
        config = newConfig;
    }

    public static void onStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).apply();
    }

    public static boolean showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long elapsed = System.currentTimeMillis() - prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        // This stub prompts only when the user has not opted out and both limits are met, while
        // the library prompts once either the launch count or the days since install is reached;
        // with Config(7, 10), nine launches over thirty days return false here.
        if (prefs.getBoolean(KEY_OPT_OUT, false) || prefs.getInt(KEY_LAUNCHES, 0) < config.launches
                || elapsed < config.days * 24L * 60 * 60 * 1000) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String id = context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                        }
                        prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .setNegativeButton(config.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .setNeutralButton(config.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).putInt(KEY_LAUNCHES, 0).apply();
                    }
                })
                .show();
        return true;
    }
}
