/*
 * Closes the share dialog and, when the Context is a ViewTop, passes the tapped row's position to
 * exportData; from any other Context a tap only closes the dialog.
 */
package com.britenex.bravavio.data;

import android.content.Context;
import android.view.View;

import com.bravavio.ui.ViewTop;
import com.afollestad.materialdialogs.MaterialDialog;

final class ShareDialogListener implements MaterialDialog.ListCallback
{
  final Context context;

  ShareDialogListener(final Context context)
  {
    this.context = context;
  }

  @Override
  public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
  {
    dialog.dismiss();

    if (context instanceof ViewTop) {
      ((ViewTop) context).exportData(which);
    }
  }
}
