// Stand-in for the ad SDK (not served by any registry, not rebuilt): there is no ad server, so it
// serves one placeholder ad, and every callback is posted to the main looper.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final Activity activity;
    private IBannerAdListener listener;
    private View adView;

    public BannerAd(Activity activity, String posId) {
        this.activity = activity;
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    /** Makes a new placeholder banner: the ad, and a close button that closes it. */
    public void loadAd() {
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        LinearLayout banner = new LinearLayout(activity);
        TextView ad = Placeholder.view(activity);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        TextView close = Placeholder.view(activity, "关闭", 0xFF455A64);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClose();
            }
        });
        banner.addView(ad, new LinearLayout.LayoutParams(0, height, 1));
        banner.addView(close, new LinearLayout.LayoutParams(height * 2, height));
        adView = banner;
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
            }
        });
    }

    public View getAdView() {
        return adView;
    }
}
