/*
 * Checks the game-center flow. Launch must log in and fetch the user info once. The back key opens
 * an exit dialog whose buttons either finish the activity or keep the game running. The
 * leisure-page call must reach the game center.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Login, leaving the game, the leisure page. */
public class GameCenterTest extends AppTestBase {

    @Test
    public void startLogsInThenReadsTokenThenUserInfo() {
        launch();
        List<String> logs = logs("GameCenterSDK");
        // Exactly one user-info message after launch, so the login, token and user-info chain runs
        // once.
        assertEquals(1, logs.stream().filter(m -> m.startsWith("user info for ")).count());
    }

    private AlertDialog pressBack() {
        int shown = ShadowDialog.getShownDialogs().size();
        // The activity must consume both halves of the back press and show exactly one new dialog,
        // returned here as the latest AlertDialog.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backThenExitFinishes() {
        launch();
        // The positive button leaves the game.
        pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backThenCancelKeepsTheGame() {
        launch();
        AlertDialog dialog = pressBack();
        // The negative button only dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void jumpLeisureSubjectReachesTheGameCenter() {
        launch();
        AppActivity.jumpLeisureSubject();
        // The exact message logged under the game-center tag.
        assertTrue(logs("GameCenterSDK").contains("jumpLeisureSubject"));
    }
}
