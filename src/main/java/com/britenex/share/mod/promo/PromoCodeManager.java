package com.britenex.share.mod.promo;

import android.content.Context;

import java.security.SecureRandom;

/**
 * Makes the promo code of an install. The caller keeps it and asks for one only once.
 */
public class PromoCodeManager
{
	/**
	 * Letters and digits that can't be mistaken for each other (no 0/O, 1/I).
	 */
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final int CODE_LENGTH = 8;

	private final SecureRandom random = new SecureRandom();

	public String createPromoCode(Context context)
	{
		StringBuilder sb = new StringBuilder(CODE_LENGTH);

		for (int i = 0; i < CODE_LENGTH; i++)
			sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));

		return sb.toString();
	}
}
