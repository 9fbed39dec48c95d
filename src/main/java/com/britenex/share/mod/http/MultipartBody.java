package com.britenex.share.mod.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A multipart/related body: the parts in the order they are added, each with its own content
 * type, split by the boundary given. The text is the preamble before the first part, which
 * readers ignore.
 */
public class MultipartBody
{
	private static final String CRLF = "\r\n";

	private final String boundary;
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public MultipartBody(String text, String boundary)
	{
		this.boundary = boundary;
		if (text != null && text.length() > 0) write(text + CRLF);
	}

	//Adds a text part, e.g. the JSON metadata
	public void addStringPart(String text, String contentType)
	{
		startPart(contentType);
		write(text);
		write(CRLF);
	}

	//Adds a part holding the bytes of the file
	public void addFilePart(File file, String contentType) throws IOException
	{
		startPart(contentType);
		InputStream is = new FileInputStream(file);
		try
		{
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) body.write(buffer, 0, len);
		}
		finally
		{
			is.close();
		}
		write(CRLF);
	}

	//The whole body with the closing boundary
	public byte[] toByteArray()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] parts = body.toByteArray();
		out.write(parts, 0, parts.length);
		byte[] end = ("--" + boundary + "--" + CRLF).getBytes(java.nio.charset.StandardCharsets.UTF_8);
		out.write(end, 0, end.length);
		return out.toByteArray();
	}

	// a null type leaves the part without a Content-Type header
	private void startPart(String contentType)
	{
		write("--" + boundary + CRLF);
		if (contentType != null) write("Content-Type: " + contentType + CRLF);
		write(CRLF);
	}

	private void write(String text)
	{
		byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		body.write(bytes, 0, bytes.length);
	}
}
