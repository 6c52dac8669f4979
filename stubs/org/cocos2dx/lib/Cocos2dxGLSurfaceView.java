// Stand-in for the Cocos2d-x engine's Java side (not served by any registry, not rebuilt): the game
// view, with no renderer and no native library.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
