// Stand-in for the ad SDK (not served by any registry, not rebuilt): there is no ad server, so it
// serves one placeholder ad, and every callback is posted to the main looper.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private static final long PLAY_MILLIS = 15000;
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Uses up a ready ad and plays the placeholder through, one callback per step. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        play(0);
    }

    private void play(final int step) {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                switch (step) {
                    case 0:
                        listener.onVideoPlayStart();
                        break;
                    case 1:
                        listener.onReward();
                        break;
                    case 2:
                        listener.onVideoPlayComplete();
                        break;
                    default:
                        listener.onVideoPlayClose(PLAY_MILLIS);
                        return;
                }
                play(step + 1);
            }
        });
    }
}
