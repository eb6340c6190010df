/*
 * Shows one row per calendar day that has records, reading the days from the shared data saver's
 * per-day cursor. Each row also holds a ListItemViewAdapter for that day's entries. The
 * constructor opens the cursor once. getCount, getItemId and getView each move that same cursor to
 * the requested position before reading it, so they share its position. Unregistering an observer
 * closes the cursor, so the adapter is not used after the list drops it.
 */
package ixvaria.personal.android;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ixvaria.personal.data.DataSaverFactory;
import ixvaria.personal.data.IDataSaver;

public class ListViewAdapter extends BaseAdapter {

	private Cursor _cursor = null;
	private LayoutInflater _inflater = null;
	Context _context = null;
	/**
	 * Turns the joined year, month and day strings back into a Date at midnight, for example
	 * "...-05-07 00:00:00".
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public ListViewAdapter(Context context) {

		this._context = context;
		IDataSaver saver = DataSaverFactory.CreateDataSaver(context);

		// Cursor columns 1, 2 and 3 hold the year, month and day as strftime strings; this cursor
		// stays open until the list lets go of the adapter.
		_cursor = saver.getTotalByDay();
		_inflater = LayoutInflater.from(context);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Called when the list drops this adapter: on a rebind or when the screen goes.
		super.unregisterDataSetObserver(observer);
		_cursor.close();
	}

	@Override
	public int getCount() {
		return _cursor.getCount();
	}

	/**
	 * Returns the position itself, not row data; the record's _id comes from getItemId.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Column 0 of the day's row is the _id of one of its records.
		_cursor.moveToPosition(position);
		return _cursor.getLong(0);
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		// A fresh row view is inflated on every call, and the recycled convert view passed in is
		// replaced.
		convert = _inflater.inflate(R.layout.lv, null);
		_cursor.moveToPosition(position);
		Date d=null;
		try{
			// Appending " 00:00:00" makes the string fit dateFormat's pattern. A parse failure is
			// swallowed and leaves d null.
			d=dateFormat.parse(_cursor.getString(1)+"-"+_cursor.getString(2)+"-"+_cursor.getString(3)+" 00:00:00");		
		}catch(Exception ex){
			
		}		Log.i("ListViewAdapter", d.toString());
		// This Calendar is used only to get the localized short weekday name of d.
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		cal.setTime(d);
		((TextView) convert.findViewById(R.id.textView1)).setText(_cursor
				.getString(1) + "年" + _cursor.getString(2) + "月");
		((TextView) convert.findViewById(R.id.txtDay)).setText(_cursor
				.getString(3));
		
		((TextView) convert.findViewById(R.id.txtWeekDay)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));

		ListItemViewAdapter itemadapter = new ListItemViewAdapter(_context,d);
		// With two or more entries, the nested list's height becomes 65 pixels per entry plus 7,
		// so 3 entries give 202. With fewer entries it keeps its layout height.
		if(itemadapter.getCount()>=2){
		ViewGroup.LayoutParams param=((ListView)convert.findViewById(R.id.listView1)).getLayoutParams();
		param.height=itemadapter.getCount()*65+7;		
		((ListView)convert.findViewById(R.id.listView1)).setLayoutParams(param);
		}
		((ListView) convert.findViewById(R.id.listView1))
				.setAdapter(itemadapter);
		return convert;
	}
}
