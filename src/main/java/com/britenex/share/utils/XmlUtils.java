/*
 * Escapes text for use in XML element content and attribute values.
 */
package com.britenex.share.utils;

public class XmlUtils
{
	/**
	 * Replaces the five characters XML reserves with their entities; "&" goes first so the others'
	 * entities are not escaped again.
	 */
	public static String escape(String text)
	{
		return text.replace("&", "&amp;")
			.replace("<", "&lt;")
			.replace(">", "&gt;")
			.replace("\"", "&quot;")
			.replace("'", "&apos;");
	}
}
