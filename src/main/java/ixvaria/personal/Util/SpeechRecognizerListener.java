/*
 * Recognition callbacks whose only kept state is the message for the last error, which
 * GetLastError returns. A subclass that overrides onError calls super.onError first and then reads
 * the message, as the main screen's listener does.
 */
package ixvaria.personal.Util;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

public class SpeechRecognizerListener implements RecognitionListener {
 
	 /**
	  * Starts empty, so GetLastError returns an empty string until the first error; each later
	  * error overwrites it.
	  */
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
		// An unlisted code leaves str empty, so the message is only the retry suffix.
		switch(error){
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: str = "网络连接超时";break;
		case SpeechRecognizer.ERROR_NETWORK: str = "网络连接错误";break;
		case SpeechRecognizer.ERROR_AUDIO: str = "录音设别错误" ;break;
		case SpeechRecognizer.ERROR_SERVER: str = "识别服务器错误";break;
		case SpeechRecognizer.ERROR_CLIENT: str = "其他客户端错误";break;
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: str = "无语音输入";break;
		case SpeechRecognizer.ERROR_NO_MATCH: str = "没有匹配项";break;
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY: str = "识别服务繁忙";break;
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS: str = "权限不足";break;
		}
		// Every code gets this suffix, e.g. ERROR_NO_MATCH stores the no-match text, then a space
		// and the retry text.
		str += " 请重试";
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
