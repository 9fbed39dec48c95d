package com.britenex.share.mod.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Reads the body of an HTTP reply as text.
 */
public class HttpBodyReader
{
	/**
	 * Returns the whole body as UTF-8 text; a reply without a body gives an empty string. The
	 * stream is closed at the end, which also frees the connection.
	 */
	public static String readString(HttpEntity entity) throws IOException
	{
		if (entity == null) return "";
		InputStream is = entity.getContent();
		if (is == null) return "";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try
		{
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) bos.write(buffer, 0, len);
		}
		finally
		{
			is.close();
		}
		return bos.toString("UTF-8");
	}
}
