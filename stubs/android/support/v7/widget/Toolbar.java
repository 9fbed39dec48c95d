/*
 * Small stand-in for the support library's Toolbar, under the name the code calls (and the layouts
 * name): the framework Toolbar, so Activity.setActionBar takes it.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
