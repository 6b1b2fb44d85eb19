/*
 * Fills the shared GameSettings.letterGrid with the words of GameSettings.puzzleWords, then pads
 * every blank cell with random letters. generatePuzzle clears the grid, gives each word a random
 * start cell and walks the cells row by row, wrapping, calling tryPlaceWord at each until one
 * fits. tryPlaceWord writes the word and its cell coordinates into the WordEntry. Words that fit
 * nowhere are removed and GameSettings.isSolved is cleared.
 */
package com.dravoria.wordsearchgerman;

class WordPlacer {

	private boolean tryPlaceWord(WordEntry word, int row, int col) 
	{
		int i, rowIncr, colIncr = 0;
		boolean placed = false;
		int failCount = 0;
		
		// Each step is -1, 0 or 1, so the first direction tried is one of nine combinations; (0,0)
		// is rejected below.
		rowIncr = (int)(Math.random() * 3.0) - 1;
		colIncr = (int)(Math.random() * 3.0) - 1;

		failCount = 0;
		// A failing direction advances the column step and wraps it into the row step, so
		// failCount 0 to 8 tries all nine once. A cell fits when blank or holding the same letter,
		// so words can cross.
		do
		{
			if(0 == colIncr && 0 == rowIncr ||																		/* NOT UNDEFINED ? */
			   (row + (word.word.length()-1)*rowIncr < 0) || (row + (word.word.length()-1)*rowIncr >= GameSettings.gridRows) || 	/* NOT OUT OF BOUNDS FOR ROW ? */
			   (col + (word.word.length()-1)*colIncr < 0) || (col + (word.word.length()-1)*colIncr >= GameSettings.gridColumns) ) 	/* NOT OUT OF BOUNDS FOR COL ? */
			{
				placed = false;
			}
			else
			{
				placed = true;
				for(i=0; i<word.word.length(); ++i)
				{
					char ch = GameSettings.letterGrid[row+i*rowIncr][col+i*colIncr]; 
					if(ch != ' ' && ch != word.word.charAt(i) )
					{
						placed = false;
					}
				}
			}

			if(!placed)
			{
				colIncr++;
				if(colIncr > 1)
				{
					rowIncr++;
					colIncr = -1;
					if(rowIncr > 1) rowIncr = -1;
				}
			}

			++failCount; 
			
		} while(!placed && failCount <= 8);

		// Counted only for true diagonals, where both steps are nonzero.
		if(placed && rowIncr != 0 && colIncr != 0) GameSettings.diagonalCount++;

		if(placed)
		{
			for(i=0; i<word.word.length(); ++i)
			{
				GameSettings.letterGrid[row+i*rowIncr][col+i*colIncr] = word.word.charAt(i);
				word.letterRows[i] = row+i*rowIncr;
				word.letterColumns[i] = col+i*colIncr;
			}
		}
		
		return placed;
	}

	public void clearGrid() {
		for(int row=0; row<GameSettings.gridRows; ++row)
		{
			for(int col = 0; col<GameSettings.gridColumns; ++col)
			{	
				GameSettings.letterGrid[row][col] = ' ';
			}
		}
	}
	
	public void generatePuzzle() {

		int i = 0;
		
		WordEntry word = null;		
		int curRow, curCol, row, col;
		boolean placed;

		clearGrid();

		for(i=0; i<GameSettings.puzzleWords.size(); ++i)
		{
			word = GameSettings.puzzleWords.get(i);

			row = (int)(Math.random()*GameSettings.gridRows);
			col = (int)(Math.random()*GameSettings.gridColumns);

			word.letterColumns = new int[word.word.length()];
			word.letterRows = new int[word.word.length()];
			
			curRow = row;
			curCol = col;

			// A word longer than both grid sides fits no direction, so it is dropped without
			// scanning.
			if(word.word.length() > Math.max(GameSettings.gridRows, GameSettings.gridColumns)) 
			{
				GameSettings.isSolved = false;
				GameSettings.puzzleWords.remove(i);
				// Decrementing keeps the index on the element that shifted into the removed slot.
				--i;
				continue;
			}
			
			while(true) 
			{
				placed = tryPlaceWord(word, curRow, curCol);
				if(!placed)
				{
					curCol++;
					if(curCol > GameSettings.gridColumns-1) 
					{
						curRow++;
						curCol = 0;
						if(curRow > GameSettings.gridRows-1) curRow = 0;
					}
				}

				// Stops once the scan wraps back to the random start cell, so each start cell is
				// tried at most once.
				if(placed || (curRow == row && curCol == col) ) break;
			}

			if(placed) continue;
			
			GameSettings.isSolved = false;
			GameSettings.puzzleWords.remove(i);
			--i;
		}

		// fill the remaining empty cells with random letters
		for(row=0; row<GameSettings.gridRows; ++row)
		{
			for(col = 0; col<GameSettings.gridColumns; ++col)
			{	
				if(GameSettings.letterGrid[row][col] == ' ')
				{
					GameSettings.letterGrid[row][col] = "ABCDEFGHIJKLMNOPRSTUVWZ".charAt( (int)(Math.random()*23) );
				}
			}
		}
	}	

	public WordPlacer() {}
}
