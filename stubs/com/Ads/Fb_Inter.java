/*
 * Stand-in for the interstitial ad service, which is not rebuilt here: it shows no ad.
 */
package com.Ads;

import android.app.Activity;

public class Fb_Inter {

    public static void fbinter_show(Activity activity) {
    }
}
