/*
 * Shows one favorite dictionary entry and lets the user toggle it as a favorite, share it, or
 * speak it in Turkish, with a banner ad and an interstitial ad. It works like Details_Dict, except
 * that the intent's Type extra, rather than a stored preference, picks both the database table and
 * whether speech is offered. FavoritesEnAr entries are written to TABLE2 with speech shown;
 * FavoritesArEn entries are written to TABLE1 with speech hidden. The entry is read in onCreate
 * before the toolbar and views are built, because both read it.
 */
package com.solnenor.dictionary_turkish_arabic.activity.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solnenor.dictionary_turkish_arabic.R;
import com.solnenor.dictionary_turkish_arabic.data.DatabaseHelper;
import com.solnenor.dictionary_turkish_arabic.model.Dictionary;
import com.solnenor.dictionary_turkish_arabic.utils.Constant;
import com.solnenor.dictionary_turkish_arabic.utils.GlobalVariable;
import com.solnenor.dictionary_turkish_arabic.utils.Tools;

import java.util.Locale;

public class Details_Dict_Favorites extends AppCompatActivity {
    private TextView word,result;
    private TextToSpeech Text2Speech;
    private GlobalVariable global;
    private Dictionary data;
    /**
     * True while the shown entry is a favorite; set in onCreateOptionsMenu from the entry's fav
     * value and flipped by each toggle.
     */
    private boolean checked = false;
    private DatabaseHelper db;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_dict);

        // Only FavoritesEnAr and FavoritesArEn are handled; with any other Type, data stays unset
        // and the init methods that read it fail.
        if(getIntent().getExtras().getString("Type").equals("FavoritesEnAr")){
            data = (Dictionary) getIntent().getSerializableExtra("FavoritesEnAr");
        }else if(getIntent().getExtras().getString("Type").equals("FavoritesArEn")){
            data = (Dictionary) getIntent().getSerializableExtra("FavoritesArEn");
        }

        // Used only for updateFav in the favorite toggle; the table is chosen from Type, not from
        // a preference.
        db = new DatabaseHelper(getApplicationContext());

        // data must already be set here, since the title, the word and the result all come from
        // it.
        initToolbar();
        initComponent();
        Speech();
        loadInter();

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner is shown only when a network is available; onResume re-checks this on return
        // to the screen.
        CheckAds();
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView ToolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ToolbarTitle.setText(data.getWord());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void initComponent(){
        word = findViewById(R.id.word);
        result = findViewById(R.id.result);

        word.setText(data.getWord());
        Tools.getHtml(result,data.getResult());
    }

    private void CheckAds(){
        if(Tools.isNetworkAvailable(Details_Dict_Favorites.this)){
            adView.setVisibility(View.VISIBLE);
        }else{
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * The interstitial is requested once, when the activity is created.
     */
    private void loadInter(){
        String adUnitId = getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInter(){
        // This shares Constant.adCount with Details_Dict. For example, with adShow 3, the third
        // speak press counted across both screens tries to show the ad, and if none is loaded that
        // turn passes.
        Constant.adCount++;
        if(Constant.adCount % Constant.adShow== 0){
            if(mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }
        }
    }

    public void methodShare(String shareText,String shareText1){
        final String appPackageName = getPackageName();
        String linkApp = "http://play.google.com/store/apps/details?id=" +appPackageName;
        // Builds the shared text as the word, a newline, the result, a newline, and a line ending
        // with the store link for this package.
        String message = shareText+"\n"+shareText1+"\nTranslate using - "+ linkApp;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Result");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(shareIntent, "Share Using"));
    }

    private void Speech(){
        // The engine starts asynchronously; Turkish is set only after onInit reports success, and
        // otherwise a toast reports the failure.
        Text2Speech=new TextToSpeech(this,new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS){
                    int result = Text2Speech.setLanguage(new Locale("tr", "TR"));
                    if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED){
                        Toast.makeText(Details_Dict_Favorites.this,"Language not supported",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Details_Dict_Favorites.this,"Initialization failed",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void Speak(String mData){
        // QUEUE_FLUSH cuts off any speech still playing before the word is spoken again.
        Text2Speech.speak(mData, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onResume() {
        // Re-checks the network on each resume, so the banner appears or hides as connectivity
        // changes.
        CheckAds();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already started finishing the activity; stopping speech here
        // silences it at once, and errors are ignored.
        try {
            Text2Speech.stop();
        }catch (Exception e){}
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases the speech engine so it does not outlive the activity.
        if(Text2Speech !=null){
            Text2Speech.stop();
            Text2Speech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The speak action is hidden only for FavoritesArEn entries.
        if(getIntent().getExtras().getString("Type").equals("FavoritesArEn")) {
            menu.findItem(R.id.action_speak).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_details, menu);
        // "-" marks a non-favorite; any other value shows the solid icon. Menu index 1 is treated
        // as the favorites item throughout.
        if(!data.getFav().equals("-")) {
            checked = true;
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_fav_solid));
        }else {
            checked = false;
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_fav_outline));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_favorites:
                // FavoritesEnAr entries are written to TABLE2 and FavoritesArEn entries to TABLE1;
                // any other Type only leaves the icon and state unchanged.
                if(getIntent().getExtras().getString("Type").equals("FavoritesEnAr")) {
                    if(checked){
                        menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_fav_outline));
                        data.setFav("-");
                        // The icon, data's fav value and checked are all updated together, so the
                        // menu, the stored row and the next toggle stay in agreement.
                        db.updateFav(db.getTABLE2_NAME(),data);
                        Tools.ToastCustom(Details_Dict_Favorites.this,"تم حذف كلمة من مفضلة");
                        checked = false;
                    }else{
                        menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_fav_solid));
                        data.setFav("true");
                        db.updateFav(db.getTABLE2_NAME(),data);
                        Tools.ToastCustom(Details_Dict_Favorites.this,"تم حفظ في مفضلة");
                        checked = true;
                    }
                }else if(getIntent().getExtras().getString("Type").equals("FavoritesArEn")){
                    if(checked){
                        menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_fav_outline));
                        data.setFav("-");
                        db.updateFav(db.getTABLE1_NAME(),data);
                        Tools.ToastCustom(Details_Dict_Favorites.this,"تم حذف كلمة من مفضلة");
                        checked = false;
                    }else{
                        menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_fav_solid));
                        data.setFav("true");
                        db.updateFav(db.getTABLE1_NAME(),data);
                        Tools.ToastCustom(Details_Dict_Favorites.this,"تم حفظ في مفضلة");
                        checked = true;
                    }
                }
                break;
            case R.id.action_share:
                methodShare(word.getText().toString(),result.getText().toString());
                break;
            case R.id.action_speak:
                Speak(word.getText().toString());
                // The ad check runs after the word is spoken, so speech is queued before any
                // interstitial covers the screen.
                showInter();
                break;
        }
        // All items, including home after finish, also go to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}
