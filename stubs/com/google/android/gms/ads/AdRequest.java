// Stand-in for the Google Mobile Ads service: the ad service is not here, so this only lets the app's ad code run.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
