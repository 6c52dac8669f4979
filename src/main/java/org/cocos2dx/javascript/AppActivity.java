/*
 * Hosts the Cocos2d-x game surface, passes every activity lifecycle callback on to SDKWrapper, and
 * runs the game-center login and the HeyTap ad SDK (reward video, native interstitial and icon,
 * banner) for the JavaScript layer. onCreate stores the first instance in the static `that`, and
 * the static entry points (openReward, openBanner, openInterstitial, showToast and the rest) reach
 * the activity and its UI thread through it, so they must not run before onCreate. Ad objects and
 * the latest native ad data live in static fields shared by the SDK listeners and those entry
 * points. Reward results go back to the game by evaluating a script on the GL thread that calls
 * window.NativeAdCallback.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.hjq.toast.ToastUtils;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.nearme.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own reward-video listener: fetchAd passes `this` when it builds the
 * RewardVideoAd, so the video callbacks further down arrive here.
 */
public class AppActivity extends Cocos2dxActivity implements IRewardVideoAdListener{

    private Object JSBridge;
    /**
     * Built once in fetchAd; while it is null, isRewardReady returns false and openReward only
     * tries to load.
     */
    private static RewardVideoAd mRewardVideoAd;
    /**
     * Built once in fetchAd with nativeAdListener; the data it delivers feeds both the
     * interstitial and the icon ad.
     */
    private static NativeAd mNativeAd;
    /**
     * The one banner, built in fetchBannerAd; its view is moved between the bottom and the top
     * container and never shown in both.
     */
    public static BannerAd mBannerAd;
    /**
     * Holds the first instance created; onCreate sets it only while it is null, so a later
     * instance does not replace it.
     */
    public static AppActivity that;
    private static NativeAd mBannerNativeAd;
    /**
     * Latest usable native ad, or null while a load is pending or after a failure;
     * openInterstitial and openIconNative both read it.
     */
    private static INativeAdData mINativeAdData;
    private static INativeAdData mIBannerNativeAdData;
    /**
     * AQuery bound to this activity; it finds views by id across the whole content tree to set
     * their text and click handlers.
     */
    private static AQuery mAQuery;
    /**
     * Full-screen RelativeLayout placed over the GL view by addContentView; it holds every native
     * and banner view.
     */
    private RelativeLayout mAdContainer;
    private RelativeLayout mBannerAdContainer = null;
    private RelativeLayout mBannerTopAdContainer = null;
    private static View nativeView;
    private static View nativeBannerView;
    private static View nativeIconView;
    /**
     * Set to true only by onReward; onVideoPlayStart and the close report reset it, so each video
     * starts as not rewarded.
     */
    private static boolean rewarded = false;
    /**
     * Collects the permissions still missing so they can all be requested in one call.
     */
    private ArrayList<String> mNeedRequestPMSList = new ArrayList<String>();
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Whether the game currently wants a banner; the banner's onAdReady attaches the view only
     * while this is true.
     */
    private static boolean bannerShown;

    /**
     * Keeps only the first ad of a successful load and clears the data on any failure, so the show
     * methods request a reload instead of showing stale data.
     */
    public static INativeAdListener nativeAdListener = new INativeAdListener() {
        @Override
        public void onAdSuccess(List<INativeAdData> list) {
            Log.d("AppActivity", "Native onAdSuccess, list:" + (list == null ? -1 : list.size()));
            if (null != list && list.size() > 0) {
                // An empty or null list leaves the field as it was, and loadNative has already set
                // it to null before the load.
                mINativeAdData = list.get(0);
            }

        }

        @Override
        public void onAdFailed(NativeAdError nativeAdError) {
            Log.d("AppActivity", "Native onAdFailed Code: " + nativeAdError.getCode() + ", Message: " + nativeAdError.getMsg());
            mINativeAdData = null;
        }

        @Override
        public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
            Log.d("AppActivity", "Native onAdError Code: " + nativeAdError.getCode() + ", Message: " + nativeAdError.getMsg());
            mINativeAdData = null;
        }
    };

    /**
     * Same handling as nativeAdListener, but it fills mIBannerNativeAdData.
     */
    public static INativeAdListener nativeBannerAdListener = new INativeAdListener() {
        @Override
        public void onAdSuccess(List<INativeAdData> list) {
            Log.d("AppActivity", "Native onAdSuccess, list:" + (list == null ? -1 : list.size()));
            if (null != list && list.size() > 0) {
                mIBannerNativeAdData = list.get(0);
            }

        }

        @Override
        public void onAdFailed(NativeAdError nativeAdError) {
            Log.d("AppActivity", "Native onAdFailed Code: " + nativeAdError.getCode() + ", Message: " + nativeAdError.getMsg());
            mIBannerNativeAdData = null;
        }

        @Override
        public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
            Log.d("AppActivity", "Native onAdError Code: " + nativeAdError.getCode() + ", Message: " + nativeAdError.getMsg());
            mIBannerNativeAdData = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreenWithSystemUi(this.getWindow(),   true);
        // Both this and the full-screen call run even for an instance that returns early below.
        if (that == null) {
            that = this;
        }
        // An instance that is not the root of its task stops here, skipping SDK init, login, ad
        // views and the permission request; the static methods keep using the earlier `that`.
        if (!isTaskRoot()) {
            return;
        }
        // SDKWrapper is initialised before any lifecycle call is forwarded to it.
        SDKWrapper.getInstance().init(this);

        // The flag defaults to false, so a fresh install shows the agreement dialog.
        boolean agreed = getSharedPreferences("agreed_eula_privacy", MODE_PRIVATE).getBoolean("agreed", false);

        // The dialog does not block, so doLogin runs at once whether or not the user has agreed
        // yet.
        if (!agreed) {
            showEULADialog();
        }
        doLogin();

        Log.d("AppActivity", "AppActivity onCreate()");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // ImageLoader must be initialised before showImage is called by the native ad methods.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mAQuery = new AQuery(this);
        // Added with addContentView rather than setContentView so it lies on top of the game view
        // instead of replacing it.
        mAdContainer = new RelativeLayout(this);
        ViewGroup.LayoutParams adContainerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mAdContainer, adContainerParams);
        RelativeLayout.LayoutParams nativeViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nativeViewParams.setMargins(5, 5, 5, 5);
        // Interstitial layout, centred on screen and kept INVISIBLE until openInterstitial fills
        // and shows it.
        nativeView = getLayoutInflater().inflate(R.layout.activity_native_text_img_640_320, null);
        RelativeLayout.LayoutParams nativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nativeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        nativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mAdContainer.addView(nativeView, nativeParams);
        nativeView.setVisibility(View.INVISIBLE);

        // Icon ad layout, pinned to the right edge and vertically centred, hidden until
        // openIconNative.
        nativeIconView = getLayoutInflater().inflate(R.layout.activity_native_small_icon, null);
        RelativeLayout.LayoutParams nativeIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nativeIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        nativeIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mAdContainer.addView(nativeIconView, nativeIconParams);
        nativeIconView.setVisibility(View.INVISIBLE);

        // Bottom banner slot; bannerVisible fills it.
        mBannerAdContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams bannerAdContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerAdContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAdContainer.addView(mBannerAdContainer, bannerAdContainerParams);

        // Top banner slot; topBannerVisible fills it.
        mBannerTopAdContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams bannerAdTopContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerAdTopContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mAdContainer.addView(mBannerTopAdContainer, bannerAdTopContainerParams);
        // The permission result comes back later in onRequestPermissionsResult, so fetchAd runs
        // first; loadVideo skips loading until READ_PHONE_STATE is granted on versions below Q.
        checkAndRequestPermissions();
        fetchAd();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for RGB565 colour, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5,6, 5, 0, 16, 8);
        // Hands the new surface to SDKWrapper before the framework starts using it.
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        // This and the lifecycle overrides below only forward the event to SDKWrapper; some call
        // super first and some call it after SDKWrapper, and each keeps its own order.
        super.onResume();

        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper sees the event before super, which may finish the activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    /**
     * Builds one set of system UI flags and applies it to the decor view. Below Jelly Bean the
     * flag stays 0, which clears any hiding. On KitKat and later the value is the four layout and
     * hide bits plus IMMERSIVE_STICKY.
     */
    public static void setFullScreenWithSystemUi(final Window window, boolean isFirst){
        int flag = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            //布局延伸到状态栏和导航栏下方
            //全屏
            //隐藏导航栏
            flag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }



        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Sticky immersive mode makes a swipe show the bars only for a while instead of
            // leaving them on.
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flag);

        // Only the first call installs the listener; the listener calls back with false so it does
        // not install another copy of itself.
        if (isFirst){

            //系统栏重新显示时再次隐藏
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // No hiding flags remain, so the bars are showing again.
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE){
                        AppActivity.setFullScreenWithSystemUi(window,false);
                    }
                }
            });
        }

    }

    public static void showEULADialog() {
        // Posted to the UI thread so it can be called from any thread; from onCreate, which is
        // already on the UI thread, it runs at once.
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final View inflate = LayoutInflater.from(that).inflate(R.layout.privacy_dialog, null);

                final MaterialDialog dialog = new MaterialDialog
                        .Builder(that)
                        .customView(inflate, false)
                        .show();
                // Together with the key listener below, the user cannot leave the dialog except
                // through the start button.
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        // Returning true consumes every key, BACK included, so no key dismisses
                        // the dialog.
                        return true;
                    }
                });

                // The dialog is dismissed only when the box is checked; an unchecked press does
                // nothing.
                inflate.findViewById(R.id.btn_start_game).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean agreed = ((CheckBox)inflate.findViewById(R.id.chkbox_agreed_eula)).isChecked();
                        if (agreed) {
                            SharedPreferences.Editor editor = that.getSharedPreferences("agreed_eula_privacy", MODE_PRIVATE).edit();
                            editor.putBoolean("agreed", true);
                            // commit writes synchronously, so the flag is stored before the dialog
                            // goes away and the next launch skips the dialog.
                            editor.commit();
                            dialog.dismiss();
                        }
                    }
                });

                // Tapping the agreement text toggles the box by hand and then syncs the start
                // button to the new state.
                inflate.findViewById(R.id.tv_agree_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox chkbox = inflate.findViewById(R.id.chkbox_agreed_eula);
                        chkbox.setChecked(!chkbox.isChecked());

                        inflate.findViewById(R.id.btn_start_game).setEnabled(chkbox.isChecked());
                    }
                });

                // A click on the box itself has already toggled it, so this handler only syncs the
                // start button.
                inflate.findViewById(R.id.chkbox_agreed_eula).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox chkbox = inflate.findViewById(R.id.chkbox_agreed_eula);

                        inflate.findViewById(R.id.btn_start_game).setEnabled(chkbox.isChecked());
                    }
                });

                TextView eula = inflate.findViewById(R.id.tv_eula);
                // setFlags replaces the paint's whole flag set with the underline flag alone.
                eula.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                inflate.findViewById(R.id.tv_eula).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the licence text in a second dialog stacked on top of this one.
                        showEULAContentDialog("使用许可及服务协议", that.getString(R.string.user_agreement));
                    }
                });

                TextView privacy = inflate.findViewById(R.id.tv_privacy);
                privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                inflate.findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showEULAContentDialog("隐私协议", that.getString(R.string.privacy_policy));
                    }
                });

                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取dialog布局的参数
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Height is a fixed 1200 pixels while the width fills the screen.
                params.height = 1200;

                dialog.getWindow().setAttributes(params);
                // A transparent window background lets the custom layout supply its own look.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        });
    }

    /**
     * Shows a titled dialog whose body is the given HTML string rendered in a WebView. It touches
     * views directly and must run on the UI thread; its callers are click handlers, which already
     * do. Unlike the agreement dialog, it keeps the default cancel behaviour, and its cancel
     * button dismisses it.
     */
    public static void showEULAContentDialog(String title, String content) {

        final View inflate = LayoutInflater.from(that).inflate(R.layout.privacy_dialog_content, null);
        TextView titleView = inflate.findViewById(R.id.tv_title);
        titleView.setText(title);

        WebView webView = inflate.findViewById(R.id.web_content);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // A null base URL and the explicit "utf-8" make the WebView read the content as UTF-8 HTML
        // text.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        final MaterialDialog dialog = new MaterialDialog
                .Builder(that)
                .customView(inflate, false)
                .show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取dialog布局的参数

        inflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = 1200;

        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Passes the request straight on to the game-center SDK.
     */
    public static void jumpLeisureSubject() {
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }

    public static void showToast(final String content) {
        Log.d("AppActivity", "showToast: " + content);
        // Posting to the UI thread lets the game call this from the GL thread.
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(content);
            }
        });
    }

    /**
     * Every BACK key event is consumed, and its key-up is handed to the game center's exit flow.
     * The activity finishes only when exitGame is called; any other outcome leaves the game
     * running.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent){
        Log.d("AppActivity", "Key Code: " + keyEvent.getKeyCode());
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // Key-down and repeat events are consumed without action, so the exit flow starts once
            // per press, on key-up.
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            Log.d("AppActivity", "that为空？"+(that==null));
            GameCenterSDK.getInstance().onExit(this, new GameExitCallback() {
                @Override
                public void exitGame() {//用户确认退出后结束游戏
                    Log.d("AppActivity", "用户确认退出");
                    // SDKWrapper is told before finish so it sees the exit while the activity is
                    // still alive.
                    SDKWrapper.getInstance().onBackPressed();
                    AppActivity.this.finish();
                }
            });
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * First step of a chain: login success asks for token and ssoid, which in turn fetches user
     * info. Login failure is ignored and the chain stops there.
     */
    private void doLogin() {
        GameCenterSDK.getInstance().doLogin(this, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                doGetTokenAndSsoid();
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
            }
        });
    }

    /**
     * Both results of the user-info request are discarded; the call only completes the chain
     * started by doLogin.
     */
    private void doGetUserInfoByCpClient(String token, String ssoid) {
        GameCenterSDK.getInstance().doGetUserInfo(
                new ReqUserInfoParam(token, ssoid),
                new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                    }
                });
    }

    /**
     * Parses the success string as JSON with "token" and "ssoid" keys. If either key is missing or
     * the text is not JSON, getString throws JSONException, which is printed, and the user-info
     * request is skipped.
     */
    public void doGetTokenAndSsoid() {
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String token = jsonObject.getString("token");
                    String ssoid = jsonObject.getString("ssoid");
                    doGetUserInfoByCpClient(token, ssoid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
            }
        });
    }

    public static boolean isOppo() {
        Log.d("AppActivity", Build.BRAND);
        // Matches the brand case-insensitively, so "OPPO" and "oppo" both count.
        return Build.BRAND.equalsIgnoreCase("realme") || Build.BRAND.equalsIgnoreCase("oppo");
    }

    /**
     * Loads the reward video only when the required permission is held and the ad object exists;
     * the fetch timeout is 3000 ms.
     */
    private void loadVideo(){
        if (hasNecessaryPMSGranted() && mRewardVideoAd != null) {
            RewardVideoAdParams adParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
            mRewardVideoAd.loadAd(adParams);
        }
    }

    private void loadNative(){
        if (hasNecessaryPMSGranted() && mNativeAd != null) {
            mNativeAd.loadAd();
            // Clears the previous ad once a load has started, so show calls treat it as absent
            // until nativeAdListener stores the new one.
            mINativeAdData = null;
        }
    }

    private void loadNativeBanner(){
        if (hasNecessaryPMSGranted() && mBannerNativeAd != null) {
            mBannerNativeAd.loadAd();
            mIBannerNativeAdData = null;
        }
    }

    /**
     * Creates each ad object only on the first call; later calls leave existing objects alone. The
     * banner is built on the UI thread by fetchBannerAd. The native ad calls loadAd directly
     * rather than through loadNative, so that first load does not check permissions.
     */
    public void fetchAd(){
        if (mBannerAd == null){
            fetchBannerAd();
        }

        if (mRewardVideoAd == null) {
            mRewardVideoAd = new RewardVideoAd(this, "YOUR_REWARD_VIDEO_POS_ID", this);
            loadVideo();
        }
        if (mNativeAd == null) {
            mNativeAd = new NativeAd(this, "YOUR_NATIVE_POS_ID", nativeAdListener);
            mNativeAd.loadAd();
        }
    }

    /**
     * Builds a new BannerAd on the UI thread, replacing any earlier one, and starts loading it.
     * Its listener keeps the banner alive: a failure retries after 10 s, and a close hides the
     * view and reloads after 20 s.
     */
    public void fetchBannerAd(){
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("AppActivity","fetchBanner1");
                mBannerAd = new BannerAd(that, "YOUR_BANNER_POS_ID");
                Log.d("AppActivity","fetchBanner2");
                mBannerAd.setAdListener(new IBannerAdListener() {
                    @Override
                    public void onAdReady() {
                        // A banner that becomes ready while the game has not asked for one stays
                        // detached until openBanner calls bannerVisible; when it is attached here,
                        // it always goes to the bottom slot.
                        if (bannerShown){
                            bannerVisible();
                        }
                    }
                    @Override
                    public void onAdFailed(String msg) {
                    }
                    @Override
                    public void onAdFailed(int code, String msg) {
                        // Retries on the main looper 10000 ms after a coded failure; the
                        // single-string failure does not retry.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBannerAd.loadAd();
                            }
                        }, 10000);
                    }
                    @Override
                    public void onAdShow() { }

                    @Override
                    public void onAdClick() { }

                    @Override
                    public void onAdClose() {
                        bannerInvisible();
                        // The reload after a close waits 20000 ms and is skipped if the field has
                        // become null.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mBannerAd != null){
                                    mBannerAd.loadAd();
                                }
                            }
                        }, 20000);
                    }
                });

                mBannerAd.loadAd();
                Log.d("AppActivity","加载banner");
            }
        });
    }

    @Override
    public void onAdSuccess() {
        Log.d("AppActivity","onAdSuccess()");
    }

    @Override
    public void onAdFailed(String msg) {
        Log.d("AppActivity","onAdFailed1() " + msg);
    }

    @Override
    public void onAdFailed(int code, String msg) {
        Log.d("AppActivity","onAdFailed2() " + code + " " + msg);

        // Handler() binds to the looper of the thread delivering this callback; the reload runs
        // there 5000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideo();
            }
        }, 5000);
    }

    @Override
    public void onAdClick(long currentPosition) {
        Log.d("AppActivity","onAdClick()");

    }

    @Override
    public void onVideoPlayStart() {
        Log.d("AppActivity","onVideoPlayStart()");
        // Resetting here keeps a reward from an earlier video from being reported for this one.
        rewarded = false;
    }

    @Override
    public void onVideoPlayComplete() {
        Log.d("AppActivity","onVideoPlayComplete()");

        // Starts loading the next video so one is ready for the next request.
        loadVideo();
    }

    @Override
    public void onVideoPlayError(String msg) {
        Log.d("AppActivity","onVideoPlayError() " + msg);
        // Same 5000 ms delayed reload as after a load failure.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideo();
            }
        }, 5000);
    }

    @Override
    public void onVideoPlayClose(long currentPosition) {
        Log.d("AppActivity","onVideoPlayClose()");
        //通知JS层激励结果
        that.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Concatenating the boolean writes the literal true or false into the script,
                // which calls window.NativeAdCallback only when the game has defined it.
                String command = "if (window[\"NativeAdCallback\"] != null) {\n" +
                        "    window[\"NativeAdCallback\"](" + rewarded + ");\n" +
                        "}";
                // Reset only after the value is built into the command, so this report carries the
                // outcome of the video just closed: true if onReward fired, otherwise false.
                rewarded = false;
                Log.d("AppActivity", command);
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });

        // Reloads at once after the close, ready for the next reward request.
        loadVideo();
    }

    @Override
    public void onLandingPageOpen() {
        Log.d("AppActivity","onLandingPageOpen()");
    }

    @Override
    public void onLandingPageClose() {
        Log.d("AppActivity","onLandingPageClose()");
    }

    @Override
    public void onReward(Object... objects) {
        Log.d("AppActivity","onReward() " + objects);
        // Set before the GL-thread post so the script built there reads true; onVideoPlayClose
        // later reports the same value again and then resets it.
        rewarded = true;
        //通知JS层激励结果
        that.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String command = "if (window[\"NativeAdCallback\"] != null) {\n" +
                        "    window[\"NativeAdCallback\"](" + rewarded + ");\n" +
                        "}";
                Log.d("AppActivity", command);
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }

    /**
     * Returns true only when a loaded video is ready. When the object exists but is not ready, a
     * load starts and the caller gets false now and must ask again later; a null ad object returns
     * false without loading.
     */
    public static boolean isRewardReady(){
        if (mRewardVideoAd == null){
            return false;
        }
        if (mRewardVideoAd.isReady()){
            return true;
        }
        that.loadVideo();
        return false;
    }

    public static void openReward(){
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no video is ready it only starts a load and shows nothing, so the game gets
                // no NativeAdCallback for this request.
                if (mRewardVideoAd == null || !mRewardVideoAd.isReady()){
                    that.loadVideo();
                    return;
                }
                mRewardVideoAd.showAd();
            }
        });
    }

    /**
     * Moves the banner view into the bottom slot. The top slot is emptied first because a view can
     * have only one parent, and adding the same ad view while it is still in the top container
     * would fail.
     */
    public void  bannerVisible(){
        Log.d("AppActivity","bannerVisible");
        mBannerAdContainer.removeAllViews();
        if (mBannerAdContainer != null) {
            topbannerInvisible();
            View bview = mBannerAd.getAdView();
            if (mBannerAd.getAdView() != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mBannerAdContainer.addView(bview, params);
            }
        }
    }

    /**
     * Mirror of bannerVisible for the top slot; the bottom slot is emptied first for the same
     * single-parent reason.
     */
    public void  topBannerVisible(){
        Log.d("AppActivity","topBannerVisible");
        mBannerTopAdContainer.removeAllViews();
        if (mBannerTopAdContainer != null) {
            bannerInvisible();
            View bview = mBannerAd.getAdView();
            if (mBannerAd.getAdView() != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mBannerTopAdContainer.addView(bview, params);
            }
        }
    }

    /**
     * Detaches the banner view only; the ad object and bannerShown are left unchanged.
     */
    public void bannerInvisible(){
        Log.d("AppActivity","bannerInvisible");
        mBannerAdContainer.removeAllViews();
    }

    public void topbannerInvisible(){
        Log.d("AppActivity","topbannerInvisible");
        mBannerTopAdContainer.removeAllViews();
    }

    /**
     * Records the wish for a banner before acting. With no banner yet it fetches one, and
     * onAdReady then shows it because bannerShown is already true; otherwise the existing view is
     * attached at once.
     */
    public static void openBanner(){
        Log.d("AppActivity","openBanner");
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerShown = true;
                if (mBannerAd == null){
                    that.fetchBannerAd();
                }else {
                    that.bannerVisible();
                }
            }
        });
    }

    /**
     * Same flow as openBanner; when the banner has to be fetched first, onAdReady attaches it
     * through bannerVisible, so that first showing lands in the bottom slot.
     */
    public static void openTopBanner(){
        Log.d("AppActivity","openTopBanner");
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerShown = true;
                if (mBannerAd == null){
                    that.fetchBannerAd();
                }else {
                    that.topBannerVisible();
                }
            }
        });
    }

    public static void closeBanner(){
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag also stops a later onAdReady from putting the banner back.
                bannerShown = false;
                Log.d("AppActivity","closeBanner");
                that.bannerInvisible();
            }
        });
    }

    public static void closeTopBanner(){
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerShown = false;
                Log.d("AppActivity","closeTopBanner");
                that.topbannerInvisible();
            }
        });
    }

    /**
     * Universal Image Loader fetches the URL and sets the image on the view when it arrives.
     */
    private static void showImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    private static int adMsg = -1;

    /**
     * Returns AppApplication.level unchanged.
     */
    public static int adContorl(){
        return AppApplication.level;
    }

    /**
     * Shows the icon-style native ad from the same data the interstitial uses. When there is no
     * data, or the ad is no longer valid, it starts a new load and shows nothing; the caller must
     * try again later.
     */
    public static void openIconNative(){
        Log.d("AppActivity", "展示图标样式原生广告");
        if (mINativeAdData != null) {

            that.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mINativeAdData.isAdValid()) {
                        Log.d("AppActivity", "图标原生广告有效");
                        nativeIconView.setVisibility(View.VISIBLE);
                        if (mINativeAdData.getIconFiles() != null && mINativeAdData.getIconFiles().size() > 0) {
                            // Uses the first icon file only; with no icon files the view is shown
                            // without setting an image.
                            showImage(mINativeAdData.getIconFiles().get(0).getUrl(), that.findViewById(R.id.icon_iv_icon));
                        }

                        // Clicks are passed to the ad data so the SDK records them and opens the
                        // ad target.
                        mAQuery.id(R.id.native_ad_container_icon).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mINativeAdData.onAdClick(view);
                            }
                        });
                        // Reports the exposure to the SDK with the container that is now visible.
                        mINativeAdData.onAdShow(that.findViewById(R.id.native_ad_container_icon));

                    } else {
                        that.loadNative();
                    }
                }
            });
        } else {
            that.loadNative();
        }
    }

    public static void closeIconNative(){
        // Only hides the view; unlike closeInterstitial, it does not start a new load.
        nativeIconView.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills and shows the centred native layout from mINativeAdData on the UI thread. The main
     * image is the first image file, else the first icon file, else none. Close and the
     * call-to-action button both start a new load, which clears the data until the next ad
     * arrives.
     */
    public static void openInterstitial(){
        Log.d("AppActivity", "展示插屏");
        if (mINativeAdData != null) {

            that.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mINativeAdData.isAdValid()) {
                        Log.d("AppActivity", "插屏有效");
                        nativeView.setVisibility(View.VISIBLE);
                        if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                            INativeAdFile file = mINativeAdData.getImgFiles().get(0);
                            showImage(file.getUrl(), that.findViewById(R.id.img_iv_640));
                            Log.d("AppActivity", "native title image url: " + file.getUrl());
                        } else if (mINativeAdData.getIconFiles() != null && mINativeAdData.getIconFiles().size() > 0) {
                            INativeAdFile file = mINativeAdData.getIconFiles().get(0);
                            showImage(file.getUrl(), that.findViewById(R.id.img_iv_640));
                            Log.d("AppActivity", "native icon image url: " + file.getUrl());
                        } else {
                            Log.d("AppActivity", "native title image url not available ");
                        }

                        mAQuery.id(R.id.img_iv_640).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mINativeAdData.onAdClick(view);
                            }
                        });
                        if (mINativeAdData.getLogoFile() != null) {
                            showImage(mINativeAdData.getLogoFile().getUrl(), that.findViewById(R.id.logo_iv_640));

                        }

                        // Missing title or description text is shown as an empty string.
                        mAQuery.id(R.id.title_tv_640).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
                        mAQuery.id(R.id.desc_tv_640).text(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");

                        mAQuery.id(R.id.close_iv_640).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hiding and reloading on close means the next openInterstitial
                                // shows a fresh ad.
                                nativeView.setVisibility(View.INVISIBLE);
                                that.loadNative();
                            }
                        });

                        mAQuery.id(R.id.click_bn_640).text(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "").clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mINativeAdData.onAdClick(view);
                                // The click is reported first, then a load starts that replaces
                                // the data for the next showing.
                                that.loadNative();
                            }
                        });

                        // Reports the exposure with the full interstitial container.
                        mINativeAdData.onAdShow(that.findViewById(R.id.native_ad_container));

                    } else {
                        Log.d("AppActivity", "原生广告失效，重新加载");
                        that.loadNative();
                    }
                }
            });
        } else {
            that.loadNative();
        }
    }

    public static void closeInterstitial(){
        // Same hide-and-reload as the in-view close button, for callers in the game.
        nativeView.setVisibility(View.INVISIBLE);
        that.loadNative();
    }

    /**
     * Collects the missing permissions and asks for them all at once. READ_PHONE_STATE is checked
     * only below Android Q, while storage and fine location are checked on every version.
     * requestPermissions is called only when at least one is missing, and the ad SDK init in
     * onRequestPermissionsResult follows from that request.
     */
    private void checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (mNeedRequestPMSList.size() != 0) {
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch(requestCode){
            case REQUEST_PERMISSIONS_CODE:
                // Only READ_PHONE_STATE below Q decides the outcome; denied storage or location
                // still lets init go ahead.
                if (hasNecessaryPMSGranted()) {
                    InitParams initParams = new InitParams.Builder()
                            .setDebug(false)
                            .build();

                    // Both init results are ignored; the ad loads do not wait for them.
                    MobAdManager.getInstance().init(this, "YOUR_MOBAD_APP_ID", initParams, new IInitListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailed(String s) {
                        }
                    });
                } else {
                    // When the needed permission is denied, a new AppActivity is started and this
                    // one finishes, which runs onCreate and the permission request again.
                    startActivity(new Intent(this, AppActivity.class));
                    finish();
                }
                break;
        }
    }

    /**
     * True on Android Q and later in every case; below Q it is true only when READ_PHONE_STATE is
     * granted. Storage and location grants do not affect the result.
     */
    private boolean hasNecessaryPMSGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
