/*
 * Builds the favourites screen as two swipeable tabs. After the toolbar is set up, a ViewPager
 * gets a FragmentPagerAdapter with two pages, and a TabLayout takes its tab labels from that
 * adapter's page titles. Position 0 is always Fragment_Ar_Fr with the table1 title, and any other
 * position is Fragment_Fr_Ar with the table2 title, so getItem and getPageTitle must keep the same
 * order. The toolbar's home button closes the screen.
 */
package com.solnenor.dictionary_turkish_arabic.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.solnenor.dictionary_turkish_arabic.R;
import com.solnenor.dictionary_turkish_arabic.fragment.Fragment_Ar_Fr;
import com.solnenor.dictionary_turkish_arabic.fragment.Fragment_Fr_Ar;
import com.solnenor.dictionary_turkish_arabic.utils.Tools;

/**
 * Favourites of both tables, one tab each: lang2-lang1 (table1) and lang1-lang2 (table2).
 */
public class ActivityFavorites extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        // Must follow setContentView, because initToolbar looks up R.id.toolbar and
        // R.id.toolbar_title in the inflated layout.
        Tools.initToolbar(this, R.string.nav_favorites);

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FavoritesAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager builds the tabs from the adapter's getCount and getPageTitle, so the
        // adapter has to be set before this call.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow that initToolbar enables ends this activity and goes back to
            // whichever screen started it; the item still falls through to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class FavoritesAdapter extends FragmentPagerAdapter {

        FavoritesAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return Fragment_Ar_Fr.newInstance();
            }
            // Every position other than 0 gives the second tab; with getCount at 2, only position
            // 1 reaches this line.
            return Fragment_Fr_Ar.newInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the outer activity's resources, which the inner class can reach because it is
            // not static.
            return getResources().getString(position == 0 ? R.string.tab_table1 : R.string.tab_table2);
        }
    }
}
