/*
 * Accepts a file name only when the whole name matches the compiled regex.
 */
package com.britenex.share.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

class RegexFilenameFilter implements FilenameFilter
{
	private final Pattern pattern;

	public RegexFilenameFilter(String regex)
	{
			pattern = Pattern.compile(regex);
	}

	@Override
	public boolean accept(File dir, String name) 
	{
			return pattern.matcher(name).matches();
	}
}
