/*
 * Writes a database dump as XML: a database element holding table, row and col elements, the
 * name the first attribute of table and col. No whitespace is written between the elements, since
 * a reader takes any text it meets as the value of the last column. The values given to
 * writeColumn are already escaped.
 */
package com.britenex.share.mod.backup;

import com.britenex.share.utils.XmlUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class XmlWriter
{
	private final Writer out;

	public XmlWriter(OutputStream out) throws IOException {
		this.out = new OutputStreamWriter(out, "UTF-8");
	}

	/**
	 * The declaration takes two tokens, so the database element's path attribute is the fourth.
	 * Without an encoding declared, the text is read as UTF-8.
	 */
	public void startDocument() throws IOException {
		out.write("<?xml version=\"1.0\"?>\n");
	}

	/**
	 * The path is the document's fourth whitespace-separated token, which a restore checks.
	 */
	public void startDatabase(String path) throws IOException {
		out.write("<database path=\"" + XmlUtils.escape(path) + "\">");
	}

	public void startTable(String name) throws IOException {
		out.write("<table name=\"" + XmlUtils.escape(name) + "\">");
	}

	public void startRow() throws IOException {
		out.write("<row>");
	}

	public void writeColumn(String name, String escapedValue) throws IOException {
		out.write("<col name=\"" + XmlUtils.escape(name) + "\">" + escapedValue + "</col>");
	}

	public void endRow() throws IOException {
		out.write("</row>");
	}

	public void endTable() throws IOException {
		out.write("</table>");
	}

	public void endDatabase() throws IOException {
		out.write("</database>\n");
	}

	/**
	 * Flushes the text into the stream; the caller closes the stream.
	 */
	public void endDocument() throws IOException {
		out.flush();
	}
}
