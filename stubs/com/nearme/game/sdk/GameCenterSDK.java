// Stand-in for the game-center SDK (a sign-in service, not served by any registry, not rebuilt):
// the player signs in on this device, and the exit flow is a plain confirm dialog.
package com.nearme.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Each doLogin replaces the token with a fresh random UUID and derives the ssoid from that token's
 * hash, where the real SDK gets both from its sign-in service. doGetTokenAndSsoid fails before any
 * login, and doGetUserInfo accepts only the latest pair.
 */
public class GameCenterSDK {
    private static final String TAG = "GameCenterSDK";
    private static GameCenterSDK sInstance;

    private String mToken;
    private String mSsoid;

    public static GameCenterSDK getInstance() {
        if (sInstance == null) {
            sInstance = new GameCenterSDK();
        }
        return sInstance;
    }

    public static void init(String appSecret, Context context) {
        Log.d(TAG, "init " + context.getPackageName());
        getInstance();
    }

    public void doLogin(Context context, ApiCallback callback) {
        mToken = UUID.randomUUID().toString();
        mSsoid = String.valueOf(Math.abs(mToken.hashCode()));
        callback.onSuccess("login success");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (mToken == null) {
            callback.onFailure("not logged in", -1);
            return;
        }
        callback.onSuccess(json("token", mToken, "ssoid", mSsoid));
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        if (mToken == null || !mToken.equals(param.getToken()) || !mSsoid.equals(param.getSsoid())) {
            callback.onFailure("invalid token", -2);
            return;
        }
        Log.i(TAG, "user info for " + mSsoid);
        callback.onSuccess(json("ssoid", mSsoid, "userName", "玩家" + mSsoid));
    }

    public void onExit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.exitGame();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** There is no game-center app here to open. */
    public void jumpLeisureSubject() {
        Log.i(TAG, "jumpLeisureSubject");
    }

    private static String json(String k1, String v1, String k2, String v2) {
        try {
            return new JSONObject().put(k1, v1).put(k2, v2).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
