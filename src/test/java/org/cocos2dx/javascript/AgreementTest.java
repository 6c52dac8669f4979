/*
 * Checks the first-run dialog. Agreement is stored as the boolean "agreed" in the preferences file
 * agreed_eula_privacy, and the start button works only while the box is ticked. A back press does
 * not dismiss the dialog, and once agreement is stored the dialog never appears. The privacy link
 * opens a second dialog whose WebView holds the policy string.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nearme.gamecenter.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The first-run agreement and its texts. */
public class AgreementTest extends AppTestBase {

    /**
     * Mode 0 is MODE_PRIVATE; this gives false when the key was never written.
     */
    private boolean agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("agreed_eula_privacy", 0).getBoolean("agreed", false);
    }

    @Test
    public void tickingAndStartingStoresAgreementAndCloses() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.chkbox_agreed_eula).performClick();
        assertTrue(dialog.findViewById(R.id.btn_start_game).isEnabled());
        dialog.findViewById(R.id.btn_start_game).performClick();
        assertTrue(agreed());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startUntickedKeysAndLabelFollowTheRules() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox box = dialog.findViewById(R.id.chkbox_agreed_eula);
        // Pressing start before ticking, then both halves of a back press, must leave the dialog
        // up and nothing stored.
        dialog.findViewById(R.id.btn_start_game).performClick();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(agreed());

        // The label toggles the box both ways, and the start button's enabled state follows the
        // box each time.
        dialog.findViewById(R.id.tv_agree_text).performClick();
        assertTrue(box.isChecked());
        assertTrue(dialog.findViewById(R.id.btn_start_game).isEnabled());
        dialog.findViewById(R.id.tv_agree_text).performClick();
        assertFalse(box.isChecked());
        assertFalse(dialog.findViewById(R.id.btn_start_game).isEnabled());
    }

    @Test
    public void noDialogOnceAgreed() {
        // commit() writes synchronously, so the value is in place before the activity reads it
        // during launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("agreed_eula_privacy", 0).edit().putBoolean("agreed", true).commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void linkOpensTheTextAndItsButtonClosesIt() {
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy).performClick();
        Dialog content = ShadowDialog.getLatestDialog();
        assertEquals("隐私协议", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        WebView web = content.findViewById(R.id.web_content);
        // The WebView is filled through loadDataWithBaseURL with the privacy_policy string, not
        // loaded from a URL.
        assertEquals(activity.getString(R.string.privacy_policy), shadowOf(web).getLastLoadDataWithBaseURL().data);
        content.findViewById(R.id.btn_cancel).performClick();
        assertFalse(content.isShowing());
    }
}
