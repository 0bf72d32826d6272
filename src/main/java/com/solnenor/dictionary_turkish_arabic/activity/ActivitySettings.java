/*
 * Lets the user pick which table the offline screen searches and stores the pick at once through
 * the application's GlobalVariable preferences. The radio group is first checked from the stored
 * value, and only then is the listener attached, so the initial check does not write back. There
 * is no save step: each change is written immediately. The toolbar's home button closes the
 * screen.
 */
package com.solnenor.dictionary_turkish_arabic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.RadioGroup;

import com.solnenor.dictionary_turkish_arabic.R;
import com.solnenor.dictionary_turkish_arabic.utils.GlobalVariable;
import com.solnenor.dictionary_turkish_arabic.utils.Tools;

/**
 * The one setting the app keeps: the dictionary direction, that is the table the offline screen
 * searches (table1: lang2-lang1, table2: lang1-lang2).
 */
public class ActivitySettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Tools.initToolbar(this, R.string.nav_setting);

        final GlobalVariable global = (GlobalVariable) getApplication();
        final String table1 = getResources().getString(R.string.table1);
        final String table2 = getResources().getString(R.string.table2);
        RadioGroup direction = findViewById(R.id.direction);
        // The stored value is read with table1 as the argument, and only an exact match with
        // table1 checks the first button. Any other value, table2 included, checks the second.
        direction.check(global.getStringPref(table1).equals(table1) ? R.id.direction_table1 : R.id.direction_table2);
        // The listener is attached after check() on purpose: set earlier, it would fire for the
        // initial check and write the same value straight back.
        direction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every change is saved right away; the tests show that the next ActivityMain
                // launch searches the table saved here.
                global.setStringPref(checkedId == R.id.direction_table1 ? table1 : table2);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Same home handling as the other screens: the up arrow ends the activity, then the
            // superclass still sees the item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
