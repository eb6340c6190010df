/*
 * Reaches the formula-feed form the way a user does. The setup clicks the main screen's first
 * button, takes the intent it started for a result, and builds BRWeiNai from that intent. The
 * first test fills the amount with the preset buttons, picks a time and saves. It then reads the
 * row back and hands a result to the main screen so its list shows the record. The second test
 * checks that text that is not a number is refused.
 */
package ixvaria.personal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import ixvaria.personal.RecorderTestCase;

public class BRWeiNaiTest extends RecorderTestCase {
	private BabyRecorderActivity main;
	private IntentForResult request;
	private BRWeiNai form;

	/** The main screen's 喂奶 button opens the form, as the user does it. */
	@Before
	public void openForm() {
		main = Robolectric.buildActivity(BabyRecorderActivity.class).setup().get();
		main.findViewById(R.id.button1).performClick();
		assertEquals("请填写喂奶信息", ShadowToast.getTextOfLatestToast());
		// The form is started for a result, so the main screen's list can be refreshed when the
		// result comes back.
		request = shadowOf(main).getNextStartedActivityForResult();
		form = Robolectric.buildActivity(BRWeiNai.class, request.intent).setup().get();
	}

	@Test
	public void formulaFeedIsSavedWithAmountAndTimeAndListed() {
		EditText amount = form.findViewById(R.id.editText1);
		// The buttons are clicked out of id order. The last one, button3, leaves "90ml" in the
		// field, and that is the amount that gets saved.
		int[] buttons = { R.id.button1, R.id.button2, R.id.button4, R.id.button3 };
		String[] amounts = { "30ml", "60ml", "120ml", "90ml" };
		for (int i = 0; i < buttons.length; i++) {
			form.findViewById(buttons[i]).performClick();
			assertEquals(amounts[i], amount.getText().toString());
		}
		TimePicker picker = form.findViewById(R.id.timePicker1);
		picker.setHour(8);
		picker.setMinute(30);
		// button5 saves the form; the picker's 08:30 replaces the hour and minute of the current
		// time.
		form.findViewById(R.id.button5).performClick();

		assertTrue(form.isFinishing());
		assertEquals("信息已经保存成功", ShadowToast.getTextOfLatestToast());
		Cursor cursor = store().select();
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		// Columns are joined as name, action number, then amount and unit with no space between
		// them. Here 1 is the formula kind, and 90 with "ml" gives "90ml".
		assertEquals("配方奶 1 90ml", cursor.getString(cursor.getColumnIndex("actionName")) + " "
				+ cursor.getInt(cursor.getColumnIndex("actionNum")) + " "
				+ cursor.getInt(cursor.getColumnIndex("LactationNumber"))
				+ cursor.getString(cursor.getColumnIndex("unitName")));
		// Only the first 16 characters are compared, so seconds are ignored. The date must be
		// today, and the time must be the picked 08:30.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd 08:30").format(new Date()),
				cursor.getString(cursor.getColumnIndex("createTime")).substring(0, 16));
		cursor.close();

		// A cancelled result with no data is enough for the main screen to relist; the new record
		// then heads today's row.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals("08:30 配方奶90ml", record(history(main).getChildAt(0), 0));
	}

	@Test
	public void textThatIsNoNumberSavesNothing() {
		((EditText) form.findViewById(R.id.editText1)).setText("90 ml");
		// "90 ml" has a space, so it does not parse as a number. The form shows a hint, stays open
		// and stores nothing.
		form.findViewById(R.id.button5).performClick();

		assertEquals("您输入的内容不是数字吧？", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(0, count(store().select()));
	}
}
