// Stand-in for the StartApp SDK, which is not served here: no ad ever comes, and a load tells its
// listener so through onFailedToReceiveAd.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    /**
     * Shows nothing and never calls its listener, unlike the StartApp SDK.
     */
    public void showAd(AdDisplayListener listener) {
    }
}
