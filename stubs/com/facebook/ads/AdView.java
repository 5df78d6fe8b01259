/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members
 * that the app calls. No ad service is reached; a load succeeds with a plain placeholder unless a
 * test has set AdLoadConfig.failNext.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends LinearLayout implements Ad {
    private final AdSize adSize;

    /**
     * placementId is ignored here; the real AdView uses it to request an ad.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public AdLoadConfig.Builder buildLoadAdConfig() {
        return new AdLoadConfig.Builder();
    }

    public void loadAd(AdLoadConfig config) {
        config.deliver(this, new Runnable() {
            @Override
            public void run() {
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Ad");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.BLACK);
                placeholder.setBackgroundColor(Color.rgb(255, 215, 64));
                int height = (int) (adSize.heightDp * getResources().getDisplayMetrics().density);
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
        });
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
