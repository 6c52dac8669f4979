// Stand-in for the ad SDK (not served by any registry, not rebuilt): there is no ad server, so it
// serves one placeholder ad, and every callback is posted to the main looper.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final Context context;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                INativeAdData data = new PlaceholderAdData(Placeholder.imageUrl(context));
                listener.onAdSuccess(Collections.singletonList(data));
            }
        });
    }

    private static class PlaceholderAdData implements INativeAdData {
        private final INativeAdFile file;

        PlaceholderAdData(final String url) {
            file = new INativeAdFile() {
                @Override
                public String getUrl() {
                    return url;
                }
            };
        }

        @Override
        public boolean isAdValid() {
            return true;
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return Collections.singletonList(file);
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(file);
        }

        @Override
        public INativeAdFile getLogoFile() {
            return file;
        }

        @Override
        public String getTitle() {
            return "精选好游戏";
        }

        @Override
        public String getDesc() {
            return "这是一条占位广告";
        }

        @Override
        public String getClickBnText() {
            return "查看";
        }

        @Override
        public void onAdClick(View view) {
            Log.i("NativeAd", "click");
        }

        @Override
        public void onAdShow(View view) {
            Log.i("NativeAd", "show");
        }
    }
}
