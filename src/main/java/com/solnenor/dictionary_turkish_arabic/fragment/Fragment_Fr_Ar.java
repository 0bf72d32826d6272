/*
 * Shows a single-column list of Dictionary entries read from the database table named by
 * getTABLE2_NAME, or a not-found layout when that list is empty. onCreateView calls initComponent,
 * initAction, loadInter and validateItemCount in that order: the views must exist before the data
 * is loaded into the adapter, and the count check needs the loaded data. Tapping an entry opens
 * Details_Dict_Favorites with that entry and then counts toward the shared interstitial counter.
 */
package com.solnenor.dictionary_turkish_arabic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solnenor.dictionary_turkish_arabic.R;
import com.solnenor.dictionary_turkish_arabic.activity.details.Details_Dict_Favorites;
import com.solnenor.dictionary_turkish_arabic.adapter.DictOffAdapter;
import com.solnenor.dictionary_turkish_arabic.data.DatabaseHelper;
import com.solnenor.dictionary_turkish_arabic.model.Dictionary;
import com.solnenor.dictionary_turkish_arabic.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Fr_Ar extends Fragment {

    private RecyclerView recyclerview;
    private DictOffAdapter mAdapter;
    private LinearLayout lyt_not_found;
    private View view;
    private DatabaseHelper db;
    /**
     * Starts empty and is replaced by the database list in initAction; the adapter and the click
     * handler both read this list.
     */
    private List<Dictionary> data = new ArrayList<>();
    private InterstitialAd mInterstitialAd;

    /**
     * Returns a plain instance with no arguments bundle.
     */
    public static Fragment_Fr_Ar newInstance() {
        return new Fragment_Fr_Ar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favorites, container, false);

        initComponent();
        initAction();
        loadInter();

        validateItemCount();

        return view;
    }

    private void initComponent() {
        recyclerview = view.findViewById(R.id.recyclerview);
        lyt_not_found = view.findViewById(R.id.lyt_not_found);
    }

    private void initAction() {

        // The database is opened again each time the view is created, data is reloaded from
        // TABLE2, and the database is closed again.
        db = new DatabaseHelper(getActivity());
        db.openDataBase();
        data = db.getWordBy(db.getTABLE2_NAME());
        db.close();

        // A span count of 1 makes the grid a single column.
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);

        mAdapter = new DictOffAdapter(getActivity(), R.layout.item_dict_off, data);
        recyclerview.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new DictOffAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Dictionary dictionary, int pos) {
                Intent i = new Intent(getActivity().getApplication(), Details_Dict_Favorites.class);

                // The detail screen reads both the "FavoritesEnAr" key and the "Type" value.
                i.putExtra("FavoritesEnAr", data.get(pos));
                i.putExtra("Type", "FavoritesEnAr");

                startActivity(i);
                // The ad check runs only after the detail activity has been started.
                showInter();
            }
        });

    }

    private void loadInter() {
        String interstitial_id = getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(interstitial_id);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialRequest);
    }

    /**
     * Increments the shared Constant.adCount and shows the interstitial when the count is a
     * multiple of Constant.adShow; if the ad has not loaded by then, that turn passes with no ad.
     */
    private void showInter() {
        Constant.adCount++;
        if (Constant.adCount % Constant.adShow == 0) {
            if (mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();
            }
        }
    }

    /**
     * Runs once after loading, so the placeholder matches the list as it was when the view was
     * created.
     */
    private void validateItemCount() {
        if (data.isEmpty()) {
            lyt_not_found.setVisibility(View.VISIBLE);
        } else {
            lyt_not_found.setVisibility(View.GONE);
        }
    }

}
