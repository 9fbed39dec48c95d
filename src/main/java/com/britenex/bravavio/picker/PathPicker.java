/*
 * Path picker rooted at the app's storage folder, MyApp.appDir, optionally passing a resource type
 * on to the base picker.
 */
package com.britenex.bravavio.picker;

import com.britenex.bravavio.data.MyApp;
import com.britenex.share.utils.BasePathPicker;

public class PathPicker extends BasePathPicker
{

	public PathPicker() {
		super(MyApp.appDir);
	}

	public PathPicker(int resType) {
		super(MyApp.appDir, resType);
	}
}
