// Plain stand-in for the AppBrain ad and analytics service, which no registry here serves: a
// conversion event is only written to the log.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {

    private static final AdvertiserService ADVERTISER_SERVICE = new AdvertiserService();

    public static void init(Context context) {
    }

    public static AdvertiserService getAdvertiserService() {
        return ADVERTISER_SERVICE;
    }

    public static class AdvertiserService {

        public void sendConversionEvent(String event, int value) {
            Log.i("AppBrain", "conversion event " + event + " " + value);
        }
    }
}
