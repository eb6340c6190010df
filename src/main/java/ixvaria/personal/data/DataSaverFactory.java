/*
 * Hands every caller one lazily created DBHelper held in a static field; contexts passed on later
 * calls are ignored.
 */
package ixvaria.personal.data;

import android.content.Context;

public class DataSaverFactory {
	private static DBHelper instance = null;

	public static IDataSaver CreateDataSaver(Context context) {
		if (instance == null)
			instance = new DBHelper(context);
		return instance;
	}
}
