/*
 * Drives the main screen end to end. This covers the launcher entry, the quick-record buttons, the
 * history list of day rows that each hold a nested list of records, long-press delete, temperature
 * readings and voice commands. Tests that need history save records through the shared store
 * before starting the activity, so the first binding of the list already holds them. The touch
 * helpers send real MotionEvents and advance the main looper clock so that press timers fire.
 * Reflection reads the adapters' private cursor fields to check that a rebind closes them.
 */
package ixvaria.personal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import ixvaria.personal.RecorderTestCase;
import ixvaria.personal.model.ActionNumEnum;

public class BabyRecorderActivityTest extends RecorderTestCase {
	/** Starts the manifest's launcher activity, as Android does. */
	private static BabyRecorderActivity start() {
		// The package manager resolves the manifest's launcher entry. Checking its class ties the
		// test to what Android would actually start.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ixvaria.personal.android");
		assertEquals(BabyRecorderActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(BabyRecorderActivity.class, launch).setup().get();
	}

	/** Formula 08:30 and stool 21:45 on 2026-12-02, breast milk 10:05 on 2026-12-01. */
	private static void saveTwoDays() {
		// Three records over two days: the newest day has two records and the older day has one.
		save("母乳", ActionNumEnum.MuRu, 1, "次", at(2026, 12, 1, 10, 5));
		save("配方奶", ActionNumEnum.WeiNai, 120, "ml", at(2026, 12, 2, 8, 30));
		save("大便", ActionNumEnum.Dabian, 1, "次", at(2026, 12, 2, 21, 45));
	}

	/** A finger on a row's date, held for holdMillis, then lifted. */
	private static void touch(ListView list, int position, long holdMillis) {
		View row = list.getChildAt(position);
		// The point is 5 px inside the row's top-left corner. Row left and top are in the list's
		// coordinates, which is the frame the list's touch events use.
		float x = row.getLeft() + 5, y = row.getTop() + 5;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the looper clock by the hold time runs any press callbacks the list scheduled
		// while the finger is down. A hold of 0 makes a plain tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// A further second lets the click handling that follows the lift run before the test
		// checks the views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void longPress(ListView list, int position) {
		// The list waits the tap timeout before it starts its long-press timer, so the hold covers
		// both timeouts.
		touch(list, position, ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout());
	}

	private static int deleteButton(ListView list, int position) {
		// Visibility of the delete button inside the day row at that position.
		return list.getChildAt(position).findViewById(R.id.imageButton2).getVisibility();
	}

	private static int icon(View dayRow, int i) {
		View item = ((ListView) dayRow.findViewById(R.id.listView1)).getChildAt(i);
		// The drawable's resource id is compared with R.drawable ids to check which icon a record
		// got.
		return shadowOf(((ImageView) item.findViewById(R.id.imgActionIcon)).getDrawable()).getCreatedFromResId();
	}

	/** The cursor an adapter holds in the given field. */
	private static Cursor cursor(ListAdapter adapter, String field) throws Exception {
		// getDeclaredField only sees fields declared on the adapter's own class, not inherited
		// ones, so the name must match the concrete adapter.
		Field cursor = adapter.getClass().getDeclaredField(field);
		cursor.setAccessible(true);
		return (Cursor) cursor.get(adapter);
	}

	@Test
	public void opensWithTitleButtonsTemperatureAndHistory() {
		BabyRecorderActivity activity = start();

		assertEquals("宝贝记录器", activity.getTitle().toString());
		assertEquals("喂奶", text(activity.getWindow().getDecorView(), R.id.button1));
		assertEquals("母乳", text(activity.getWindow().getDecorView(), R.id.Button01));
		assertEquals("大便", text(activity.getWindow().getDecorView(), R.id.Button02));
		assertEquals("小便", text(activity.getWindow().getDecorView(), R.id.button2));
		assertEquals("--℃", text(activity.getWindow().getDecorView(), R.id.txtTEMPERATURE));
		// A fresh store lists no days, and the temperature shows its placeholder until a reading
		// arrives.
		assertEquals(0, history(activity).getAdapter().getCount());
	}

	@Test
	public void quickRecordButtonsStoreOneEachNowAndListThemToday() throws Exception {
		BabyRecorderActivity activity = start();

		activity.findViewById(R.id.Button01).performClick();
		activity.findViewById(R.id.Button02).performClick();
		activity.findViewById(R.id.button2).performClick();

		// Each quick button shows its own toast, three in all.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Cursor cursor = store().select();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The store returns records newest first, so the last click, 小便 with action 4, comes
		// first. Every quick record is 1 次.
		for (String expected : new String[] { "小便 4", "大便 3", "母乳 2" }) {
			cursor.moveToNext();
			assertEquals(expected + " 1次", cursor.getString(cursor.getColumnIndex("actionName")) + " "
					+ cursor.getInt(cursor.getColumnIndex("actionNum")) + " "
					+ cursor.getInt(cursor.getColumnIndex("LactationNumber"))
					+ cursor.getString(cursor.getColumnIndex("unitName")));
			// createTime is stored as "yyyy-MM-dd HH:mm:ss" and must fall within the minute before
			// now.
			long age = System.currentTimeMillis() - format.parse(cursor.getString(cursor.getColumnIndex("createTime"))).getTime();
			assertTrue(age >= 0 && age < 60000);
		}
		cursor.close();
		View today = history(activity).getChildAt(0);
		// Record 0 of today's row is the newest of the three and record 2 the oldest.
		assertTrue(record(today, 0).endsWith(" 小便1次"));
		assertTrue(record(today, 2).endsWith(" 母乳1次"));
	}

	@Test
	public void historyListsDaysAndTheirRecordsNewestFirst() {
		saveTwoDays();
		ListView list = history(start());

		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getChildAt(0);
		// The day header splits into year and month, a zero-padded day and an English weekday
		// abbreviation.
		assertEquals("2026年12月", text(newest, R.id.textView1));
		assertEquals("02", text(newest, R.id.txtDay));
		assertEquals("Wed", text(newest, R.id.txtWeekDay));
		assertEquals("21:45 大便1次", record(newest, 0));
		assertEquals(R.drawable.dabian001, icon(newest, 0));
		assertEquals("08:30 配方奶120ml", record(newest, 1));
		assertEquals(R.drawable.weinai001, icon(newest, 1));
		// The nested list is given a fixed height from its record count: 2 records × 65 + 7 = 137.
		assertEquals(2 * 65 + 7, newest.findViewById(R.id.listView1).getLayoutParams().height);
		View older = list.getChildAt(1);
		assertEquals("01", text(older, R.id.txtDay));
		assertEquals("Tue", text(older, R.id.txtWeekDay));
		assertEquals("10:05 母乳1次", record(older, 0));
		assertEquals(R.drawable.muru001, icon(older, 0));
	}

	@Test
	public void deleteButtonOfPressedRowRemovesItsRecord() throws Exception {
		saveTwoDays();
		BabyRecorderActivity activity = start();
		ListView list = history(activity);

		// A long press shows the row's delete button, and a plain tap on the same row hides it
		// again.
		longPress(list, 1);
		assertEquals(View.VISIBLE, deleteButton(list, 1));
		touch(list, 1, 0);
		assertEquals(View.INVISIBLE, deleteButton(list, 1));

		// After long presses on rows 1 and then 0, only the last pressed row keeps its button
		// visible.
		longPress(list, 1);
		longPress(list, 0);
		assertEquals(View.VISIBLE, deleteButton(list, 0));
		assertEquals(View.INVISIBLE, deleteButton(list, 1));
		// The day row's item id is expected to be the id of the record that its delete button
		// removes.
		long pressedId = list.getAdapter().getItemId(0);
		ListAdapter days = list.getAdapter(), records = ((ListView) list.getChildAt(0).findViewById(R.id.listView1)).getAdapter();
		list.getChildAt(0).findViewById(R.id.imageButton2).performClick();
		// The rebind drops the old adapters, and their cursors close with them.
		assertTrue(cursor(days, "_cursor").isClosed());
		// Both cursors of the nested record adapter must be closed as well.
		assertTrue(cursor(records, "_cursor").isClosed() && cursor(records, "_itemcursor").isClosed());

		Cursor left = store().select();
		// Three records were saved, so two remain, and none has the pressed id in its first
		// column.
		assertEquals(2, left.getCount());
		while (left.moveToNext()) {
			assertTrue(left.getLong(0) != pressedId);
		}
		left.close();
		// The newest day keeps one record, and the list still shows both days, the newest with a
		// single record.
		assertEquals(1, count(store().select(at(2026, 12, 2, 0, 0))));
		list = history(activity);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(1, ((ListView) list.getChildAt(0).findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void temperatureComesFromBatteryAndSensor() {
		// The thermometer is added after create but before start and resume, so a listener
		// registered in those steps finds it.
		ActivityController<BabyRecorderActivity> controller = Robolectric.buildActivity(BabyRecorderActivity.class).create();
		SensorManager sensors = controller.get().getSystemService(SensorManager.class);
		Sensor thermometer = ShadowSensor.newInstance(Sensor.TYPE_TEMPERATURE);
		shadowOf(sensors).addSensor(thermometer);
		BabyRecorderActivity activity = controller.start().postCreate(null).resume().visible().get();

		// A battery broadcast carrying 350 must show as "25.0℃".
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 350));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("25.0℃", text(activity.getWindow().getDecorView(), R.id.txtTEMPERATURE));

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(thermometer, new float[] { 36.5f }).build());
		// A sensor reading overrides the battery value and shows without the degree sign.
		assertEquals("36.5", text(activity.getWindow().getDecorView(), R.id.txtTEMPERATURE));

		controller.pause().stop().destroy();
		// After destroy, no receiver for battery changes may stay registered with the application.
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
	}

	/**
	 * Packs candidate phrases the way the recognizer delivers its results.
	 */
	private static Bundle heard(String... matches) {
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(matches)));
		return results;
	}

	@Test
	public void spokenCommandsRecordAndSetBrightness() {
		BabyRecorderActivity activity = start();
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		// Launching the screen must already have started listening with a recognizer intent.
		assertTrue(recognizer.getLastRecognizerIntent() != null);

		// Two candidates are delivered; the test checks only the outcome, a 小便 record at the top
		// of today's row.
		recognizer.triggerOnResults(heard("小便", "小编"));
		assertTrue(record(history(activity).getChildAt(0), 0).endsWith(" 小便1次"));
		recognizer.triggerOnResults(heard("大便"));
		assertEquals(1, count(store().getTotalByDay(ActionNumEnum.Dabian, new Date())));

		recognizer.triggerOnResults(heard("开灯"));
		// 开灯 sets the brightness value 150, which BrightnessUtil turns into 150/255 ≈ 0.588. 关灯
		// sets 0.
		assertEquals(150 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
		recognizer.triggerOnResults(heard("关灯"));
		assertEquals(0f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
	}

	@Test
	public void recognitionErrorShowsItsTextAndRetry() {
		start();
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());

		// A known error code shows its text followed by " 请重试". An unknown code such as 42 shows
		// only the suffix.
		recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertEquals("没有匹配项 请重试", ShadowToast.getTextOfLatestToast());
		recognizer.triggerOnError(42);
		assertEquals(" 请重试", ShadowToast.getTextOfLatestToast());
	}
}
