/*
 * Fixes the order in which every screen is set up: onCreate sets the content view first, then the
 * title, the action bar's up button, a screen-view record and, only when the subclass enables
 * them, ads. Subclasses answer the abstract questions, and onCreate asks each of them once per
 * creation. The options menu and its selection handler both read getActivityClassNames(), and a
 * menu item's id doubles as an index into that array. Both calls must therefore see the same array
 * in the same order.
 */
package com.DalleTec.strange.wallpaper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. A screen names its layout, title, analytics name and the app's
 * screens; this class applies them, loads ads where enabled and lists the screens in the options
 * menu.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract void setContentLayout();

    protected abstract String getScreenName();

    protected abstract String getTitleText();

    public abstract String[] getActivityClassNames();

    protected abstract boolean showsBackButton();

    protected abstract boolean isAdEnabled();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes before every other step, so loadAds and a subclass's own onCreate
        // (which runs after this one) find their views already in place.
        setContentLayout();
        setTitle(getTitleText());
        // getActionBar() returns null under themes without an action bar, so the up button is set
        // only when a bar exists.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showsBackButton());
        }
        Analytics.trackScreen(getScreenName());
        if (isAdEnabled()) {
            loadAds();
        }
    }

    /**
     * Called from onCreate when ads are enabled; screens with an ad slot fill it.
     */
    public void loadAds() {
    }

    protected void applyActivityTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * One item per screen of getActivityClassNames(), labelled as the manifest labels that screen.
     * The item id is the screen's index in that array.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] classNames = getActivityClassNames();
        PackageManager packageManager = getPackageManager();
        // Each item starts with the class name as its label and keeps it when the manifest lookup
        // fails, so an unknown name still yields an item. With two names, the items get ids and
        // order 0 and 1.
        for (int i = 0; i < classNames.length; i++) {
            CharSequence label = classNames[i];
            try {
                label = packageManager.getActivityInfo(new ComponentName(this, classNames[i]), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // Not in the manifest: the class name stands as the label.
            }
            menu.add(Menu.NONE, i, i, label);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String[] classNames = getActivityClassNames();
        int index = item.getItemId();
        // Ids outside the array belong to items this class did not add and go to the superclass. A
        // name that loads no class yields false, which means the item was not handled.
        if (index >= 0 && index < classNames.length) {
            try {
                ActivityStarter.start(this, new Intent(this, Class.forName(classNames[index])));
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Which ad networks are on. This build ships with none: the network "none" is never enabled.
     */
    public static final class AdSettings {

        public static boolean isEnabled(Context context, String network) {
            return !"none".equals(network);
        }
    }
}
