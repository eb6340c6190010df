/*
 * Checks DialogUtil from a fully set-up main screen: the confirm dialog's title, message, button
 * labels and listener wiring, then the tip toast. The dialog is shown once for each button. Each
 * time, the newest alert dialog is fetched and one button is clicked, and the `clicked` list
 * records which listener ran and in what order.
 */
package ixvaria.personal.Util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ixvaria.personal.RecorderTestCase;
import ixvaria.personal.android.BabyRecorderActivity;

public class DialogUtilTest extends RecorderTestCase {
	@Test
	public void confirmDialogOffersEditAndDeleteAndTipIsShort() {
		DialogUtil dialogs = DialogUtil.getInstance(Robolectric.buildActivity(BabyRecorderActivity.class).setup().get());
		List<String> clicked = new ArrayList<>();
		DialogInterface.OnClickListener edit = (dialog, which) -> clicked.add("edit");
		DialogInterface.OnClickListener del = (dialog, which) -> clicked.add("del");

		// The positive button is clicked first and the negative one second. So the expected
		// `["edit", "del"]` shows that positive is wired to the edit listener and negative to the
		// delete listener.
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			dialogs.ShowConfirmDelDialog("删除这条记录？", edit, del);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确认", shadowOf(dialog).getTitle().toString());
			assertEquals("删除这条记录？", shadowOf(dialog).getMessage().toString());
			assertEquals("编辑", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			assertEquals("删除", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			dialog.getButton(button).performClick();
			// Idling the main looper lets anything the click queued run before the next dialog is
			// shown and fetched.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(List.of("edit", "del"), clicked);

		dialogs.ShowTip("已删除");
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		// Tips must use the short toast duration, not only carry the text.
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}
}
