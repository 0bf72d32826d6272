/*
 * Tests the favourites screen, its details screen and the settings direction under Robolectric.
 * setUp launches ActivityMain through Launch, takes its DatabaseHelper and marks two ar_tr rows as
 * favourites with raw SQL, so each test starts with two favourites in that table. Helpers open
 * ActivityFavorites, find a tab's fragment by type and lay out its list so that rows exist, and
 * open the first row's details from the intent the tap started.
 */
package com.solnenor.dictionary_turkish_arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnenor.dictionary_turkish_arabic.activity.ActivityFavorites;
import com.solnenor.dictionary_turkish_arabic.activity.ActivitySettings;
import com.solnenor.dictionary_turkish_arabic.activity.details.Details_Dict_Favorites;
import com.solnenor.dictionary_turkish_arabic.data.DatabaseHelper;
import com.solnenor.dictionary_turkish_arabic.fragment.Fragment_Ar_Fr;
import com.solnenor.dictionary_turkish_arabic.fragment.Fragment_Fr_Ar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private ActivityMain main;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        main = Launch.main().get();
        db = ActivityMain.getDbManager();
        // Ids 2 and 5 are bound as strings, matching the String ids in Dictionary; 'true' is the
        // fav text that marks a favourite.
        db.getWritableDatabase().execSQL("UPDATE ar_tr SET fav = 'true' WHERE id IN (?, ?)", new Object[]{"2", "5"});
    }

    private ActivityFavorites openFavorites() {
        ActivityFavorites favorites = Robolectric.buildActivity(ActivityFavorites.class,
                new Intent(main, ActivityFavorites.class)).setup().get();
        // Idling lets the pager attach both tab fragments before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return favorites;
    }

    private View tab(ActivityFavorites favorites, Class<? extends Fragment> type) {
        for (Fragment fragment : favorites.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Without a layout pass RecyclerView binds no rows, and getChildAt(0) would be
                // null.
                Launch.layOut((RecyclerView) fragment.getView().findViewById(R.id.recyclerview));
                return fragment.getView();
            }
        }
        // Fails the test when the pager has not attached a fragment of that type.
        throw new AssertionError(type + " is not shown");
    }

    private Menu openDetails(ActivityFavorites favorites, View tab) {
        ((RecyclerView) tab.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        Details_Dict_Favorites details = Robolectric.buildActivity(Details_Dict_Favorites.class,
                shadowOf(favorites).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) details.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void tabsListTheirTablesFavouritesNewestFirst() {
        ActivityFavorites favorites = openFavorites();
        View arTr = tab(favorites, Fragment_Ar_Fr.class);
        RecyclerView list = arTr.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Of the two favourites, قمر must be listed first.
        assertEquals("قمر", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, arTr.findViewById(R.id.lyt_not_found).getVisibility());
        // The second table has no favourites at this point, so its tab shows the not-found layout
        // instead of rows.
        assertEquals(View.VISIBLE, tab(favorites, Fragment_Fr_Ar.class).findViewById(R.id.lyt_not_found).getVisibility());
    }

    @Test
    public void favouriteDetailsWriteToTheTableTheirTypeNames() {
        ActivityFavorites favorites = openFavorites();
        Menu menu = openDetails(favorites, tab(favorites, Fragment_Ar_Fr.class));
        // Speak is hidden for a row from the ar_tr tab; the check further down shows it visible
        // for tr_ar.
        assertFalse(menu.findItem(R.id.action_speak).isVisible());
        // Toggling a row that is already a favourite removes it, leaving 1 of the 2 in ar_tr.
        menu.performIdentifierAction(R.id.action_favorites, 0);
        assertEquals(1, db.getWordBy("ar_tr").size());

        // Marks tr_ar row 3 and reopens favourites, so that the second tab has a row to open.
        db.getWritableDatabase().execSQL("UPDATE tr_ar SET fav = 'true' WHERE id = ?", new Object[]{"3"});
        favorites = openFavorites();
        menu = openDetails(favorites, tab(favorites, Fragment_Fr_Ar.class));
        assertTrue(menu.findItem(R.id.action_speak).isVisible());
        menu.performIdentifierAction(R.id.action_favorites, 0);
        // Unfavouriting the tr_ar row must change only tr_ar: ar_tr still holds 1, so details
        // write to the table of the tab they came from.
        assertTrue(db.getWordBy("tr_ar").isEmpty());
        assertEquals(1, db.getWordBy("ar_tr").size());
    }

    @Test
    public void directionChosenInSettingsIsSearchedNext() throws Exception {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // A fresh settings screen starts with table1 checked.
        assertTrue(((RadioButton) settings.findViewById(R.id.direction_table1)).isChecked());
        // Clicking the second button fires the group's listener, which saves table2 at once.
        settings.findViewById(R.id.direction_table2).performClick();

        main = Launch.main().get();
        // The new ActivityMain reads the saved direction: the switch is unchecked, and "ka" finds
        // 2 rows, whereas OfflineTest finds none with the switch checked.
        assertFalse(((SwitchCompat) main.findViewById(R.id.switchButton)).isChecked());
        ((SearchView) main.findViewById(R.id.searchView)).setQuery("ka", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
