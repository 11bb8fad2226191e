// Stand-in for the ad network's banner: no ad service is reached here, so no ad is shown.
package com.DalleTec.strange.wallpaper;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

public final class BannerAdHelper {

    private BannerAdHelper() {
    }

    /**
     * Where the ad network would put a banner into layout; this stand-in leaves it empty.
     */
    public static void loadInto(Activity activity, LinearLayout layout) {
        Log.i("BannerAdHelper", "no ad network: " + activity.getLocalClassName() + " shows no banner");
    }
}
