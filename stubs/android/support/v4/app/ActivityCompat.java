/*
 * Small stand-in for the support library's ActivityCompat, under the name the code calls.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

	/**
	 * Asks for the permissions; the answer comes back in the activity's onRequestPermissionsResult.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
