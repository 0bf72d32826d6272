/*
 * Shows the favourite entries of the first table in a single column and opens a tapped entry in
 * Details_Dict_Favorites. onCreateView finds the views, loads the data and attaches the adapter,
 * requests an interstitial, and then sets the empty placeholder. The count check must run after
 * initAction because the query fills data there. Each tap also raises the ad counter in Constant,
 * which is shared with the search screen.
 */
package com.solnenor.dictionary_turkish_arabic.fragment;

import android.content.Intent;
import android.os.Bundle;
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

public class Fragment_Ar_Fr extends Fragment {
    private View view;
    private RecyclerView recyclerview;
    private DictOffAdapter mAdapter;
    /**
     * Starts empty and is replaced by the favourites query; the click listener and
     * validateItemCount both read it.
     */
    private List<Dictionary> data = new ArrayList<>();
    private DatabaseHelper db;
    private LinearLayout lyt_not_found;
    private InterstitialAd mInterstitialAd;

    public static Fragment_Ar_Fr newInstance(){
        return new Fragment_Ar_Fr();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // Builds its own helper instead of ActivityMain's; openDataBase copies the asset first if
        // the file is missing.
        db = new DatabaseHelper(getActivity());
        db.openDataBase();
        // Favourites are read once per view creation, so changes made elsewhere appear only when
        // the view is created again.
        data = db.getWordBy(db.getTABLE1_NAME());
        // Closed right after the read because the rows are now held in the list.
        db.close();
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);
        mAdapter = new DictOffAdapter(getActivity(), R.layout.item_dict_off, data);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new DictOffAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Dictionary dictionary, int position) {
                Intent intent = new Intent(getActivity().getApplication(), Details_Dict_Favorites.class);
                // Passes the tapped entry under the key "FavoritesArEn", and Type carries that
                // same string.
                intent.putExtra("FavoritesArEn", data.get(position));
                intent.putExtra("Type", "FavoritesArEn");
                startActivity(intent);
                showInter();
            }
        });
    }

    private void loadInter() {
        // Loaded once per view creation; showInter shows the ad only if this load has finished.
        String interId = getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(interId);
        AdRequest interRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interRequest);
    }

    private void showInter() {
        // The counter is shared across screens through Constant. With adShow 5, the ad can appear
        // on the 5th, 10th, 15th click. If the ad is not loaded on that turn, the count still
        // advances and the turn passes with no ad.
        Constant.adCount = Constant.adCount + 1;
        if (Constant.adCount % Constant.adShow == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    private void validateItemCount() {
        // The placeholder is visible only when no favourite rows came back.
        if (data.size() == 0) {
            lyt_not_found.setVisibility(View.VISIBLE);
        } else {
            lyt_not_found.setVisibility(View.GONE);
        }
    }
}
