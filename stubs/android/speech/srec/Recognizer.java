package android.speech.srec;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Stand-in for the platform's hidden speech engine, which android-all no longer has: an engine
 * with no configuration that matches nothing. It asks for audio until its stream ends, then
 * reports no match.
 */
public final class Recognizer {
	public static final String KEY_LITERAL = "literal";
	public static final int EVENT_INCOMPLETE = 0;
	public static final int EVENT_STARTED = 1;
	public static final int EVENT_START_OF_VOICING = 2;
	public static final int EVENT_END_OF_VOICING = 3;
	public static final int EVENT_RECOGNITION_RESULT = 4;
	public static final int EVENT_NEED_MORE_AUDIO = 5;
	public static final int EVENT_NO_MATCH = 6;

	private boolean audioEnded = false;

	public Recognizer(String configFile) throws IOException {
	}

	public static String getConfigDir(Locale locale) {
		return null;
	}

	public void start() {
		audioEnded = false;
	}

	public int advance() {
		return audioEnded ? EVENT_NO_MATCH : EVENT_NEED_MORE_AUDIO;
	}

	public void putAudio(InputStream audio) throws IOException {
		audioEnded = audio.read(new byte[1024]) < 0;
	}

	public int getResultCount() {
		return 0;
	}

	public String getResult(int index, String key) {
		throw new IndexOutOfBoundsException("no result " + index);
	}

	public void stop() {
	}

	public void destroy() {
	}

	public class Grammar {
		public Grammar(String grammarFile) throws IOException {
		}

		public void setupRecognizer() {
		}

		public void resetAllSlots() {
		}

		public void compile() {
		}

		public void destroy() {
		}
	}
}
