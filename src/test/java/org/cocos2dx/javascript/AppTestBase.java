/*
 * Shared Robolectric base. Each test first calls launch(), which fills controller and activity; it
 * then drives the main looper with idle() or advance() and reads results through logs(), field()
 * and view(). After each test the image loader is torn down.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.nearme.game.sdk.GameCenterSDK;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts each test as a fresh process would: the statics that the app and the game-center
 * stand-in keep for the life of the process are set back first, then the app starts from its
 * launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {AppActivity.class, AppApplication.class, GameCenterSDK.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static finals are skipped because reflection cannot set them; fields whose names
                // end in Listener keep their values.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getName().endsWith("Listener")) {
                    field.setAccessible(true);
                    Class<?> t = field.getType();
                    // Primitive booleans become false, ints become 0, and every other type is set
                    // to null.
                    field.set(null, t == boolean.class ? false : t == int.class ? (Object) 0 : null);
                }
            }
        }
    }

    @After
    public void stopImageLoader() {
        // ImageLoader is a process-wide singleton; destroying it lets the next test's activity
        // init it afresh instead of finding it already set up.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    void launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible; the idle() that follows runs the callbacks posted meanwhile.
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Runs only tasks due at the current looper time; delayed retries need advance().
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Only the message texts, in logging order.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Reads a field declared on the given class itself, private ones included; inherited fields
     * are not found this way.
     */
    static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }
}
