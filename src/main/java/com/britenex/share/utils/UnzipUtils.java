/*
 * Unpacks a zip archive into the folder that holds it.
 */
package com.britenex.share.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtils
{
	/**
	 * Extracts every file entry beside zipFile under its bare name, overwriting files of the same
	 * name. Returns true when at least one file was extracted, false for an unreadable archive or
	 * one that holds no files.
	 */
	public static boolean unzipFile(File zipFile)
	{
		File folder = zipFile.getParentFile();
		byte[] buffer = new byte[8192];
		int count = 0;
		try
		{
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
			try
			{
				ZipEntry entry;
				while ((entry = in.getNextEntry()) != null)
				{
					if (entry.isDirectory())
					{
						continue;
					}
					OutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()));
					try
					{
						int len;
						while ((len = in.read(buffer)) > 0)
						{
							out.write(buffer, 0, len);
						}
					}
					finally
					{
						out.close();
					}
					count++;
				}
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return count > 0;
	}
}
