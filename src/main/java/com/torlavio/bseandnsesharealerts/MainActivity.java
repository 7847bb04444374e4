/*
 * Runs the home screen: an inbox list, a navigation drawer, a search box and a bottom ad banner.
 * onCreate requests runtime permissions, starts an AlertManager and ties the drawer header's
 * switch to turning alerts on or off. It also fills the list through CallRecordHelper and counts
 * launches toward a rating prompt. While automatic alerts and the stored first flag are on, it
 * starts a NewsLoader and two RssFeedTask jobs. The static searching flag, set by the search box,
 * keeps onResume from rebuilding a filtered list, and most drawer and menu items just open another
 * activity or a store or web link.
 */
package com.torlavio.bseandnsesharealerts;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it outlives activity recreation within the process. It is true while the search
     * box holds text, which stops onResume from reloading the list.
     */
    private static boolean searching = false;
    AlertManager alertManager;
    private AdBannerHelper adHelper;
    /**
     * Static preference handle set in onCreate and reused by onRequestPermissionsResult, so that
     * callback relies on onCreate having run first.
     */
    private static SharedPreferences prefs;
    private ListView inboxList;
    /**
     * Header switch that mirrors the automaticAlert preference.
     */
    private SwitchCompat alertSwitch = null;

    private void openTodo() {
        Intent intent = new Intent(MainActivity.this, TODOActivity.class);
        startActivity(intent);
    }

    private void shareApp() {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType(getString(R.string.text_plain));
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        i.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.link));
        startActivity(Intent.createChooser(i, getResources().getString(R.string.via)));
    }

    /**
     * Looks up the list view again and starts a NewsLoader with no AlertManager. If creating or
     * starting that task throws, it falls back to rebuilding the list through CallRecordHelper.
     */
    private void refreshList() {
        inboxList = (ListView) findViewById(R.id.listView3);
        try {
            new NewsLoader(this, inboxList, null).execute();
        }
        catch (Exception e)
        {
            CallRecordHelper.setupInboxSelection(inboxList, this);
        }
    }

    /**
     * Runtime permission requests exist only from API 23, so on older versions this does nothing.
     */
    private void requestPermissionsCompat(String[] permissions, int requestCode) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Tries the store app's market: URI first. When no app handles it, startActivity throws and
     * the web link resource is opened instead.
     */
    private void openMoreApps() {
        Uri uri = Uri.parse("market://developer?id=" + getString(R.string.moreappdev));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(i);
        } catch (Exception ex) {
            Uri linkuri = Uri.parse(getString(R.string.moreappslink));
            Intent myactivity = new Intent(Intent.ACTION_VIEW, linkuri);
            startActivity(myactivity);
        }
    }

    /**
     * Counts launches in preferences and shows the rating prompt when the stored count has reached
     * 10. For example, a stored 10 is reset to 0, the prompt shows, and the count is then saved as
     * 1, so the prompt comes back ten launches later. A stored 3 just becomes 4.
     */
    private void countLaunches()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int count = prefs.getInt(getString(R.string.count), 0);

        if (count >= 10) {
            count = 0;
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(getString(R.string.count), 0);
            edit.apply();
            // allowabort is false here, so the back key cannot dismiss the prompt; the user must
            // pick Rate or Later.
            showRateDialog(this, getString(R.string.like), getString(R.string.likemsg), false);
        }
        count = count + 1;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(getString(R.string.count), count);
        edit.apply();
    }

    private void openStarred() {
        Intent intent = new Intent(MainActivity.this, StarredActivity.class);
        startActivity(intent);
    }

    private void openPro() {
        Intent intent = new Intent(MainActivity.this, WhyPRO.class);
        startActivity(intent);
    }

    private void openSaved() {
        Intent intent = new Intent(MainActivity.this, SaveActivity.class);
        startActivity(intent);
    }

    private void openRemarks() {
        Intent intent = new Intent(MainActivity.this, RemarksActivity.class);
        startActivity(intent);
    }

    private void openSearch() {
        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
        startActivity(intent);
    }
    private void openStockRecos() {
        Intent intent = new Intent(MainActivity.this, StockRecosActivity.class);
        startActivity(intent);
    }

    private void openBusinessNews() {
        Intent intent = new Intent(MainActivity.this, BusinessNewsAct.class);
        intent.putExtra(getString(R.string.calledfronnavigation), 1);
        startActivity(intent);
    }

    private void openWebSearch() {
        Intent intent = new Intent(MainActivity.this, Search_Web.class);
        startActivity(intent);
    }

    private void openBulkDeal() {
        Intent intent = new Intent(MainActivity.this, BulkDeal.class);
        startActivity(intent);

    }

    private void openSettings() {
        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the dialog with builder.create() and sets its buttons directly. Rate opens the store
     * listing and turns any exception into a toast, while Later only dismisses.
     */
    public void showRateDialog(Context context, String title, String message, Boolean allowabort) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();

        dialog.setTitle(title);
        dialog.setMessage(message);
        // Touching outside does not close the dialog, and back closes it only when allowabort is
        // true. The negative button just dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(allowabort);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.rate),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            openAppRating();
                        } catch (Exception ex) {
                            Toast.makeText(MainActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Later),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dialog.show();
    }

    /**
     * Every id, including the inbox already on screen and any id not listed, ends with the drawer
     * closing and true, so the item shows as selected. Note that nav_sync opens WhyPRO, nav_pro
     * opens the pro web link and nav_voice opens the developer's other apps.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_inbox)
        {
            // Already showing the inbox.
        }
        else if (id == R.id.nav_saved)
        {
            openSaved();
        }
        else if (id == R.id.nav_remarks)
        {
            openRemarks();
        }
        else if (id == R.id.nav_todo)
        {
            openTodo();
        }
        else if (id == R.id.nav_share)
        {
            shareApp();
        }
        else if (id == R.id.nav_rate)
        {
            openAppRating();
        }
        else if (id == R.id.nav_search)
        {
            openSearch();
        }
        else if (id == R.id.nav_settings)
        {
            openSettings();
        }
        else if (id == R.id.nav_sync)
        {
            openPro();
        }
        else if (id == R.id.nav_pro)
        {
            openProPage();
        }
        else if (id == R.id.nav_star)
        {
            openStarred();
        }
        else if (id == R.id.nav_voice)
        {
            openMoreApps();
        }
        else if (id == R.id.nav_stock_recos) {
            openStockRecos();
        }
        else if (id == R.id.nav_business_news) {
            openBusinessNews();
        }
        else if (id == R.id.nav_bulk) {
            openBulkDeal();
        }
        else if(id == R.id.nav_web_search){
            openWebSearch();
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Uses the same market-then-web fallback as openMoreApps, aimed at this package's store
     * listing and the link resource.
     */
    public void openAppRating() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (Exception ex) {
            Uri linkuri = Uri.parse(getString(R.string.link));
            Intent myactivity = new Intent(Intent.ACTION_VIEW, linkuri);
            startActivity(myactivity);
        }
    }

    /**
     * Unlike the store links, this has no fallback page.
     */
    public void openProPage() {
        Uri uri = Uri.parse(getString(R.string.linkpro));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(i);
        } catch (Exception ex) {
            // No app can open the link: say so instead of failing.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back first closes an open drawer. Otherwise it does normal back handling and, only while
     * login is disabled, ends the process when the app language preference differs from the
     * current default locale language.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String appLanguage = prefs.getString(getString(R.string.AppLangPref), getString(R.string.SysDefault));
            if (appLanguage.matches(getString(R.string.SysDefault))) {
                Locale sysLocale = Resources.getSystem().getConfiguration().locale;
                appLanguage = sysLocale.getLanguage();
            }
            Boolean isLoginEnabled = prefs.getBoolean(getString(R.string.isLoginEnabled), false);
            if (appLanguage.matches(Locale.getDefault().getLanguage()) == false && isLoginEnabled == false)
                System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("TAG", "onCreate: 1");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.activity_main);
        Log.d("TAG", "onCreate: 2");
        // On API 28 and later, an unset or zero outRecDelay is stored as 5, and any non-zero saved
        // value is left as it is.
        int outRecDelay = prefs.getInt(getString(R.string.outRecDelay), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && outRecDelay == 0 )
        {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(getString(R.string.outRecDelay), 5);
            edit.apply();
        }

        // Asks for network state, internet, audio settings and wake lock under request code 1, the
        // only code onRequestPermissionsResult handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //use runtime permissions since API >= 23
            String[] perms = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WAKE_LOCK};
            Log.d("TAG", "onCreate: 3");
            requestPermissionsCompat(perms, 1);
            Log.d("TAG", "onCreate: 4");
        }

        Log.d("TAG", "onCreate: 5");

        // Created here because onPause, onResume and onDestroy all call it.
        adHelper = new AdBannerHelper(this);

        adHelper.loadBottomBanner(this, R.id.content_main_ID, R.string.ad_unit_id_Inbox);

        Log.d("TAG", "onCreate: 5a");

        // Stores the current version; the returned name is not used here.
        CallRecordHelper.saveAppVersion(this);

        Log.d("TAG", "onCreate: 5b");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Log.d("TAG", "onCreate: 6");

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The floating button calls AlertHelper.openAddContact with 2, and any exception is only
        // printed as a stack trace.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AlertHelper.openAddContact(MainActivity.this, 2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        Log.d("TAG", "onCreate: 7");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's menu icon to the drawer, and syncState sets the icon to
        // match whether the drawer is open or closed now.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the inbox entry as current; onResume does this again, so the inbox stays
        // highlighted after returning from another screen.
        navigationView.setCheckedItem(R.id.nav_inbox);

        // The alert switch below is looked up inside headerView, not in the activity layout.
        View headerView = navigationView.getHeaderView(0);



        // Failures while creating or starting AlertManager are ignored and can leave alertManager
        // null, which is why onDestroy checks it before stop.
        try {
            alertManager = new AlertManager(this);
            alertManager.start();
        } catch (Exception e) {

        }

        // Get the switch

        try {
            alertSwitch = (SwitchCompat) headerView.findViewById(R.id.switch1);
            // The switch starts from automaticAlert, default true, and each toggle hands the new
            // state and the current alertManager to AlertHelper. Any failure finding or wiring the
            // switch is shown as a long toast.
            alertSwitch.setChecked(prefs.getBoolean(getString(R.string.automaticAlert), true));
            alertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AlertHelper.setAlertsEnabled(MainActivity.this, isChecked, alertManager);
                }
            });
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }


        inboxList = (ListView) findViewById(R.id.listView3);
        // Multiple choice mode is set before CallRecordHelper fills the list.
        inboxList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        CallRecordHelper.setupInboxSelection(inboxList, this);

        countLaunches();

        Log.d("TAG", "onCreate: 10");

        // Created for what its constructor does; the instance is not kept.
        new AlertScheduler(this);

        AlertHelper.showAlertsDisabledToast(this);

        if (prefs.getBoolean(getString(R.string.automaticAlert), true)) {

            // While the first flag is true, which is its default, it starts three background
            // tasks. These are a NewsLoader given the alertManager and two RssFeedTask runs that
            // differ in their third argument. Any exception from starting them is ignored.
            if (prefs.getBoolean(getString(R.string.first), true)) {
                try {
                    new NewsLoader(this, inboxList, alertManager).execute();
                    new RssFeedTask(this, null, true, true).execute();
                    new RssFeedTask(this, null, false, true).execute();
                } catch (Exception ex) {
                }

            }

            try {
                prefs = PreferenceManager.getDefaultSharedPreferences(this);
                int notificationsToday = prefs.getInt(getString(R.string.notificationcounteachday), 0);
                // Warns once the day's notification count goes past 20; for example 21 shows the
                // toast and 20 does not.
                if (notificationsToday > 20) {
                    CallRecordHelper.showToastShort(getString(R.string.maxNotify), this);
                }
            } catch (Exception ex) {
            }
        }
        Log.d("TAG", "onCreate: 11");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        getMenuInflater().inflate(R.menu.main, menu);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.searchinbox));
        searchView.setIconifiedByDefault(true);
        // Each change to the text updates searching and filters the inbox in place. Both callbacks
        // return false, leaving the SearchView to its default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText != null && newText.length() > 0) {
                    searching = true;
                } else {
                    searching = false;
                }
                CallRecordHelper.filterInbox(inboxList, MainActivity.this, newText);
                return false;

            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        adHelper.destroy();
        if (alertManager != null)
            alertManager.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            openSettings();
            return true;
        } else if (id == R.id.action_search) {
            // Settings and search return true at once. Upgrade and refresh do their work and still
            // pass the item to the superclass.
            onSearchRequested();
            return true;
        } else if (id == R.id.action_upgrade) {
            openProPage();
        } else if (id == R.id.action_refresh) {
            refreshList();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        adHelper.pause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only request code 1 is handled, and an empty results array does nothing. The first loop
        // stops at the first denied result, so denied ends true if any permission was refused. For
        // example, granted, denied, granted stops at the second entry with denied true.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0) {
                    boolean denied = false;
                    for(int i = 0; i < grantResults.length; i++)
                    {
                        if(grantResults[i] == PackageManager.PERMISSION_DENIED)
                            denied = true;
                        else
                            denied = false;

                        if(denied)
                            break;

                    }
                    // For each permission still denied, showRationale holds the
                    // shouldShowRequestPermissionRationale result. When that is false,
                    // NeverAskAgainPermission is stored as true and the loop stops. When it is
                    // true, the flag is stored as false and checking continues.
                    for (int i = 0; i < permissions.length; i++) {
                        // checkSelfPermission re-reads each permission's current state instead of
                        // relying on grantResults.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean isPermDenied = android.support.v4.content.ContextCompat.checkSelfPermission(this, permissions[i])
                                    == PackageManager.PERMISSION_DENIED;
                            boolean showRationale = shouldShowRequestPermissionRationale(permissions[i]);

                            if (isPermDenied) {
                                if (!showRationale) {
                                    SharedPreferences.Editor edit = prefs.edit();
                                    edit.putBoolean(getString(R.string.NeverAskAgainPermission), true);
                                    edit.apply();
                                    break;
                                }
                                else
                                {
                                    SharedPreferences.Editor edit = prefs.edit();
                                    edit.putBoolean(getString(R.string.NeverAskAgainPermission), false);
                                    edit.apply();
                                }
                            }
                        }
                    }
                    // The explanation dialog appears only when this result held a denial.
                    if(denied)
                        CallRecordHelper.showPermissionDialog(this,getString(R.string.PermissionRequiredTitle),getString(R.string.PermissionRequiredMSG));
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.nav_inbox);

        // Skipped while a filter is active so the filtered list is not replaced. Otherwise the
        // list is rebuilt on every resume, and the first visible position read before the rebuild
        // is restored afterwards.
        if (searching == false) {
            inboxList = (ListView) findViewById(R.id.listView3);
            int firstVisible = inboxList.getFirstVisiblePosition();
            CallRecordHelper.setupInboxSelection(inboxList, this);
            inboxList.setSelection(firstVisible);
        }

        // Resumes the banner after the list is set up, matching the pause in onPause.
        adHelper.resume();
    }

    @Override
    public boolean onSearchRequested() {
        Bundle appData = new Bundle();
        // Opens the search UI with no initial query and no preselected text, using an empty app
        // data bundle and local rather than global search.
        startSearch(null, false, appData, false);
        return true;
    }
}
