/*
 * Tests the record store behind IDataSaver against a real database. The first test checks that
 * Save inserts a record with no id, updates one whose id is set, and that Delete removes a row.
 * The second test saves records near day and year boundaries. It then checks the day listing, one
 * day's records, and the per-kind count for a day.
 */
package ixvaria.personal.data;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.Date;

import org.junit.Test;

import ixvaria.personal.RecorderTestCase;
import ixvaria.personal.model.ActionNumEnum;
import ixvaria.personal.model.Lactation;

public class DBHelperTest extends RecorderTestCase {
	private static int firstInt(Cursor cursor, String column) {
		cursor.moveToFirst();
		int value = cursor.getInt(cursor.getColumnIndex(column));
		cursor.close();
		return value;
	}

	@Test
	public void saveInsertsNewRecordsAndUpdatesStoredOnes() {
		IDataSaver saver = store();
		Lactation info = new Lactation();
		// A new record saved twice gives two rows, because each save without an id inserts.
		saver.Save(info);
		saver.Save(info);
		assertEquals(2, count(saver.select()));
		// firstInt reads the first row of a fresh cursor and closes it, so each call runs its own
		// query.
		int id = firstInt(saver.select(), "_id");

		// With the id of an existing row set, Save overwrites that row, so the count stays at 2
		// and the first row now holds 150.
		info.setLactationId(id);
		info.setLactationNumber(150);
		saver.Save(info);
		assertEquals(2, count(saver.select()));
		assertEquals(150, firstInt(saver.select(), "LactationNumber"));

		saver.Delete(id);
		// The store is queried again after Close, and the test expects it to answer.
		saver.Close();
		assertEquals(1, count(saver.select()));
		// The remaining row keeps 30, the amount a new Lactation carries when none is set.
		assertEquals(30, firstInt(saver.select(), "LactationNumber"));
	}

	@Test
	public void daysAreListedSelectedAndCountedByAction() {
		// The records cover 23:59 on the last day of a year, a single-digit hour and minute, and
		// 00:00 exactly.
		save("母乳", ActionNumEnum.MuRu, 1, "次", at(2025, 12, 31, 23, 59));
		save("大便", ActionNumEnum.Dabian, 1, "次", at(2026, 3, 5, 7, 4));
		save("母乳", ActionNumEnum.MuRu, 1, "次", at(2026, 3, 5, 9, 0));
		save("母乳", ActionNumEnum.MuRu, 1, "次", at(2026, 3, 6, 0, 0));
		Date march5 = at(2026, 3, 5, 12, 0);

		Cursor days = store().getTotalByDay();
		StringBuilder listed = new StringBuilder();
		while (days.moveToNext()) {
			listed.append(days.getString(1)).append('-').append(days.getString(2)).append('-').append(days.getString(3)).append(' ');
		}
		days.close();
		// Columns 1–3 hold zero-padded year, month and day. The days come newest first, and the
		// 00:00 record counts as the following day.
		assertEquals("2026-03-06 2026-03-05 2025-12-31 ", listed.toString());

		Cursor day = store().select(march5);
		assertEquals(2, day.getCount());
		day.moveToFirst();
		// A noon time selects the whole day. Its records come newest first with zero-padded hour
		// and minute strings, so 09:00 comes before 07:04.
		assertEquals("母乳 09:00", day.getString(day.getColumnIndex("actionName")) + " "
				+ day.getString(day.getColumnIndex("hourstr")) + ":" + day.getString(day.getColumnIndex("minutestr")));
		day.moveToNext();
		assertEquals("大便 07:04", day.getString(day.getColumnIndex("actionName")) + " "
				+ day.getString(day.getColumnIndex("hourstr")) + ":" + day.getString(day.getColumnIndex("minutestr")));
		day.close();

		// Each count query returns one row with column "c", even when the count is 0. Querying
		// 2025-12-31 at 00:00 still finds the 23:59 record, so the day is taken from the date, not
		// the exact time.
		assertEquals(1, firstInt(store().getTotalByDay(ActionNumEnum.MuRu, march5), "c"));
		assertEquals(1, firstInt(store().getTotalByDay(ActionNumEnum.Dabian, march5), "c"));
		assertEquals(0, firstInt(store().getTotalByDay(ActionNumEnum.Xiaobian, march5), "c"));
		assertEquals(1, firstInt(store().getTotalByDay(ActionNumEnum.MuRu, at(2025, 12, 31, 0, 0)), "c"));
	}
}
