/*
 * Keeps one string in a private preferences file through the application object, so every
 * component that reaches the Application shares the same value.
 */
package com.solnenor.dictionary_turkish_arabic.utils;

import android.app.Application;
import android.content.SharedPreferences;

public class GlobalVariable extends Application
{
    public void setStringPref(String value)
    {
        SharedPreferences settings = getSharedPreferences(Constant.TABLE_SHARED_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Clearing first leaves this key as the only entry in the file; apply updates the
        // in-memory copy at once, so a later read sees the new value.
        editor.clear();
        editor.putString(Constant.TABLE, value);
        editor.apply();
    }

    public String getStringPref(String defaultValue)
    {
        SharedPreferences settings = getSharedPreferences(Constant.TABLE_SHARED_PREF, MODE_PRIVATE);
        // Gives defaultValue until setStringPref has run at least once.
        return settings.getString(Constant.TABLE, defaultValue);
    }
}
