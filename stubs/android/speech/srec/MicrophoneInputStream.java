package android.speech.srec;

import java.io.InputStream;

/**
 * Stand-in for the platform's hidden microphone stream, which android-all no longer has: a
 * microphone that gives no audio.
 */
public final class MicrophoneInputStream extends InputStream {
	public MicrophoneInputStream(int sampleRate, int fifoDepth) {
	}

	@Override
	public int read() {
		return -1;
	}
}
