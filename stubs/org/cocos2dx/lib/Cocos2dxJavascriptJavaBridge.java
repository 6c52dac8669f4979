// Stand-in for the Cocos2d-x engine's Java side (not served by any registry, not rebuilt): no
// script engine runs here, so a script handed to the game is logged instead.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
