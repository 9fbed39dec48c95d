/*
 * Dialog button handler that requests the stored permissions for ViewTop with request code 1,
 * whichever button was clicked; the result arrives in ViewTop's onRequestPermissionsResult.
 */
package com.bravavio.ui;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class ViewTopPermissionClickListener implements DialogInterface.OnClickListener {
    final ViewTop top;
    final String[] permissions;

    ViewTopPermissionClickListener(ViewTop viewTop, String[] requested) {
        top = viewTop;
        permissions = requested;
    }

    @Override
    public void onClick(DialogInterface dialog, int clicked_id) {
        ActivityCompat.requestPermissions(top, permissions, 1);
    }
}
