/*
 * Tests the offline dictionary screen in ActivityMain against the database Launch opens. search
 * types a query into the SearchView, idles the looper so the filter runs, and lays out the list so
 * rows are bound; the other helpers read the not-found layout and row texts. The tests cover
 * prefix matching, the 30-row cap for one-character queries, empty and unmatched queries,
 * switching tables, and the favourite, share and speak actions on the details screen.
 */
package com.solnenor.dictionary_turkish_arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.solnenor.dictionary_turkish_arabic.activity.details.Details_Dict;
import com.solnenor.dictionary_turkish_arabic.fragment.Fragment_Dict_On;
import com.solnenor.dictionary_turkish_arabic.model.Dictionary;
import com.solnenor.dictionary_turkish_arabic.utils.GlobalVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    private ActivityMain activity;

    @Before
    public void setUp() throws Exception {
        activity = Launch.main().get();
    }

    private RecyclerView search(String query) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idle();
        return Launch.layOut((RecyclerView) activity.findViewById(R.id.recyclerview));
    }

    private boolean notFoundShows() {
        return activity.findViewById(R.id.lyt_not_found).getVisibility() == View.VISIBLE;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void prefixListsMatchingEntriesOfTableOne() {
        // A two-letter Arabic prefix matches 2 entries in table one, first كتاب with its Turkish
        // body.
        RecyclerView list = search("كت");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("كتاب", text(list.getChildAt(0), R.id.text));
        assertEquals("kitap", text(list.getChildAt(0), R.id.body));
        assertFalse(notFoundShows());
        // The error count must not grow across a second search, so each search has to close its
        // cursor.
        int openGuards = ShadowCloseGuard.getErrors().size();
        search("كتا");
        assertEquals("no cursor left open", openGuards, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void oneCharacterQueryStopsAtThirtyRows() {
        // Adds 35 rows, ids 100 to 134, whose words all start with "zz" and whose fav is '-'.
        for (int i = 0; i < 35; i++) {
            ActivityMain.getDbManager().getWritableDatabase().execSQL(
                    "INSERT INTO ar_tr VALUES (?, ?, ?, '-')", new Object[]{"" + (100 + i), "zz" + i, "x"});
        }
        // One character is capped at 30 of the 35 matches, while two characters list all 35.
        assertEquals(30, search("z").getAdapter().getItemCount());
        assertEquals(35, search("zz").getAdapter().getItemCount());
    }

    @Test
    public void emptyOrUnmatchedQueryShowsNotFoundWhoseButtonOpensOnlineScreen() {
        // The first search fills the list, so the empty query that follows has to clear it for the
        // not-found layout to show.
        search("كت");
        search("");
        assertTrue(notFoundShows());
        search("qqq");
        assertTrue(notFoundShows());
        // The NoWord button in the not-found layout swaps in the online fragment and its title.
        activity.findViewById(R.id.NoWord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof Fragment_Dict_On);
        assertEquals(activity.getString(R.string.nav_dictionary_on),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void switchSavesDirectionAndSearchesOtherTable() throws Exception {
        SwitchCompat direction = activity.findViewById(R.id.switchButton);
        // Checked means table one, where "ka" finds nothing.
        assertTrue(direction.isChecked());
        assertEquals(0, search("ka").getAdapter().getItemCount());
        // Unchecking saves the other table, and the next search uses it, with kalem first of 2
        // rows.
        direction.setChecked(false);
        RecyclerView list = search("ka");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("kalem", text(list.getChildAt(0), R.id.text));
        // Reading the preference with "ar_tr" now gives "tr_ar", the table the switch saved.
        assertEquals("tr_ar", ((GlobalVariable) activity.getApplication()).getStringPref("ar_tr"));
        // A fresh launch reads the saved direction back, so its switch starts unchecked.
        assertFalse(((SwitchCompat) Launch.main().get().findViewById(R.id.switchButton)).isChecked());
    }

    @Test
    public void tappedRowOpensDetailsWhoseActionsWork() {
        // The click turns the switch off, so the search below runs on the tr_ar table.
        activity.findViewById(R.id.switchButton).performClick();
        search("kalem").getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The details screen is built from the intent the row tap started.
        Details_Dict details = Robolectric.buildActivity(Details_Dict.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("kalem", text(details.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("قلم", text(details.getWindow().getDecorView(), R.id.result));
        Menu menu = ((Toolbar) details.findViewById(R.id.toolbar)).getMenu();

        // The first toggle adds kalem to the tr_ar favourites and turns item 1's icon solid; the
        // second removes it and restores the outline.
        menu.performIdentifierAction(R.id.action_favorites, 0);
        List<Dictionary> favorites = ActivityMain.getDbManager().getWordBy("tr_ar");
        assertEquals("kalem", favorites.get(0).getWord());
        assertEquals(R.drawable.ic_fav_solid, shadowOf(menu.getItem(1).getIcon()).getCreatedFromResId());
        menu.performIdentifierAction(R.id.action_favorites, 0);
        assertTrue(ActivityMain.getDbManager().getWordBy("tr_ar").isEmpty());
        assertEquals(R.drawable.ic_fav_outline, shadowOf(menu.getItem(1).getIcon()).getCreatedFromResId());

        // The share goes out wrapped in a chooser, so EXTRA_INTENT holds the real send intent:
        // word, result and store link, each on its own line.
        menu.performIdentifierAction(R.id.action_share, 0);
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("kalem\nقلم\nTranslate using - http://play.google.com/store/apps/details?id="
                + details.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // For a tr_ar entry the speak item is visible, and it speaks the word itself.
        assertTrue(menu.findItem(R.id.action_speak).isVisible());
        menu.performIdentifierAction(R.id.action_speak, 0);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("kalem", shadowOf(speech).getLastSpokenText());
    }

    @Test
    public void speakIsHiddenWhileTableOneIsChosen() {
        // The switch is left untouched, so table one is searched and its entry's details hide
        // speak.
        search("كتاب").getChildAt(0).performClick();
        Details_Dict details = Robolectric.buildActivity(Details_Dict.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_speak).isVisible());
    }
}
