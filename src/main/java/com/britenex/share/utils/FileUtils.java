/*
 * File helpers for three jobs: deleting a single file or the regex-matched contents of a folder,
 * writing a string as UTF-8 with an optional byte-order mark, and copying one open stream into
 * another through NIO channels. deleteMatchingFiles delegates to deleteMatchingFilesWithNoMedia.
 * That method filters with RegexFilenameFilter and counts successes reported by deleteFile.
 * writeTextFile reports its outcome as a message string instead of throwing.
 */
package com.britenex.share.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;

public class FileUtils
{		
	/**
	 * Delete file if it exists.
	 * @param f File -- to delete if file exists
	 * @return true if didn't exist or was successfully deleted, false other error
	 */
	public static boolean deleteFile(File f) 
	{
		boolean deleted = true;
		
		// delete file if it exists
		if(f.exists())
		{		
				deleted = f.delete();   
		}
		
		return deleted;
	}
		
	/**
	 * Delete files matching pattern, return number of successfully deleted files.
	 * 
	 * @param folderPath Path string
	 * @param pattern Regular expression to filter files
	 * @return Number of files deleted (not able to delete read-only or protected files, so this may be 0)
	 */
	public static int deleteMatchingFiles(String folderPath, String pattern)
	{
		return deleteMatchingFilesWithNoMedia(folderPath, pattern, false);
	}
	
	/**
	 * Only direct children are considered. A null pattern takes every entry, and otherwise the
	 * regex must match the whole file name. Subfolders that are not empty fail to delete and are
	 * not counted. A path that is not a directory returns 0 and creates nothing.
	 */
	public static int deleteMatchingFilesWithNoMedia(String folderPath, String pattern, boolean includeNoMediaFile)
	{
	    // count is max of 1 per file...
	    int count = 0;
	    	    
	    // manage folder
		File folder = new File(folderPath);		
		
		if (null != folder && folder.isDirectory())
    	{
    		// get all files under folder that match pattern
    		File[] files = null;
    		
    		if (null == pattern)
			{
				files = folder.listFiles();
			}
			else
			{
				files = folder.listFiles(new RegexFilenameFilter(pattern));
			}	   
    		    		
    		// loop thru them and delete them
    		if (null != files && files.length > 0)
    		{
    			for(File file : files)
    			{
    				if (deleteFile(file))
    				{
						count++;
    				}
    			}
    		}
    		
    		// add .nomedia file so "Gallery" won't index folder
    		if (includeNoMediaFile)
    		{
	    		// This runs after the deletion loop, so .nomedia exists afterwards even if the
	    		// pattern matched and removed it. Errors while creating it are ignored.
	    		File nomedia = new File(folder, ".nomedia");
	    		if (!nomedia.isFile())
	    		{
		    		try { nomedia.createNewFile(); }
		    		catch (Exception nomediacrtex) {}
	    		}
    		}
    	}
    	
    	return count;
	}


	/**
	 * append is passed to FileOutputStream as its append flag. The returned text starts with
	 * "Success" or "Failed!" followed by details, and any Throwable is turned into such a message.
	 */
	public static String writeTextFile(File file, String text, boolean append, boolean utf8BOM)
	{
		String result = "";
		
		if (text == null || text.length() <= 0)
		{
			result = "Failed!\n"+"Nothing to write";
		}
		else
		{
			try
			{
				File root = Environment.getExternalStorageDirectory();
				// Writability is checked on the external storage root, not on the target file's
				// own folder.
				if (root.canWrite())
				{
					if(!file.isFile())
					{
						file.createNewFile();
					}
					
					FileOutputStream os = new FileOutputStream(file, append);
					
					// The stream is closed also when writing fails.
					try
					{
						// Write optional UTF-8 BOM
						if(utf8BOM)
						{
							// The UTF-8 byte-order mark is written straight to the byte stream before
							// the character writer is created, so it comes before the text.
							byte[] b = new byte[] {(byte)0xEF, (byte)0xBB, (byte)0xBF};
							os.write(b);
						}
	
						OutputStreamWriter writer  = new OutputStreamWriter(os, "UTF-8");
						BufferedWriter out = new BufferedWriter(writer);
					
						out.write(text);
									  
						// Closing the buffered writer flushes the text and closes the underlying
						// stream.
						out.close();
					}
					finally
					{
						os.close();
					}
					
					result = "Success\n"+"File \""+ file.getName()+"\" successfully created. Please check the ["+ file.getPath() +"] folder in SD card";
				}
				else
				{
					result = "Failed!\n"+"File creation failed. cannot write to SD card";
				}
			}
			catch (Throwable t)
			{	
				result = "Failed!\n"+"Exception: "+ t.toString();
			}
		}
		
		return result;
	}
	
	/**
	 * Copies the file at one path to another, replacing the target. Returns false when the source
	 * is not a file or the copy fails.
	 */
	public static boolean copyFile(String fromPath, String toPath)
	{
		return copyFile(new File(fromPath), new File(toPath));
	}
	
	public static boolean copyFile(File fromFile, File toFile)
	{
		if (!fromFile.isFile())
		{
			return false;
		}
		try
		{
			copyFile(new FileInputStream(fromFile), new FileOutputStream(toFile));
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	/**
	 * Creates each of the given .nomedia files that does not exist yet and returns how many were
	 * created.
	 */
	public static int createNomediaFiles(String[] filePaths)
	{
		int count = 0;
		for (String path : filePaths)
		{
			File nomedia = new File(path);
			try
			{
				if (!nomedia.isFile() && nomedia.createNewFile())
				{
					count++;
				}
			}
			catch (IOException e) { }
		}
		return count;
	}
	
	/**
	 * Copies the input channel from position 0 for its full size into the output channel's current
	 * position. The nested finally closes the output channel even if closing the input channel
	 * throws.
	 */
	public static void copyFile(FileInputStream fromFile, FileOutputStream toFile) throws IOException 
	{
		FileChannel fromChannel = null;
		FileChannel toChannel = null;
		try 
		{
			fromChannel = fromFile.getChannel();
			toChannel = toFile.getChannel();
			fromChannel.transferTo(0, fromChannel.size(), toChannel);
		} 
		finally 
		{
			try 
			{
				if (fromChannel != null) 
				{
					fromChannel.close();
				}
			}
			finally 
			{
				if (toChannel != null) 
				{
					toChannel.close();
				}
			}
		}
	}	
}
