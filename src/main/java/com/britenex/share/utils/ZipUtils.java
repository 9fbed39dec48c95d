/*
 * Packs files into one zip archive, each stored under its bare file name.
 */
package com.britenex.share.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils
{
	/**
	 * Writes the files at the given paths into zipFile, replacing it if it exists. Returns false
	 * when a file cannot be read or the archive cannot be written; the partial archive is removed.
	 */
	public static boolean zipFiles(File zipFile, String[] paths)
	{
		byte[] buffer = new byte[8192];
		try
		{
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
			try
			{
				for (String path : paths)
				{
					File file = new File(path);
					out.putNextEntry(new ZipEntry(file.getName()));
					InputStream in = new FileInputStream(file);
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
						in.close();
					}
					out.closeEntry();
				}
			}
			finally
			{
				out.close();
			}
			return true;
		}
		catch (Exception e)
		{
			zipFile.delete();
			return false;
		}
	}
}
