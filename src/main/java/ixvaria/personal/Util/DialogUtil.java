/*
 * Wraps one Context to show a confirm dialog or a short toast; getInstance builds a new wrapper on
 * every call, so callers share no state.
 */
package ixvaria.personal.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogUtil {
	Context _context = null;
	private DialogUtil(Context context)
	{
		_context = context;
	}
	public void  ShowConfirmDelDialog(String message,DialogInterface.OnClickListener edit,DialogInterface.OnClickListener del)
	{
		// The positive button calls edit and the negative button calls del; the dialog is shown at
		// once on the wrapped context.
		new AlertDialog.Builder(_context).setTitle("确认")
				.setMessage(message)
				.setPositiveButton("编辑", edit)
				.setNegativeButton("删除", del)
				.show();
	}
	public static DialogUtil getInstance(Context context) {
		return new DialogUtil(context);
	}
	public void ShowTip(String msg){
		 Toast.makeText(_context, msg ,Toast.LENGTH_SHORT).show();
	}
}
