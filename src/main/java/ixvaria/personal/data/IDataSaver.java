/*
 * Record storage as the list screens use it, implemented by DBHelper. Methods returning a Cursor
 * hand over an open cursor, and Save picks insert or update from the record's id.
 */
package ixvaria.personal.data;

import android.database.Cursor;

import java.util.Date;

import ixvaria.personal.model.ActionNumEnum;
import ixvaria.personal.model.Lactation;

public interface IDataSaver {
	public abstract void Delete(long id);

	public abstract Cursor select();
	
	public abstract Cursor select(Date date);

	public abstract void Save(Lactation info);

	public abstract Cursor getTotalByDay();

	public abstract Cursor getTotalByDay(ActionNumEnum actionNum, Date date);

	public abstract void Close();
}
