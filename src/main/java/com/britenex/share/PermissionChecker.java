/*
 * Logs the runtime grant status of each entry in REQUIRED_PERMISSIONS, one line per permission
 * under a heading, then a blank line.
 */
package com.britenex.share;

import android.content.Context;
import android.os.Build;

import com.britenex.share.utils.Logger;

public class PermissionChecker {

	public static final String[] REQUIRED_PERMISSIONS = new String[]{
		"android.permission.READ_PHONE_STATE",
		"android.permission.WRITE_EXTERNAL_STORAGE",
		"android.permission.RECORD_AUDIO"
	};

	public static void logPermissions(Logger log, Context c) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

		log.append("Check 1001: Permission");
		for (int i=0, len=REQUIRED_PERMISSIONS.length; i < len; i++) {
			// The status is logged as the raw int, 0 for granted and -1 for denied. The API 23
			// check above comes first because checkSelfPermission exists only from then.
			int status = c.checkSelfPermission(REQUIRED_PERMISSIONS[i]);
			log.append(" . "+REQUIRED_PERMISSIONS[i]+": "+status);
		}
		log.append("");
	}

}
