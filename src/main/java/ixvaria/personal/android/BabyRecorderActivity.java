/*
 * Main screen that records timed events and lists their history. Three buttons save a one-count
 * entry at once and rebind the list; the feeding button opens the form screen, and the list is
 * rebound when it returns. A long press on a row reveals that row's delete button and remembers
 * its id. One text view shows both temperature-sensor and battery readings, whichever came last. A
 * recognizer started on each resume turns its best match into a command.
 */
package ixvaria.personal.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

import ixvaria.personal.Util.BrightnessUtil;
import ixvaria.personal.Util.DialogUtil;
import ixvaria.personal.Util.SpeechRecognizerListener;
import ixvaria.personal.Util.SpeechRecognizerUtils;
import ixvaria.personal.data.DataSaverFactory;
import ixvaria.personal.data.IDataSaver;
import ixvaria.personal.model.ActionNumEnum;
import ixvaria.personal.model.Lactation;

public class BabyRecorderActivity extends Activity {
	
	Sensor mSensor;
	SensorManager mSensorManager;
	
	Button btnWeiNai = null;
	ListView listHistory = null;
	Button btnMuRu = null ;
	Button btnDabian = null;
	Button btnXiaobian = null;
	ImageButton btnEdit = null;
	ImageButton btnDelete = null;
    /**
     * Shared store for every save and delete on this screen; it is closed in onDestroy.
     */
    IDataSaver saver = DataSaverFactory.CreateDataSaver(this);
    TextView txtSensor = null;
    Cursor cursor = null;
    /**
     * Guards registerReceiver so the battery receiver is registered at most once per instance,
     * matching the single unregisterReceiver in onDestroy.
     */
    Boolean isRegister = false;
    SpeechRecognizerUtils speech = null;
	SensorEventListener mSensorListener =  new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
        public void onSensorChanged(SensorEvent event) {
        	txtSensor.setText(Float.toString(event.values[0]));
        }
	};
	BroadcastReceiver batteryChange = new BroadcastReceiver(){

		@Override
		public void onReceive(Context ctx, Intent intent) {
			int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0);
			// For example, an extra of 365 gives (365-100)*0.1 = 26.5, and a missing extra
			// defaults to 0 and gives -10.0.
			double realtemp = (temp-100) * 0.1;
			txtSensor.setText(Double.toString(realtemp) + "℃" );
		}
		
	};
    
    @Override
	protected void onPause() {
		mSensorManager.unregisterListener(mSensorListener);
		Log.i("BabyRecorderActivit","OnPause");
		super.onPause();
	}
	@Override
	protected void onStop() {
		mSensorManager.unregisterListener(mSensorListener);
		Log.i("BabyRecorderActivit","OnStop");
		super.onStop();
	}


	@Override
	protected void onResume() {
		// The listener is registered here and removed in onPause, so sensor updates arrive only
		// while the screen is in front. speech must already exist here, and InitControl in
		// onCreate creates it.
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE), SensorManager.SENSOR_DELAY_FASTEST);
		// Each resume starts a new listening session, whose result reaches RunCommand through the
		// listener built in InitControl.
		speech.GetMsg();
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		// Releases what onCreate and InitControl set up: the sensor listener, the battery
		// receiver, the recognizer and the saver.
		if(cursor!=null){
			cursor.close();
			cursor = null;
		}
		mSensorManager.unregisterListener(mSensorListener);
		unregisterReceiver(batteryChange);
		speech.close();
		saver.Close();
		super.onDestroy();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Rebinds for any request or result code, including a cancelled form, so the list shows
		// the store's state once the form screen closes.
		BindListView();
		super.onActivityResult(requestCode, resultCode, data);
	}
	protected void RunCommand(String command)
    {
    	// The checks run in order. A command beginning with 开 sets brightness 150, the two exact
    	// words replay the matching save button, and one beginning with 关 sets 0. Anything else is
    	// ignored.
    	if(command.startsWith("开")){
			BrightnessUtil.setBrightness(this, 150);
		}else if(command.equalsIgnoreCase("大便")){
			// The listener does not read its view argument; calling it saves an entry exactly as a
			// tap would.
			btnDabianClick.onClick(findViewById(R.id.Button02));
		}else if(command.equalsIgnoreCase("小便")){
			btnXiaobianClick.onClick(findViewById(R.id.button2));
		}else if(command.startsWith("关")){
			BrightnessUtil.setBrightness(this,0);
		}
    }
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        this.setTitle("宝贝记录器");
		InitControl();
    }
    
    
    /**
     * Id of the row last long-pressed, or -1 before any long press; btnDelClick deletes only once
     * it is set.
     */
    private long selectItemId = -1;
    private OnClickListener btnEditClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			v.setVisibility(View.INVISIBLE);
			Toast.makeText(BabyRecorderActivity.this, "需要删除" + Integer.toString(v.getId()), Toast.LENGTH_SHORT).show();
		}
    };
    private OnClickListener btnDelClick = new OnClickListener()
    {
		@Override
		public void onClick(View v) {
			// Deletes by the id the list reported for the long-pressed row, then rebinds so the
			// row disappears.
			if(selectItemId!=-1)
			{
				saver.Delete(selectItemId);
				BindListView();
			}
		}
    	
    };
    private OnItemClickListener itemClick = new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// A plain tap hides the delete button of the last long-pressed row but keeps
			// selectItemId.
			if(lastSelectItem!=null){
				btnDelete = (ImageButton)lastSelectItem.findViewById(R.id.imageButton2);
				btnDelete.setVisibility(View.INVISIBLE);
			}
		}
    	
    };
    private View lastSelectItem = null;
    private OnItemLongClickListener itemLongClick = new OnItemLongClickListener()
    {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(lastSelectItem!=null)
			{
				lastSelectItem.findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
			}
		    // Only one row shows its delete button at a time: the previous row's button is hidden
		    // before this one is shown and wired.
		    view.findViewById(R.id.imageButton2).setVisibility(View.VISIBLE);
		    btnDelete = (ImageButton)view.findViewById(R.id.imageButton2);
		    btnDelete.setOnClickListener(btnDelClick);
		    lastSelectItem = view;
		    selectItemId = id;
			// Handled, so lifting the finger does not also tap the row and hide the button again.
			return true;
		}
    	
    };
    private OnClickListener btnDabianClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Each quick entry is a fresh Lactation stamped with the current time and a count of
			// 1, saved and then followed by a list rebind.
			Lactation info = new Lactation();
			info.setCreateTime(new Date());
			info.setActionName("大便");
			info.setActionNum(ActionNumEnum.Dabian);
			info.setLactationNumber(1);
			info.setUnitName("次");
			saver.Save(info);
			Toast.makeText(BabyRecorderActivity.this, "保存成功",  Toast.LENGTH_SHORT).show();
			BindListView();
		}
    	
    };
    private OnClickListener btnXiaobianClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			Lactation info = new Lactation();
			info.setCreateTime(new Date());
			info.setActionName("小便");
			info.setActionNum(ActionNumEnum.Xiaobian);
			info.setLactationNumber(1);
			info.setUnitName("次");
			saver.Save(info);
			Toast.makeText(BabyRecorderActivity.this, "保存成功",  Toast.LENGTH_SHORT).show();
			BindListView();
		}
    	
    };
    private OnClickListener btnMuRuClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			Lactation info = new Lactation();
			info.setCreateTime(new Date());
			info.setActionName("母乳");
			info.setActionNum(ActionNumEnum.MuRu);
			info.setLactationNumber(1);
			info.setUnitName("次");
			saver.Save(info);
			Toast.makeText(BabyRecorderActivity.this, "保存成功",  Toast.LENGTH_SHORT).show();
			BindListView();
		}
    	
    };
    private OnClickListener btnWeiNaiClick = new OnClickListener(){
    	public void onClick(View v) {
			 Intent intent = new Intent();
			 intent.setClass(BabyRecorderActivity.this,BRWeiNai.class);
			startActivityForResult(intent,0);
			Toast.makeText(BabyRecorderActivity.this, "请填写喂奶信息", Toast.LENGTH_LONG).show();
		}
    	
    };
    
    public void InitControl()
    {
    	btnWeiNai = (Button)findViewById(R.id.button1);
    	btnWeiNai.setOnClickListener(btnWeiNaiClick);
    	btnMuRu = (Button)findViewById(R.id.Button01);
    	btnMuRu.setOnClickListener(btnMuRuClick);
    	btnDabian = (Button)findViewById(R.id.Button02);
    	btnDabian.setOnClickListener(btnDabianClick);
    	btnXiaobian = (Button)findViewById(R.id.button2);
    	btnXiaobian.setOnClickListener(btnXiaobianClick);
    	listHistory = (ListView)findViewById(R.id.listView1);
    	listHistory.setOnItemClickListener(itemClick);
    	listHistory.setOnItemLongClickListener(itemLongClick);
    	txtSensor = (TextView)findViewById(R.id.txtTEMPERATURE);

    	mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);  
        Log.i("BabyRecorderActivit",""  );
        if(!isRegister)
        {
        	// Battery broadcasts also write txtSensor, so the text shows the latest of the battery
        	// and sensor readings.
        	registerReceiver(batteryChange, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        	isRegister=true;
        }
        txtSensor.setText("--℃");
        // The best match of each recognition runs as a command; an error shows its text.
        speech = new SpeechRecognizerUtils(this, new SpeechRecognizerListener(){
        	@Override
        	public void onResults(Bundle results) {
        		// Takes index 0, the best-ranked of up to 10 candidates.
        		RunCommand(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0));
        	}
        	@Override
        	public void onError(int error) {
        		// super.onError must run first so GetLastError returns this error's message, not
        		// the previous one.
        		super.onError(error);
        		DialogUtil.getInstance(BabyRecorderActivity.this).ShowTip(GetLastError());
        	}
        });
        BindListView();  
    }
    public void BindListView()
    { 
    	// Replaces the adapter on every change instead of notifying the old one.
    	ListViewAdapter adapter = new ListViewAdapter(this);
    	listHistory.setAdapter(adapter);
    }
}
