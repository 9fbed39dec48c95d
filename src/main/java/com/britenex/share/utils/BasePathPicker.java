/*
 * Base of the app's path pickers: a picker is rooted at a folder and picks paths of one resource
 * type below it.
 */
package com.britenex.share.utils;

public class BasePathPicker
{
	protected final String rootDir;
	protected final int resType;

	public BasePathPicker(String rootDir)
	{
		this(rootDir, 0);
	}

	public BasePathPicker(String rootDir, int resType)
	{
		this.rootDir = rootDir;
		this.resType = resType;
	}
}
