/*
 * Wraps the platform SpeechRecognizer. The constructor creates it and attaches the caller's
 * listener. GetMsg starts one listening session whose results and errors reach that listener.
 * close stops and destroys it, after which this object cannot listen again. GetMsg1 runs a loop
 * over the on-device srec recognizer, fed from the microphone, and only logs what it hears.
 */
package ixvaria.personal.Util;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.srec.MicrophoneInputStream;
import android.speech.srec.Recognizer;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class SpeechRecognizerUtils {
	SpeechRecognizer recognizer = null;
	Context _context = null;
	private static Boolean IsInit = false;
	
	RecognitionListener _listener = null;
	private void WriteLog(String msg)
	{
		Log.i("SpeechRecognizerUtils",msg);
	}
	public SpeechRecognizerUtils(Context context,RecognitionListener listener )
	{
		_context = context;
		WriteLog("初始化语音引擎");
		recognizer = SpeechRecognizer.createSpeechRecognizer(context);
		WriteLog("设置监听器");
		recognizer.setRecognitionListener(listener);
		WriteLog("初始化完成");
		
	}
	public void close(){
		recognizer.stopListening();
		recognizer.destroy();
	}
	public void GetMsg(){
		WriteLog("准备启动监听");
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    	intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "VoiceIME");  
    	// Asks for at most 10 candidates; listeners that read index 0 get the best-ranked one.
    	intent.putExtra( RecognizerIntent.EXTRA_MAX_RESULTS, 10);
    	recognizer.startListening(intent);
    	WriteLog("启动监听");
	}
	private void GetMsg1(){
		InputStream mic = null;
		WriteLog("准备启动监听");
		try{
			// Sample rate 11025, with a queue of 11025*5 = 55125.
			mic = new MicrophoneInputStream(11025,11025*5);
			String dir = Recognizer.getConfigDir(null);
			Recognizer r = new Recognizer(dir + "/baseline11k.par");
			Recognizer.Grammar g = r.new Grammar(dir + "/grammars/VoiceDialer.g2g");
			// The grammar is set up, cleared and compiled before start, because the loop below
			// recognizes against it.
			g.setupRecognizer();
			g.resetAllSlots();
			g.compile();
			
			r.start();
			
	        loop:
	        while (true) {
	        	// Each advance returns the next event. Progress events continue the loop, and
	        	// NEED_MORE_AUDIO feeds the microphone stream. A result logs every literal and
	        	// ends the loop, and any other event ends it with no output.
	        	switch (r.advance()) {
	            case Recognizer.EVENT_INCOMPLETE:
	            case Recognizer.EVENT_STARTED:
	            case Recognizer.EVENT_START_OF_VOICING:
	            case Recognizer.EVENT_END_OF_VOICING:
	            	break;
	            case Recognizer.EVENT_RECOGNITION_RESULT:
	            	int count = r.getResultCount();
					 for (int n = 0; n < count; n++) { 
						 String text = r.getResult(n, Recognizer.KEY_LITERAL); 
						 Log.i("SPC","结果：" + text);
					 }
	            	break loop;
	            case Recognizer.EVENT_NEED_MORE_AUDIO:
	            	r.putAudio(mic);
	            	break;
	            default:
	            	break loop;
	            }
	        }
			r.stop();
			r.destroy();
			mic.close();
			g.destroy();
		}
		catch(IOException e){
			Log.d("SpeechRecognizerUtils","error",e);
			DialogUtil.getInstance(_context).ShowTip(e.getMessage());
		}
		
    	WriteLog("启动监听");
	}
	
}
