package ixvaria.personal.Util;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

public class SpeechRecognizerListener implements RecognitionListener {
 
	 private String ErrorMsg = "";
	public String GetLastError(){
		return ErrorMsg;
	}
	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onError(int error) {
		String str = "";
		// Codes 1 to 9 match the SpeechRecognizer.ERROR_* constants. Any other code leaves str
		// empty, so the message is only the retry suffix.
		switch(error){
		case 1: str = "网络连接超时";break;
		case 2: str = "网络连接错误";break;
		case 3: str = "录音设别错误" ;break;
		case 4: str = "识别服务器错误";break;
		case 5: str = "其他客户端错误";break;
		case 6: str = "无语音输入";break;
		case 7: str = "没有匹配项";break;
		case 8: str = "识别服务繁忙";break;
		case 9: str = "权限不足";break;
		}
		str += " 请重试";
		// Only the latest error is kept. GetLastError returns an empty string until onError first
		// runs.
		ErrorMsg = str;
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onResults(Bundle results) {
		results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

}
