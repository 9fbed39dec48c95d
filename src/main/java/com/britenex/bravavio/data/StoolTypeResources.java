/*
 * Parallel per-type tables of seven entries each: colors, icons and names, plus an alternate color
 * and icon set. Entry clamps stored types to the index range of typeColors, and the entry list
 * indexes typeIcons by that clamped type, so typeIcons must be at least as long as typeColors.
 */
package com.britenex.bravavio.data;

import com.bravavio.ui.R;

public class StoolTypeResources
{
	/**
	 * Same array object as DbAdapter.columns, not a copy.
	 */
	public static final String[] columnNames = DbAdapter.columns;
	
	public static final int[] typeColors = {		
		-3407872, -509382, -20561, -2245394, -5709836, -13848095, -16737844
	};

	public static final int[] alternateColors = {		
		-3407872, -509382, -20561, -5709836, -2245394, -4095264, -6736948
	};
	
	public static final int[] typeIcons = {		
		R.drawable.stool_types_1,
		R.drawable.stool_types_2,
		R.drawable.stool_types_3,
		R.drawable.stool_types_4,
		R.drawable.stool_types_5,
		R.drawable.stool_types_6,
		R.drawable.stool_types_7
	};
	
	public static final String[] typeNames = {
		"1. Very constipated",
		"2. Slighty constipated",
		"3. Normal (Sausage with crack)",
		"4. Normal (Soft sausage)",
		"5. Lackng fiber (Chicken nuggets)",
		"6. Inflammation (Porridge)",
		"7. Inflammation (Gravy)"
	};
	
	public static final int[] alternateIcons = {		
		R.drawable.stool_types_21,
		R.drawable.stool_types_22,
		R.drawable.stool_types_23,
		R.drawable.stool_types_24,
		R.drawable.stool_types_25,
		R.drawable.stool_types_26,
		R.drawable.stool_types_27
	};
	
}
