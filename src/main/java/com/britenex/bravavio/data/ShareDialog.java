/*
 * Shows a titled list dialog with one row per share item, each with its label and icon. The tapped
 * row's position is handed to ShareDialogListener, so the order of shareItems decides which export
 * runs. It also holds a shared file-name timestamp pattern and a list of file extensions.
 */
package com.britenex.bravavio.data;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.bravavio.ui.R;
import com.britenex.share.mod.dialog.DialogItem;

import java.text.SimpleDateFormat;

/**
 * <pre>
 * Show share menu
 * </pre>
 */
public class ShareDialog
{
  /**
   * Produces digits only: year, month and day, an underscore, then hour, minute and second, with
   * the hour on the 24-hour clock.
   */
  public static final SimpleDateFormat fileTimestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

  /**
   * Extensions are looked up by position; positions 0 and 3 both give txt.
   */
  public static final String[] fileExtensions = new String[] {
     "txt"
    ,"csv"
    ,"xml"
    ,"txt"
    ,"htm"
  };

  public static void showShareDialog(final Context context, final DialogItem[] shareItems)
  {
    MaterialSimpleListAdapter  adapter = new MaterialSimpleListAdapter(context);

    for (DialogItem item : shareItems)
    {
      adapter.add(new MaterialSimpleListItem.Builder(context).content(item.label).icon(item.icon).build());
    }

    new MaterialDialog.Builder(context)
    .title(R.string.share_send)
    .adapter(adapter, new ShareDialogListener(context))
    .show();
  }
}
