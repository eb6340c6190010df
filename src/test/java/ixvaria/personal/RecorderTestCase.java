package ixvaria.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixvaria.personal.android.R;
import ixvaria.personal.data.DataSaverFactory;
import ixvaria.personal.data.IDataSaver;
import ixvaria.personal.model.ActionNumEnum;
import ixvaria.personal.model.Lactation;

/**
 * Robolectric keeps static fields for the whole JVM, so the store that DataSaverFactory caches is
 * closed and dropped after each test: the next one opens its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RecorderTestCase {
	@After
	public void dropCachedStore() throws Exception {
		Field instance = DataSaverFactory.class.getDeclaredField("instance");
		instance.setAccessible(true);
		IDataSaver saver = (IDataSaver) instance.get(null);
		if (saver != null) {
			saver.Close();
		}
		instance.set(null, null);
	}

	protected static IDataSaver store() {
		return DataSaverFactory.CreateDataSaver(RuntimeEnvironment.getApplication());
	}

	protected static Date at(int year, int month, int day, int hour, int minute) {
		return new GregorianCalendar(year, month - 1, day, hour, minute).getTime();
	}

	protected static void save(String name, ActionNumEnum action, int number, String unit, Date time) {
		Lactation info = new Lactation();
		info.setActionName(name);
		info.setActionNum(action);
		info.setLactationNumber(number);
		info.setUnitName(unit);
		info.setCreateTime(time);
		store().Save(info);
	}

	protected static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	/** The main screen's day list, laid out as it is shown. */
	protected static ListView history(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.findViewById(R.id.listView1);
	}

	/** Record i of a day row as it reads: hour:minute name number unit. */
	protected static String record(View dayRow, int i) {
		View item = ((ListView) dayRow.findViewById(R.id.listView1)).getChildAt(i);
		return text(item, R.id.txtActionHour) + ":" + text(item, R.id.txtActionMin) + " " + text(item, R.id.txtActionStr);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
