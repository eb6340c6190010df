/*
 * Form screen for a single feeding entry. The quick buttons fill the amount text with a value in
 * ml, and the time picker stamps a creation time on one shared Lactation. Save parses the amount,
 * fills the fixed action fields, stores the entry through the data saver and closes the screen.
 * The calling screen rebinds its list when this one finishes.
 */
package ixvaria.personal.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import java.util.Date;

import ixvaria.personal.data.DataSaverFactory;
import ixvaria.personal.data.IDataSaver;
import ixvaria.personal.model.ActionNumEnum;
import ixvaria.personal.model.Lactation;

public class BRWeiNai extends Activity {
	 IDataSaver saver = DataSaverFactory.CreateDataSaver(this);
	Button btn30ml = null ;
	Button btn60ml = null ;
	Button btn90ml = null ;
	Button btn120ml = null ;
	EditText txtNumber = null;
	Button btnSave = null;
	TimePicker timer = null;
	/**
	 * There is one Lactation per screen instance, and both the picker listener and Save write into
	 * it. Its create time is what the picker last set, or what it already held if the picker never
	 * moved.
	 */
	Lactation info = new Lactation();
	OnTimeChangedListener timerChange = new OnTimeChangedListener(){
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// Uses today's date with the picked hour and minute, e.g. picking 14:05 gives
				// today at 14:05, with the seconds of the moment of the change.
				Date dt = new Date();
				dt.setHours(hourOfDay);
				dt.setMinutes(minute);
				info.setCreateTime(dt);
		}
	};
	
	OnClickListener btn30mlClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			SettxtNumberContent("30ml");
		}
	};
	OnClickListener btn60mlClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			SettxtNumberContent("60ml");
		}
	};
	OnClickListener btn90mlClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			SettxtNumberContent("90ml");
		}
	};
	OnClickListener btn120mlClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			SettxtNumberContent("120ml");
		}
	};
	OnClickListener btnSaveClick = new OnClickListener(){

		@Override
		public void onClick(View v) {
			try{
			String content = txtNumber.getText().toString();
			// Strips the ml unit in any case before parsing, e.g. "90ML" becomes "90" and then 90;
			// empty or other text throws NumberFormatException.
			int ln = Integer.parseInt(content.toLowerCase().replace("ml", ""));
			
			info.setActionName("配方奶");
			info.setActionNum(ActionNumEnum.WeiNai);
			info.setLactationNumber(ln);
			info.setUnitName("ml");
			saver.Save(info);
			// Finishing returns to the calling screen, whose result handler rebinds its list so
			// the new entry shows.
			BRWeiNai.this.finish();
			ShowSuccessMsg("信息已经保存成功");
			}catch(NumberFormatException e){
				ShowTipError("您输入的内容不是数字吧？");
			}catch(Exception e){
				ShowTipError(e.toString());
			}
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("宝贝记录器-喂奶信息");
		setContentView(R.layout.main1);
		InitControl();
	}
	private void ShowTipError(String errMsg){
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}
	 
	private void InitControl()
	{
		btn30ml = (Button)findViewById(R.id.button1);
		btn60ml = (Button)findViewById(R.id.button2);
		btn90ml = (Button)findViewById(R.id.button3);
		btn120ml = (Button)findViewById(R.id.button4);
		txtNumber = (EditText)findViewById(R.id.editText1);
		btnSave = (Button)findViewById(R.id.button5);
		timer = (TimePicker)findViewById(R.id.timePicker1);
		timer.setIs24HourView(true);
		btn30ml.setOnClickListener(btn30mlClick);
		btn60ml.setOnClickListener(btn60mlClick);
		btn90ml.setOnClickListener(btn90mlClick);
		btn120ml.setOnClickListener(btn120mlClick);
		btnSave.setOnClickListener(btnSaveClick);
		timer.setOnTimeChangedListener(timerChange);
	}
	private void SettxtNumberContent(String content)
	{
		txtNumber.setText(content);
	}
	private void ShowSuccessMsg(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
