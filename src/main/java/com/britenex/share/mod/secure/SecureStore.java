package com.britenex.share.mod.secure;

import java.util.HashMap;

/**
 * Values kept for the running process under the keys the callers give; nothing is written to
 * disk, so a new start of the app begins with an empty store.
 */
public class SecureStore
{
	private static final HashMap<String, String> values = new HashMap<String, String>();

	public static synchronized String getValue(String key, String defaultValue)
	{
		String value = values.get(key);
		return (value != null ? value : defaultValue);
	}

	public static synchronized void setValue(String key, String value)
	{
		values.put(key, value);
	}
}
