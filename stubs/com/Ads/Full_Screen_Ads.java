/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and leaves each ad
 * container empty, so the screens that call it run as they would without ads.
 */
package com.Ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class Full_Screen_Ads {

    public static void google_banner(Activity activity, FrameLayout container) {
    }

    public static void small_native(Activity activity, FrameLayout container) {
    }

    public static void refreshAd(Activity activity, FrameLayout container, int height) {
    }
}
