/*
 * Drives AppActivity's ad entry points the way the script calls them, then checks the results
 * through log messages, view parents and visibility. Each test launches a fresh activity through
 * AppTestBase. It then either lets the ad SDK's queued callbacks run with idle() or calls the
 * activity's listener methods directly to force a case. Retries and reloads are scheduled with
 * delays, so advance() moves the main looper's clock far enough to run them. The last test checks
 * that only a permission result carrying the activity's own request code starts the ad manager.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.nearme.gamecenter.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The ads, and the permissions before the ad manager starts. */
public class AdsTest extends AppTestBase {
    /**
     * REWARDED is the script call expected in the bridge log for a play that earned its reward;
     * NOT_REWARDED is the one expected for a play closed without it.
     */
    private static final String REWARDED = "window[\"NativeAdCallback\"](true)";
    private static final String NOT_REWARDED = "window[\"NativeAdCallback\"](false)";

    /**
     * Every message logged under the JavaScript bridge tag, in order, so an index counts calls
     * across the whole test.
     */
    private static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /**
     * One full play run by the ad SDK sends REWARDED twice. The manual calls then show that a
     * second rewarded play adds two more, and a play closed without onReward adds one
     * NOT_REWARDED, so an earlier reward does not carry over.
     */
    @Test
    public void rewardThenCloseTellTheScript() {
        launch();
        assertTrue(AppActivity.isRewardReady());
        AppActivity.openReward();
        // idle() runs RewardVideoAd's four steps (start, reward, complete, close), because each
        // posted step posts the next.
        idle();
        List<String> scripts = scripts();
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0).contains(REWARDED));
        assertTrue(scripts.get(1).contains(REWARDED));
        // Ready again after the close, so a new ad was loaded and its posted onAdSuccess already
        // ran within the same idle().
        assertTrue(AppActivity.isRewardReady());

        activity.onVideoPlayStart();
        activity.onReward();
        activity.onVideoPlayClose(0);
        idle();
        assertTrue(scripts().get(2).contains(REWARDED));
        assertTrue(scripts().get(3).contains(REWARDED));

        activity.onVideoPlayStart();
        activity.onVideoPlayClose(0);
        idle();
        assertTrue(scripts().get(4).contains(NOT_REWARDED));
    }

    @Test
    public void rewardNotReadyLoadsAndFailuresRetry() {
        launch();
        AppActivity.openReward();
        assertFalse(AppActivity.isRewardReady());
        // showAd clears the ready flag at once. Two single tasks later a ready ad is back, before
        // the play reaches its close step, which is its fourth posted task.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(AppActivity.isRewardReady());
        idle();

        // A load failure and a play error each schedule a reload: advancing 5000 ms must give
        // exactly two more onAdSuccess() lines, one per failure.
        activity.onAdFailed(-1, "no fill");
        activity.onVideoPlayError("broken");
        int before = count("onAdSuccess()");
        advance(5000);
        assertEquals(before + 2, count("onAdSuccess()"));
    }

    /**
     * Counts exact matches of a message logged under the AppActivity tag.
     */
    private static int count(String message) {
        return Collections.frequency(logs("AppActivity"), message);
    }

    /**
     * True when the ad view sits in a container whose RelativeLayout params carry the given rule;
     * getRule gives 0 for a rule that is not set, and a detached view gives false.
     */
    private static boolean inContainer(View ad, int rule) {
        View container = (View) ad.getParent();
        return container != null && ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRule(rule) != 0;
    }

    @Test
    public void bottomBannerOpensClosesAndReloadsAfterAdClose() {
        launch();
        // The banner view exists after launch but is not attached until the script opens it.
        View ad = AppActivity.mBannerAd.getAdView();
        assertNull(ad.getParent());
        AppActivity.openBanner();
        assertTrue(inContainer(ad, RelativeLayout.ALIGN_PARENT_BOTTOM));
        AppActivity.closeBanner();
        assertNull(ad.getParent());

        // After reopening, the test clicks child 1 of the banner, its close button, which calls
        // onAdClose. The activity must detach the view, then within 20 s load a new view and
        // attach it at the bottom again, because the banner was left open.
        AppActivity.openBanner();
        ((ViewGroup) ad).getChildAt(1).performClick();
        assertNull(ad.getParent());
        advance(20000);
        View reloaded = AppActivity.mBannerAd.getAdView();
        assertNotEquals(ad, reloaded);
        assertTrue(inContainer(reloaded, RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    @Test
    public void bannerFailureRetriesAndReadyWhileClosedStaysHidden() throws Exception {
        launch();
        View ad = AppActivity.mBannerAd.getAdView();
        // The listener is private in BannerAd, so reflection fetches the one the activity set, to
        // fire a failure by hand.
        IBannerAdListener listener = (IBannerAdListener) field(BannerAd.class, AppActivity.mBannerAd, "listener");
        listener.onAdFailed(-1, "no fill");
        advance(10000);
        View reloaded = AppActivity.mBannerAd.getAdView();
        assertNotEquals(ad, reloaded);
        // A retry within 10 s replaces the view, but the banner was never opened, so the new one
        // stays detached.
        assertNull(reloaded.getParent());
    }

    @Test
    public void topBannerOpensAndCloses() {
        launch();
        View ad = AppActivity.mBannerAd.getAdView();
        AppActivity.openBanner();
        // openTopBanner moves the same view into the top container; closeTopBanner then leaves it
        // with no parent at all.
        AppActivity.openTopBanner();
        assertTrue(inContainer(ad, RelativeLayout.ALIGN_PARENT_TOP));
        AppActivity.closeTopBanner();
        assertNull(ad.getParent());
    }

    @Test
    public void interstitialShowsTheAdAndCloseHidesAndReloads() throws Exception {
        launch();
        AppActivity.openInterstitial();
        // The texts are set at once, but the image loader fetches the image and logo from the file
        // URI off the main thread. The loop therefore polls up to 100 times at 50 ms, five seconds
        // in all, idling between tries.
        View nativeView = view(R.id.native_ad_container);
        assertEquals(View.VISIBLE, nativeView.getVisibility());
        assertFalse(((TextView) view(R.id.title_tv_640)).getText().toString().isEmpty());
        assertFalse(((TextView) view(R.id.desc_tv_640)).getText().toString().isEmpty());
        assertFalse(((TextView) view(R.id.click_bn_640)).getText().toString().isEmpty());
        ImageView image = view(R.id.img_iv_640);
        ImageView logo = view(R.id.logo_iv_640);
        for (int i = 0; i < 100 && (image.getDrawable() == null || logo.getDrawable() == null); i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(image.getDrawable());
        assertNotNull(logo.getDrawable());

        view(R.id.close_iv_640).performClick();
        assertEquals(View.INVISIBLE, nativeView.getVisibility());
        // Right after a close the used ad is gone, so opening again shows nothing until idle()
        // delivers the reload's onAdSuccess.
        AppActivity.openInterstitial();
        assertEquals(View.INVISIBLE, nativeView.getVisibility());
        idle();
        AppActivity.openInterstitial();
        assertEquals(View.VISIBLE, nativeView.getVisibility());
        AppActivity.closeInterstitial();
        assertEquals(View.INVISIBLE, nativeView.getVisibility());
    }

    @Test
    public void invalidNativeAdReloadsInsteadOfShowing() {
        launch();
        // A proxy whose every method returns false, so isAdValid() is false; passing it to the
        // listener replaces the loaded ad.
        INativeAdData invalid = (INativeAdData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {INativeAdData.class}, (proxy, method, args) -> false);
        AppActivity.nativeAdListener.onAdSuccess(Collections.singletonList(invalid));
        AppActivity.openIconNative();
        AppActivity.openInterstitial();
        // Neither the icon nor the interstitial shows an invalid ad; the following idle() delivers
        // a reloaded, valid ad.
        assertEquals(View.INVISIBLE, view(R.id.native_ad_container_icon).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.native_ad_container).getVisibility());
        idle();
        AppActivity.openInterstitial();
        assertEquals(View.VISIBLE, view(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void iconNativeOpensAndCloses() {
        launch();
        AppActivity.openIconNative();
        assertEquals(View.VISIBLE, view(R.id.native_ad_container_icon).getVisibility());
        AppActivity.closeIconNative();
        assertEquals(View.INVISIBLE, view(R.id.native_ad_container_icon).getVisibility());
    }

    @Test
    public void permissionResultStartsTheAdManager() {
        launch();
        // Launch is expected to ask for both permissions with request code 100.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(request.requestedPermissions));
        // A result for another request code must not start the ad manager, which logs one line
        // under MobAdManager when its init runs.
        activity.onRequestPermissionsResult(7, request.requestedPermissions, new int[] {-1, -1});
        assertTrue(logs("MobAdManager").isEmpty());
        // Both permissions denied (-1) still start the ad manager exactly once, so it waits for
        // the answer, not for a grant.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {-1, -1});
        assertEquals(1, logs("MobAdManager").size());
    }
}
