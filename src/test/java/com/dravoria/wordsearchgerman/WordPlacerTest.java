/*
 * Checks WordPlacer.generatePuzzle on a 6-by-8 grid. A word too long to fit is removed from
 * puzzleWords, each kept word reads back from its cells, no cell is left as a space and isSolved
 * is reset.
 */
package com.dravoria.wordsearchgerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WordPlacerTest {

	@Test
	public void wordsThatFitArePlacedAndTooLongOnesDropped() {
		GameSettings.gridRows = 6;
		GameSettings.gridColumns = 8;
		GameSettings.letterGrid = new char[6][8];
		GameSettings.puzzleWords.clear();
		// NEUNBUCHSTABE has 13 letters, more than either side of the grid, so three of the four
		// words should remain.
		String[] words = { "HAUS", "NEUNBUCHSTABE", "BAUM", "TISCH" };
		for(String word : words) GameSettings.puzzleWords.add(new WordEntry(word));
		// Set to true first, so the assert below shows that generatePuzzle clears it.
		GameSettings.isSolved = true;

		new WordPlacer().generatePuzzle();

		assertFalse(GameSettings.isSolved);
		assertEquals(3, GameSettings.puzzleWords.size());
		for(WordEntry word : GameSettings.puzzleWords)
		{
			assertFalse(word.word.length() > 8);
			for(int i=0; i<word.word.length(); ++i)
			{
				assertEquals(word.word.charAt(i), GameSettings.letterGrid[word.letterRows[i]][word.letterColumns[i]]);
			}
		}
		for(char[] row : GameSettings.letterGrid)
		{
			for(char letter : row) assertTrue(letter != ' ');
		}
	}
}
