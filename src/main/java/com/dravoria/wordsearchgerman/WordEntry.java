/*
 * Holds one puzzle word, upper-cased on construction, with its grid cells, line endpoints, colour
 * and found and blinking flags.
 */
package com.dravoria.wordsearchgerman;

import android.graphics.PointF;

class WordEntry {
	
	public String word = null;
	public PointF startPoint = null;
	public PointF endPoint = null;
	public int[] letterRows;
	public int[] letterColumns;
	public int lineColor;
	public boolean found = false;
	public boolean blinking = false; 
	
	public WordEntry(String Word) {
		this.word = Word.toUpperCase();
	}

}
