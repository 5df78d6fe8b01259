/*
 * An abstract base for dashboard screens. onCreate either hides the action bar or finds this
 * activity's position in getActivityClasses, then loads a banner if showAds says so and notifies
 * AdBannerLoader. The menu adds a share action that starts the intent from LicenseChecker. Other
 * items go first to IndexConfig and then to the superclass. Subclasses choose hideActionBar and
 * showAds.
 */
package com.mivorio.dev680484.app992249;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;
    /**
     * -1 until onCreate finds this class in getActivityClasses; stays -1 when the action bar is
     * hidden or nothing matches.
     */
    int currentIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            if (currentIndex == -1) {
                final String[] indexValues = getActivityClasses();
                String pkgId = getPackageName();
                String activityClass = getClass().getName();

                // Entries are matched as package name + "." + entry, so an entry "Main" matches
                // the class named with package name + ".Main".
                String fullClassName = pkgId + ".";
                for (int i = 0, c = indexValues.length; i < c; i++) {
                    if (activityClass.equals(fullClassName + indexValues[i])) {
                        currentIndex = i;
                        break;
                    }
                }
            }
        }

        if (showAds()) {
            AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }

        // Called whether or not a banner was loaded.
        AdBannerLoader.onScreenCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added after the menu resource is inflated, so it comes on top of the inflated items and
        // is always shown as an action.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    /**
     * Перехватываем вызовы меню
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(LicenseChecker.createShareIntent(this));
            return true;
        } else {
            // IndexConfig gets the item first; the superclass sees it only when IndexConfig
            // returns false.
            return IndexConfig.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The banner is loaded in onCreate, so the launch flow's initAds doesn't load it again.
     */
    @Override
    protected boolean showsContentAds() {
        return false;
    }

    protected abstract boolean hideActionBar();

    protected abstract boolean showAds();
}
