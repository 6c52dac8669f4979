package org.cocos2dx.javascript;

import android.app.Application;

import com.hjq.toast.ToastUtils;

public class AppApplication extends Application {
    /** Ad control level that the game reads through AppActivity.adContorl(). */
    public static int level;

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
    }
}
