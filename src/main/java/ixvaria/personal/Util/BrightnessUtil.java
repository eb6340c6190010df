package ixvaria.personal.Util;

import android.app.Activity;
import android.view.WindowManager;

public class BrightnessUtil {
	/**
	 * Sets the window's screen brightness, value from 0 to 255.
	 */
	public static void setBrightness(Activity activity, int value) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = value / 255f;
		activity.getWindow().setAttributes(lp);
	}
}
