/*
 * Returns the quoted six-column CSV header row, ending in a newline.
 */
package com.britenex.bravavio.mod.export;

public class CsvFormat {
	
	public static String getCsvHeader() {
		return "\"Date\",\"Day\",\"Time\",\"Duration\",\"Type\",\"Note\"\n";
	}

}
