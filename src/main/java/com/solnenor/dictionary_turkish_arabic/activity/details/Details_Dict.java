/*
 * Shows one dictionary entry carried in the launching intent, and offers actions to toggle it as a
 * favorite, share it, and speak the word with Turkish text-to-speech, plus a banner ad and an
 * interstitial ad. The entry is read in onCreate before the toolbar and views, because both read
 * it. Favorite state lives in checked and in the entry's fav value, where "-" means not a
 * favorite; each toggle writes the entry back through DatabaseHelper.updateFav to a table named by
 * a stored preference. The speak action goes through showInter, which shows an interstitial on
 * every adShow-th press.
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

public class Details_Dict extends AppCompatActivity {
    private TextView word,result;
    private TextToSpeech Text2Speech;
    private GlobalVariable global;
    private Dictionary data;
    /**
     * Mirrors whether the current entry is a favorite; set when the menu is built and flipped on
     * each favorite toggle.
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

        // Type selects which extra key holds the Dictionary. It must be Search, FavoritesEnAr or
        // FavoritesArEn, because initToolbar and initComponent both read data.
        if(getIntent().getExtras().getString("Type").equals("Search")){
            data = (Dictionary) getIntent().getSerializableExtra("Search");
        }else if(getIntent().getExtras().getString("Type").equals("FavoritesEnAr")){
            data = (Dictionary) getIntent().getSerializableExtra("FavoritesEnAr");
        }else if(getIntent().getExtras().getString("Type").equals("FavoritesArEn")){
            data = (Dictionary) getIntent().getSerializableExtra("FavoritesArEn");
        }

        // This helper is built here but never opened in this activity; it is used only in the
        // favorite toggle.
        db = new DatabaseHelper(getApplicationContext());
        global = (GlobalVariable)getApplication();

        // The order matters: data must already be set, since both init methods read its word and
        // result.
        initToolbar();
        initComponent();
        Speech();
        loadInter();

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Hides the banner when there is no network and shows it otherwise; onResume repeats this
        // check.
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
        // The result is rendered through Tools.getHtml rather than set as plain text.
        Tools.getHtml(result,data.getResult());
    }

    private void CheckAds(){
        if(Tools.isNetworkAvailable(Details_Dict.this)){
            adView.setVisibility(View.VISIBLE);
        }else{
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * The interstitial is requested once, at creation; showInter only shows it when it has
     * finished loading.
     */
    private void loadInter(){
        String adUnitId = getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInter(){
        // Constant.adCount is static and shared with Details_Dict_Favorites, so speak presses from
        // both screens add to one counter. The counter advances even when no ad is loaded, so that
        // turn is skipped. Example: with adShow = 5, the 5th, 10th, 15th presses try to show an ad;
        // adShow must not be 0.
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
        // Example: word W and result R give "W\nR\nTranslate using - " followed by the store link
        // built from this package name.
        String message = shareText+"\n"+shareText1+"\nTranslate using - "+ linkApp;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Result");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(shareIntent, "Share Using"));
    }

    private void Speech(){
        // TextToSpeech starts asynchronously; the language is set only once onInit reports
        // success, and a failure shows a toast.
        Text2Speech=new TextToSpeech(this,new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS){
                    // Turkish is requested because the spoken text is the entry's word; missing or
                    // unsupported language data shows a toast.
                    int result = Text2Speech.setLanguage(new Locale("tr", "TR"));
                    if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED){
                        Toast.makeText(Details_Dict.this,"Language not supported",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Details_Dict.this,"Initialization failed",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void Speak(String mData){
        // QUEUE_FLUSH drops any speech still playing, so repeated presses restart the word.
        Text2Speech.speak(mData, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Speech is stopped after the activity has already begun finishing; any error from stop is
        // ignored.
        try {
            Text2Speech.stop();
        }catch (Exception e){}
        finish();
    }

    @Override
    public void onResume() {
        CheckAds();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // shutdown frees the speech engine; the null check covers the case where Speech never ran.
        if(Text2Speech !=null){
            Text2Speech.stop();
            Text2Speech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // When the stored preference keyed by TABLE1's name holds that same name, the speak item
        // is hidden, and the favorite toggle then writes to TABLE1.
        if(global.getStringPref(db.getTABLE1_NAME()).equals(db.getTABLE1_NAME())) {
            menu.findItem(R.id.action_speak).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_details, menu);
        // Any fav value other than "-" counts as a favorite. Index 1 of menu_details is taken to
        // be the favorites item, both here and in the toggle.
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
                // The table passed to updateFav is a preference value, not the constant. In this
                // branch it equals TABLE1's name; in the else branch it is whatever is stored
                // under TABLE2's name.
                if(global.getStringPref(db.getTABLE1_NAME()).equals(db.getTABLE1_NAME())) {
                    if(checked){
                        menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_fav_outline));
                        data.setFav("-");
                        db.updateFav(global.getStringPref(db.getTABLE1_NAME()), data);
                        Tools.ToastCustom(Details_Dict.this,"تم حذف كلمة من مفضلة");
                        checked = false;
                    }else{
                        menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_fav_solid));
                        data.setFav("true");
                        db.updateFav(global.getStringPref(db.getTABLE1_NAME()), data);
                        Tools.ToastCustom(Details_Dict.this,"تم حفظ في مفضلة");
                        checked = true;
                    }
                }else{
                    if(checked){
                        menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_fav_outline));
                        data.setFav("-");
                        db.updateFav(global.getStringPref(db.getTABLE2_NAME()), data);
                        Tools.ToastCustom(Details_Dict.this,"تم حذف كلمة من مفضلة");
                        checked = false;
                    }else{
                        menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_fav_solid));
                        data.setFav("true");
                        db.updateFav(global.getStringPref(db.getTABLE2_NAME()), data);
                        Tools.ToastCustom(Details_Dict.this,"تم حفظ في مفضلة");
                        checked = true;
                    }
                }
                break;
            case R.id.action_share:
                methodShare(word.getText().toString(),result.getText().toString());
                break;
            case R.id.action_speak:
                Speak(word.getText().toString());
                // Speaking comes first; then an interstitial may appear on every adShow-th press.
                showInter();
                break;
        }
        // Every item, including home, also falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}
