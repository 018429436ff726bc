// Stand-in for the Google Mobile Ads service: the ad service is not here, so this only lets the app's ad code run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
