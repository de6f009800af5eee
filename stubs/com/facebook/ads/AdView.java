// Stand-in for Audience Network, which is not served here: an empty banner of the given height
// that loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (adSize.heightDp * context.getResources().getDisplayMetrics().density)));
    }

    /**
     * Requests nothing here, unlike Audience Network, which fetches a banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
