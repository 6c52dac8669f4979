/*
 * Checks start-up, full-screen handling, the lifecycle, and the static helpers the script calls.
 * The start test inspects the window flags, the content tree, the game-center log and reward
 * readiness, then drives a long lifecycle chain through the controller. The other tests call the
 * statics directly; two of them need no launch.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.gamecenter.NativeLibrary;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The start and lifecycle, and the small statics the script calls. */
public class AppActivityTest extends AppTestBase {

    @Test
    public void startShowsTheGameWithItsOverlayAndLivesThroughItsLifecycle() {
        launch();
        View decor = activity.getWindow().getDecorView();
        // Launch must leave the window in full-screen mode.
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Exactly two content children: the Cocos GL view first, then an overlay whose first child
        // starts hidden.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(View.INVISIBLE, ((ViewGroup) content.getChildAt(1)).getChildAt(0).getVisibility());
        assertTrue(logs("GameCenterSDK").get(0).startsWith("init"));
        assertTrue(AppActivity.isRewardReady());

        // After the flags are cleared and the change is dispatched, the activity must set full
        // screen again.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The test passes as long as no callback in this lifecycle chain throws.
        controller.pause().resume().pause().stop().restart().start().resume().pause().stop().destroy();
    }

    @Test
    public void showToastShowsTheText() {
        launch();
        AppActivity.showToast("金币不足");
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isOppoMatchesEitherBrand() {
        // Build.BRAND is a static final field, so ReflectionHelpers writes it; OPPO and realme
        // both count, and google does not.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "OPPO");
        assertTrue(AppActivity.isOppo());
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "realme");
        assertTrue(AppActivity.isOppo());
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "google");
        assertFalse(AppActivity.isOppo());
    }

    @Test
    public void adContorlReturnsTheLevel() {
        // freshProcess resets level to 0 before each test, so the value 2 can only come from this
        // write.
        AppApplication.level = 2;
        assertEquals(2, AppActivity.adContorl());
    }

    @Test
    public void loadLibraryIsFalseWithoutTheNativeLibrary() {
        // The native library is not present in a JVM test run, so loadLibrary reports false.
        assertFalse(NativeLibrary.loadLibrary());
    }
}
