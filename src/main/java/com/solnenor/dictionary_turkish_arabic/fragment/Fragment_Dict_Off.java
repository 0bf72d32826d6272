/*
 * A search screen over the two dictionary tables. A switch picks the table, and that choice is
 * saved through GlobalVariable. Each change to the query text runs fillList, which does a prefix
 * search on the active table and attaches a fresh adapter; an empty query clears the list instead
 * and counts toward the interstitial. The database helper and GlobalVariable come from
 * ActivityMain and are fetched before any view setup uses them. The banner is shown only while the
 * network is available, checked at creation, start and resume.
 */
package com.solnenor.dictionary_turkish_arabic.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solnenor.dictionary_turkish_arabic.ActivityMain;
import com.solnenor.dictionary_turkish_arabic.R;
import com.solnenor.dictionary_turkish_arabic.activity.details.Details_Dict;
import com.solnenor.dictionary_turkish_arabic.adapter.DictOffAdapter;
import com.solnenor.dictionary_turkish_arabic.data.DatabaseHelper;
import com.solnenor.dictionary_turkish_arabic.model.Dictionary;
import com.solnenor.dictionary_turkish_arabic.utils.Constant;
import com.solnenor.dictionary_turkish_arabic.utils.GlobalVariable;
import com.solnenor.dictionary_turkish_arabic.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Dict_Off extends Fragment {
    private View view;
    private SearchView searchView = null;
    private EditText searchEditText;
    private DictOffAdapter mAdapter;
    private SwitchCompat BtnSwitch;
    private TextView lang1, lang2;
    private LinearLayout lyt_not_found;
    private RecyclerView recyclerview;
    private List<Dictionary> data = new ArrayList<>();
    private DatabaseHelper db;
    private GlobalVariable global;
    private Button NoWord;
    /**
     * The active table name; fillList queries it, and toogleRadioButton reloads it from
     * GlobalVariable.
     */
    private String table;
    private AdView adView;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dict_off, container, false);
        // Fetched first because initComponent already calls both.
        db = ActivityMain.getDbManager();
        global = ActivityMain.getGlobalVariable();
        initComponent();
        initAction();
        loadInter();
        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        CheckAds();
        return view;
    }

    private void initComponent() {
        searchView = view.findViewById(R.id.searchView);
        searchEditText = searchView.findViewById(R.id.search_src_text);
        BtnSwitch = view.findViewById(R.id.switchButton);
        lang1 = view.findViewById(R.id.lang1);
        lang2 = view.findViewById(R.id.lang2);
        lyt_not_found = view.findViewById(R.id.lyt_not_found);
        recyclerview = view.findViewById(R.id.recyclerview);
        NoWord = view.findViewById(R.id.NoWord);
        table = global.getStringPref(db.getTABLE1_NAME());
        // Runs before initAction attaches the switch listener, so setting the first checked state
        // here does not start a query.
        toogleRadioButton();
        validateItemCount();
    }

    @SuppressLint("ResourceType")
    private void initAction() {
        BtnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked selects table1. The choice is saved first, toogleRadioButton reads it
                // back into table, and fillList then reruns the current query on the new table.
                if (isChecked == true) {
                    global.setStringPref(db.getTABLE1_NAME());
                    toogleRadioButton();
                    fillList(searchView.getQuery().toString());
                    // Setting the state the switch already has does not notify the listener again.
                    BtnSwitch.setChecked(true);
                    searchView.setQueryHint("Dictionary " + getResources().getString(R.string.lang2) + "-" + getResources().getString(R.string.lang1));
                    lang2.setTextColor(Color.WHITE);
                    lang1.setTextColor(getResources().getColor(R.color.grey_20));
                } else {
                    // Unchecked selects table2, and the hint and label colours are reversed from
                    // the checked branch.
                    global.setStringPref(db.getTABLE2_NAME());
                    toogleRadioButton();
                    fillList(searchView.getQuery().toString());
                    BtnSwitch.setChecked(false);
                    searchView.setQueryHint("Dictionary " + getResources().getString(R.string.lang1) + "-" + getResources().getString(R.string.lang2));
                    lang1.setTextColor(Color.WHITE);
                    lang2.setTextColor(getResources().getColor(R.color.grey_20));
                }

            }
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setItemAnimator(new DefaultItemAnimator());

        searchEditText.setTextColor(getResources().getColor(R.color.grey_90));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_90));

        searchView.setFocusable(false);
        searchView.setQueryHint("Search...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling, since the list
                // already updates on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Any exception from the query or binding is dropped and the previous list stays
                // shown; returning true marks the change as handled.
                try {
                    fillList(s);
                } catch (Exception e) {
                }
                return true;
            }
        });
        // Opens the search field straight away instead of waiting for a tap.
        searchView.onActionViewExpanded();

        NoWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the user to the online dictionary entry; selectNavigation does nothing
                // unless the host is ActivityMain.
                selectNavigation(R.id.nav_dictionary_on, getContext().getResources().getString(R.string.nav_dictionary_on));
            }
        });

    }

    private void selectNavigation(int id,String str) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivityMain) {
            ActivityMain homeActivity = (ActivityMain) activity;
            homeActivity.setTextToolbar(str);
            homeActivity.onNavigationSelected(id);
        }
    }

    private void CheckAds(){
        // Only the banner's visibility changes here; its ad request is made once, in onCreateView.
        if (Tools.isNetworkAvailable(getContext())) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void loadInter() {
        String interId = getActivity().getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(interId);
        AdRequest interRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interRequest);
    }

    private void showInter() {
        // The same counter Fragment_Ar_Fr raises, so taps on both screens add toward one shared
        // turn.
        Constant.adCount = Constant.adCount + 1;
        if (Constant.adCount % Constant.adShow == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    public void toogleRadioButton() {
        // Any stored value other than table1's name leaves the switch unchecked, which means
        // table2.
        table = global.getStringPref(db.getTABLE1_NAME());
        if (table.equals(db.getTABLE1_NAME())) {
            BtnSwitch.setChecked(true);
        } else {
            BtnSwitch.setChecked(false);
        }
    }

    private void fillList(String word) {
        // An empty query makes no database call and still counts toward the interstitial, so
        // clearing the field can bring up an ad.
        if (word.equals("")) {
            data = new ArrayList<>();
            showInter();
        } else {
            // A one-character prefix is capped at 30 rows, while longer prefixes return every
            // match; for example "k" gives at most 30 rows and "ke" gives all of them.
            if (word.toCharArray().length < 2) {
                data = db.getWord(word, table, true);
            } else {
                data = db.getWord(word, table, false);
            }
        }
        // Builds a new adapter on every call instead of updating the old one; the click listener
        // reads the data field, which still points at this list until the next call.
        mAdapter = new DictOffAdapter(getContext(), R.layout.item_dict_off, data);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new DictOffAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Dictionary dictionary, int position) {
                Intent intent = new Intent(getActivity().getApplication(), Details_Dict.class);
                intent.putExtra("Search", data.get(position));
                intent.putExtra("Type", "Search");
                startActivity(intent);
                showInter();
            }
        });
        // Runs after every search, so the placeholder follows the latest result.
        validateItemCount();
    }

    private void validateItemCount() {
        if (data.size() == 0) {
            lyt_not_found.setVisibility(View.VISIBLE);
        } else {
            lyt_not_found.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked again whenever the fragment becomes visible, so a change in connectivity between
        // visits shows or hides the banner.
        CheckAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        CheckAds();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
