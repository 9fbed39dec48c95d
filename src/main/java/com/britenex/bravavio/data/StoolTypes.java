/*
 * Holds seven drawable ids in position order, plus a description array read from the
 * R.array.topten resource at construction. Both are looked up by position, so a Context is needed
 * to build it.
 */
package com.britenex.bravavio.data;

import android.content.Context;
import android.content.res.Resources;

import com.bravavio.ui.R;

public class StoolTypes
{
  public int stoolImages[] =
  {
      R.drawable.stool_types_1
    , R.drawable.stool_types_2
    , R.drawable.stool_types_3
    , R.drawable.stool_types_4
    , R.drawable.stool_types_5
    , R.drawable.stool_types_6
    , R.drawable.stool_types_7
  };

  public String[] typeDescriptions;

  public StoolTypes(Context context)
  {
    final Resources res = context.getResources();
    typeDescriptions = res.getStringArray(R.array.topten);
  }
}
