/*
 * Adapter that shows one row per record in a cursor selected for the given date, opened in the
 * constructor through the data saver. Each getView moves that cursor to the row and builds a row
 * view with an icon chosen by action number and the hour, minute and action text read from the
 * cursor. A second cursor from getTotalByDay is opened alongside it.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ixvaria.personal.data.DataSaverFactory;

public class ListItemViewAdapter extends BaseAdapter {
	
	private Cursor _cursor = null;
	private LayoutInflater _inflater = null;
	Context _context = null;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	private Date _date = null;
	private Cursor _itemcursor = null;
	public ListItemViewAdapter(Context context,Date date)
	{
		_context = context;
		_cursor= DataSaverFactory.CreateDataSaver(context).getTotalByDay();
		_inflater = LayoutInflater.from(context);
		_date = date;
		_itemcursor = DataSaverFactory.CreateDataSaver(_context).select(date);
	}
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// The list lets go of this adapter when its row is dropped, so both cursors close then.
		super.unregisterDataSetObserver(observer);
		_cursor.close();
		_itemcursor.close();
	}
	@Override
	public int getCount() {
		return _itemcursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a click listener receives the row index, not a stored record key.
		return position;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		View view = _inflater.inflate(R.layout.lvitem, null);
		// The shared cursor must be moved to position before any column read, because every
		// getView call reuses it.
		_itemcursor.moveToPosition(position);
		Log.i("ListItemViewAdapter",Integer.toString(position));
		int iconId = 0;
		 // action numbers: 1 formula, 2 breast milk, 3 stool, 4 urine
		 switch(_itemcursor.getInt(_itemcursor.getColumnIndex("actionNum"))){ 
			 case 1:iconId = R.drawable.weinai001 ;break;
			 case 2:iconId = R.drawable.muru001 ;break;
			 case 3:iconId = R.drawable.dabian001 ;break;
			 case 4:iconId = R.drawable.xiaobian001 ;break;
		 }
		
		ImageView img = ((ImageView)view.findViewById(R.id.imgActionIcon));
		// Any action number other than 1 to 4 leaves iconId at 0. The hour text is read from
		// column 6 by index, so it depends on the column order of the select query, while the
		// other fields look up their columns by name.
		img.setImageResource(iconId);
		  ((TextView)view.findViewById(R.id.txtActionHour)).setText(_itemcursor.getString(6));
		  ((TextView)view.findViewById(R.id.txtActionMin)).setText(_itemcursor.getString(_itemcursor.getColumnIndex("minutestr")));
		  ((TextView)view.findViewById(R.id.txtActionStr)).setText(
				  _itemcursor.getString(_itemcursor.getColumnIndex("actionName")) + 
				  _itemcursor.getString(_itemcursor.getColumnIndex("LactationNumber")) + 
				  _itemcursor.getString(_itemcursor.getColumnIndex("unitName")));
		return view;
	}

}
