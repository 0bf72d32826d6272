/*
 * Runs the main screen: a toolbar and a navigation drawer whose items either swap a dictionary
 * fragment into frame_content, open the favorites or settings screen, or start the rating flow.
 * onCreate builds the toolbar before the drawer, then shows the offline dictionary fragment by
 * default. The application-wide GlobalVariable and an opened DatabaseHelper are kept in static
 * fields read through getGlobalVariable and getDbManager, which return null until onCreate has
 * run; onDestroy closes that database. A back press first opens the drawer, and the activity ends
 * only on a second press within two seconds while the drawer is open.
 */
package com.solnenor.dictionary_turkish_arabic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.kobakei.ratethisapp.RateThisApp;
import com.solnenor.dictionary_turkish_arabic.activity.ActivityFavorites;
import com.solnenor.dictionary_turkish_arabic.activity.ActivitySettings;
import com.solnenor.dictionary_turkish_arabic.data.DatabaseHelper;
import com.solnenor.dictionary_turkish_arabic.fragment.Fragment_Dict_Off;
import com.solnenor.dictionary_turkish_arabic.fragment.Fragment_Dict_On;
import com.solnenor.dictionary_turkish_arabic.utils.Constant;
import com.solnenor.dictionary_turkish_arabic.utils.GlobalVariable;
import com.solnenor.dictionary_turkish_arabic.utils.Tools;
import com.solnenor.dictionary_turkish_arabic.utils.TranslateTask;

public class ActivityMain extends AppCompatActivity {
    private Toolbar toolbar;
    private View parent_view;
    private TextView ToolbarTitle;
    private static  GlobalVariable global;
    /**
     * Time of the last exit-warning toast. Starting at 0 means the first qualifying back press
     * always shows the toast, because the current time is far more than 2000 ms past 0.
     */
    private long exitTime= 0;
    /**
     * Static, so every ActivityMain instance shares this helper; each onCreate replaces it and
     * each onDestroy closes whichever one is current.
     */
    private static DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        parent_view = findViewById(android.R.id.content);
        // The joined constants form Base64 text, which is decoded further down and compared with
        // getPackageName().
        String StringPkg = Constant.GG+TranslateTask.PI;


        setupToolbar();
        // Must run after setupToolbar, because the drawer toggle is built around the toolbar field
        // that setupToolbar assigns.
        setupDrawerMenu();

        StringPkg = new String (Base64.decode(StringPkg, Base64.DEFAULT));

        // Shows the offline dictionary at start. The title is set on the next line because this
        // direct call bypasses the drawer listener, which is what normally updates the title.
        onNavigationSelected(R.id.nav_dictionary_off);
        ToolbarTitle.setText(R.string.nav_dictionary_off);

        // Crash on purpose when the package name does not match the expected one
        if(getPackageName().compareTo(StringPkg) == 0){

        }else{
            String Text = null;
            Text.getBytes();
        }
        global = (GlobalVariable)getApplication();
        db = new DatabaseHelper(getApplicationContext());
        db.openDataBase();
    }

    private void setupToolbar() {
        // Fullscreen is requested only on API 22 and below; newer versions keep the status bar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        toolbar = findViewById(R.id.toolbar);
        ToolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private void setupDrawerMenu() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Marks the first drawer entry as checked at start, to go with the offline fragment shown
        // in onCreate.
        navigationView.getMenu().getItem(0).setChecked(true);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawer.addDrawerListener(actionBarDrawerToggle);
        // Draws the drawer indicator on the toolbar to match the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The title changes for every item, including items that open another activity or
                // the rating flow.
                ToolbarTitle.setText(item.getTitle());
                return onNavigationSelected(item.getItemId());
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // With the drawer closed, back opens it; with it open, back goes to the two-press exit
        // check.
        if(!(drawer.isDrawerOpen(GravityCompat.START))) {
            drawer.openDrawer(GravityCompat.START);
        }else {
            doExitApp();
        }
    }

    /**
     * Always closes the drawer first. Fragment items replace the content, the favorites and
     * settings items start an activity, ratings goes to Tools.Rate, and unknown ids only close the
     * drawer. Returning true shows the item as selected in every case.
     */
    public boolean onNavigationSelected(int id) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.START);

        Fragment fragment = null;

        if (id == R.id.nav_dictionary_off) {
            fragment = new Fragment_Dict_Off();
        } else if (id == R.id.nav_dictionary_on) {
            fragment = new Fragment_Dict_On();
        } else if (id == R.id.nav_favorites) {
            openActivity(ActivityFavorites.class);
        }else if (id == R.id.nav_setting) {
            openActivity(ActivitySettings.class);
        }  else if (id == R.id.nav_ratings) {
            Tools.Rate(this, getPackageName());
        }

        // Only the two dictionary items create a fragment; replace swaps out whatever fragment is
        // currently in frame_content.
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frame_content, fragment);
            ft.commit();
        }

        return true;
    }

    private void openActivity(Class mClass){
        Intent intent = new Intent(this, mClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void setTextToolbar(String text){
        ToolbarTitle.setText(text);
    }

    public static DatabaseHelper getDbManager(){
        return db;
    }

    public static GlobalVariable getGlobalVariable(){
        return global;
    }

    public void doExitApp() {
        // Example: exitTime 0 and a press at t=10000 gives a gap over 2000, so a toast shows and
        // exitTime becomes 10000. A press at 11500 (gap 1500) finishes; a press at 12500 would
        // toast again.
        if((System.currentTimeMillis()-exitTime) > 2000) {
            Tools.ToastCustom(this, getResources().getString(R.string.exit_app));
            exitTime = System.currentTimeMillis();
        } else {finish();}
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The two numbers are RateThisApp's install-day and launch-count criteria. The config is
        // rebuilt on every onStart, then the launch is recorded and the dialog is shown only if
        // the criteria are met.
        RateThisApp.Config config = new RateThisApp.Config(3, 5);
        config.setTitle(R.string.rta_dialog_title);
        config.setMessage(R.string.rta_dialog_message);
        config.setYesButtonText(R.string.rta_dialog_ok);
        config.setNoButtonText(R.string.rta_dialog_cancel);
        config.setCancelButtonText(R.string.rta_dialog_no);
        RateThisApp.init(config);
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared static helper, so getDbManager then returns a closed database until
        // another onCreate opens a new one.
        db.close();
    }
}
