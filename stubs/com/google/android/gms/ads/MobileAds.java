// Plain stand-in for the Google Mobile Ads service, which no registry here serves: nothing is
// fetched or shown; it only lets the app's own code run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
