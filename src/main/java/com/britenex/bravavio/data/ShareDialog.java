package com.britenex.bravavio.data;

import android.content.Context;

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
   * SimpleDateFormat is not thread-safe, so this shared instance should be used from one thread at
   * a time.
   */
  public static final SimpleDateFormat fileTimestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

  /**
   * The order of these extensions is tied to share option positions; "txt" appears twice, so
   * entries cannot be looked up by extension.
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
    com.afollestad.materialdialogs.b.a_2  adapter = new com.afollestad.materialdialogs.b.a_2(context);

    // Items are added in array order, so the index delivered to the listener matches the position
    // in shareItems.
    for (DialogItem item : shareItems)
    {
      adapter.add(new com.afollestad.materialdialogs.b.d(context).a(item.label).a(item.icon).a());
    }

    new com.afollestad.materialdialogs.m(context)
    .a(R.string.share_send)
    .a(adapter, new ShareDialogListener(context))
    .e();
  }
}
