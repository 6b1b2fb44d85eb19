/*
 * Draws the letter grid as a custom view and turns a finger drag into a straight selection in one
 * of eight directions. Touch-down stores the start point. Each move clamps the finger to the
 * board, picks a direction from the drag angle and snaps the start to a cell edge and the end onto
 * that direction's line. It then reads the letters under the line from GameSettings.letterGrid and
 * compares them with the unfound puzzle words. A match marks the word found, records its line and
 * colour, and shows results once none remain. onDraw paints letters, the live line, found-word
 * lines and an optional hint circle.
 */
package com.dravoria.wordsearchgerman;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.Random;

public class WordSearchView extends View {

	MainActivity activity;
	public float letterSize;
	Rect textBounds = new Rect();
	
	/**
	 * Codes run counterclockwise in 45-degree steps from 1 = E to 8 = SE. At 0 no direction has
	 * been chosen, and computeStartPoint and computeEndPoint then leave their points unchanged.
	 */
	int direction = 0;
	/**
	 * For diagonals the tens digit is the direction: 21 and 61 mean the drag is nearer the
	 * horizontal, 41 and 81 nearer the vertical, and the codes ending in 2 mean the other half.
	 * Only computeSubDirection sets it, and it keeps a stale value otherwise; snapEnd reads it
	 * only together with a matching direction.
	 */
	int subDirection = 0;
	/**
	 * Cleared once a word is matched, so further moves are ignored until the next touch-down.
	 */
	boolean selecting = true;
	
	String selectedText = "";
	Paint textPaint, linePaint, circlePaint;
	/**
	 * down is the raw touch-down point, anchor the start snapped to a cell edge, cursor the
	 * snapped end of the live line, and snapEnd the end stored for a found word.
	 */
	float downX, downY, cursorX, cursorY, anchorX, anchorY, snapEndX, snapEndY; 

	/**
	 * Index into GameSettings.lineColors of the colour handed out last.
	 */
	int colorIndex;
	Random rng = new Random();
		
	/**
	 * Rebuilds the selection on every move, in this order: direction from the raw down point,
	 * anchor snapped for it, direction and sub-direction refined from the anchor, anchor snapped
	 * again since the direction may have changed, then the end snapped onto the line. Example at
	 * letterSize 60: down (130, 70) dragged to (310, 95) gives E, anchor (120, 90), cursor about
	 * (310, 90), and cells 2 to 5 of row 1.
	 */
	private void updateSelection(float x, float y) {

		if(false == selecting) return;
		
		selectedText = "";
		cursorX = x;
		cursorY = y;
		// The raw point is clamped to the board first, so dragging outside the view selects up to
		// the board edge.
		if(x < 0) cursorX = 0;
		else if(x > GameSettings.boardWidth) cursorX = GameSettings.boardWidth;
		if(y < 0) cursorY = 0;
		else if(y > GameSettings.boardHeight) cursorY = GameSettings.boardHeight;		
		
		computeDirection(); 
		computeStartPoint();
		computeSubDirection();
		computeStartPoint();
		snapEnd();		
		
		// An index past the grid throws mid-loop; the letters gathered before it stay in
		// selectedText and are still compared.
		try {
			collectSelectedLetters();
		}
		catch(Exception e){}
		
		activity.messageView.setText(selectedText);
		
		Log.i("WORD:", ""+selectedText);
		
		// A match locks the selection, lets the activity refresh found words, and shows results
		// once every word is found.
		if(matchSelectedWord()) {
			
			selecting = false;
			
			activity.markFoundWords();
			if(isComplete())
			{
				activity.showResultsAfterAd();
			}			
		}
	}
	
	/**
	 * Anchor and cursor collapse onto the touch point, so the live line has zero length until the
	 * first move.
	 */
	private void startSelection(float x, float y) {

		selecting = true;
		
		downX = x;
		downY = y;
		anchorX = x;
		anchorY = y;
		cursorX = x;
		cursorY = y;
	}	
	/**
	 * On release the live line is pulled back to the touch-down point; a found word keeps its own
	 * stored line.
	 */
	private void endSelection() {
		
		anchorX = downX;
		anchorY = downY;
		cursorX = downX;
		cursorY = downY;
	}	
		
	/**
	 * True when no word is unfound, which also holds for an empty list.
	 */
	public boolean isComplete()
	{
		WordEntry curWord;
		
		Iterator<WordEntry> iter = GameSettings.puzzleWords.iterator();
		while(iter.hasNext())
		{
			curWord = iter.next();
			if(false == curWord.found)
			{
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Only unfound words are compared, so a found word cannot match twice. On a hit the hint blink
	 * stops if this word was blinking, the line from anchor to the snapped end point is stored,
	 * and the word takes the next colour.
	 */
	public boolean matchSelectedWord() {
		
		WordEntry curWord;
		
		Iterator<WordEntry> iter = GameSettings.puzzleWords.iterator();
		while(iter.hasNext())
		{
			curWord = iter.next();
			if(curWord.found)
			{				
				continue;
			}

			if( curWord.word.equals(selectedText) ) {

				if(true == curWord.blinking) {
					GameSettings.hintVisible = false;
					activity.handler.removeCallbacks(activity.highlightAnimation);
				}
				
				curWord.found = true;
				computeEndPoint();
				curWord.startPoint = new PointF(anchorX, anchorY);
				curWord.endPoint = new PointF(snapEndX, snapEndY);
				// Colour cycles through lineColorCount slots starting after the one chosen in
				// initPaints.
				colorIndex = (colorIndex + 1)%GameSettings.lineColorCount;
				curWord.lineColor = GameSettings.lineColors[colorIndex];
				return true;
			}
		}
		return false;
	}
	
	public void regeneratePuzzle()
	{
		WordPlacer placer = new WordPlacer();
		placer.generatePuzzle();
	}
	
	public double distance(float x1, float y1, float x2, float y2) {
		return Math.sqrt( (x1-x2)*(x1-x2) + (y1-y2)*(y1-y2) );
	}

	/**
	 * Picks one of eight directions from the vector down to cursor in screen coordinates, where y
	 * grows downward, so cursorY < downY means up. In each quadrant a small ratio means near the
	 * axis met first counterclockwise. The cut-offs 0.42 and 2.40 split at 22.5 and 67.5 degrees,
	 * and both middle bands give the same diagonal. Example: (100,200) to (160,150) is up-right
	 * with 50/60 ≈ 0.83, so NE. A cursor still on the down point leaves direction unchanged.
	 */
	public void computeDirection() 
	{
		double slope;
		if(cursorY < downY) // up ?
		{
			if(downX < cursorX) // up-right ?
			{
				slope = (downY - cursorY)/(cursorX - downX);
				if(slope < 0.42) /* 22.5 deg */
				{
					direction = 1; /* E */
					return;
				}
				else if(slope < 1.0) /* 45.0 deg */
				{
					direction = 2; /* NE */
					return;
				}
				else if(slope < 2.40) /* 67.5 deg */
				{
					direction = 2; /* NE */
					return;
				}
				else /* > 67.5 deg */
				{
					direction = 3; /* N */
					return;
				}
			}
			else if(cursorX < downX) // up-left ?
			{
				slope = (downX - cursorX)/(downY - cursorY);
				if(slope < 0.42) /* 22.5 deg */
				{
					direction = 3; /* N */
					return;
				}
				else if(slope < 1.0) /* 45.0 deg */
				{
					direction = 4; /* NW */
					return;
				}
				else if(slope < 2.40) /* 67.5 deg */
				{
					direction = 4; /* NW */
					return;
				}
				else /* > 67.5 deg */
				{
					direction = 5; /* W */
					return;
				}
			}
			else // up ?
			{
				direction = 3; /* N */
				return;
			}
		}
		else if(downY < cursorY) // down ?
		{
			if(cursorX < downX) // down-left ?
			{
				slope = (cursorY - downY)/(downX - cursorX);
				if(slope < 0.42) /* 22.5 deg */
				{
					direction = 5; /* W */
					return;
				}
				else if(slope < 1.0) /* 45.0 deg */
				{
					direction = 6; /* SW */
					return;
				}
				else if(slope < 2.40) /* 67.5 deg */
				{
					direction = 6; /* SW */
					return;
				}
				else /* > 67.5 deg */
				{
					direction = 7; /* S */
					return;
				}
			}
			else if(downX < cursorX) // down-right ?
			{
				slope = (cursorX - downX)/(cursorY - downY);
				if(slope < 0.42) /* 22.5 deg */
				{
					direction = 7; /* S */
					return;
				}
				else if(slope < 1.0) /* 45.0 deg */
				{
					direction = 8; /* SE */
					return;
				}
				else if(slope < 2.40) /* 67.5 deg */
				{
					direction = 8; /* SE */
					return;
				}
				else /* > 67.5 deg */
				{
					direction = 1; /* E */
					return;
				}
			}
			else // down ?
			{
				direction = 7; /* S */
				return;
			}
		}
		else if(cursorX < downX) // left ?
		{
			direction = 5; /* W */
			return;
		}
		else if(downX < cursorX) // right ?
		{
			direction = 1; /* E */
			return;
		}
		
	}	
	
	/**
	 * Repeats the choice measured from the snapped anchor rather than the raw down point. For
	 * diagonals it also records in subDirection which 22.5-degree half the drag lies in.
	 */
	public void computeSubDirection() 
	{
		double slope;
		if(cursorY < anchorY) // up ?
		{
			if(anchorX < cursorX) // up-right ?
			{
				slope = (anchorY - cursorY)/(cursorX - anchorX);
				if(slope < 0.42) /* 22.5 deg */
				{
					direction = 1;
					return;
				}
				else if(slope < 1.0) /* 45.0 deg */
				{
					direction = 2;
					subDirection = 21;
					return;
				}
				else if(slope < 2.40) /* 67.5 deg */
				{
					direction = 2;
					subDirection = 22;
					return;
				}
				else /* > 67.5 deg */
				{
					direction = 3;
					return;
				}
			}
			else if(cursorX < anchorX) // up-left ?
			{
				slope = (anchorX - cursorX)/(anchorY - cursorY);
				if(slope < 0.42) /* 22.5 deg */
				{
					direction = 3;
					return;
				}
				else if(slope < 1.0) /* 45.0 deg */
				{
					direction = 4;
					subDirection = 41;
					return;
				}
				else if(slope < 2.40) /* 67.5 deg */
				{
					direction = 4;
					subDirection = 42;
					return;
				}
				else /* > 67.5 deg */
				{
					direction = 5;
					return;
				}
			}
			else // up ?
			{
				direction = 3;
				return;
			}
		}
		else if(anchorY < cursorY) // down ?
		{
			if(cursorX < anchorX) // down-left ?
			{
				slope = (cursorY - anchorY)/(anchorX - cursorX);
				if(slope < 0.42) /* 22.5 deg */
				{
					direction = 5;
					return;
				}
				else if(slope < 1.0) /* 45.0 deg */
				{
					direction = 6;
					subDirection = 61;
					return;
				}
				else if(slope < 2.40) /* 67.5 deg */
				{
					direction = 6;
					subDirection = 62;
					return;
				}
				else /* > 67.5 deg */
				{
					direction = 7;
					return;
				}
			}
			else if(anchorX < cursorX) // down-right ?
			{
				slope = (cursorX - anchorX)/(cursorY - anchorY);
				if(slope < 0.42) /* 22.5 deg */
				{
					direction = 7;
					return;
				}
				else if(slope < 1.0) /* 45.0 deg */
				{
					direction = 8;
					subDirection = 81;
					return;
				}
				else if(slope < 2.40) /* 67.5 deg */
				{
					direction = 8;
					subDirection = 82;
					return;
				}
				else /* > 67.5 deg */
				{
					direction = 1;
					return;
				}
			}
			else // down ?
			{
				direction = 7;
				return;
			}
		}
		else if(cursorX < anchorX) // left ?
		{
			direction = 5;
			return;
		}
		else if(anchorX < cursorX) // right ?
		{
			direction = 1;
			return;
		}		
	}	
	
	/**
	 * Appends letters from the cell under the raw down point toward the cell under the snapped
	 * cursor. Diagonal runs take their length from the column span alone and step one row per
	 * column.
	 */
	public void collectSelectedLetters() {
		
		int startX = (int) (downX / letterSize);
		int startY = (int) (downY / letterSize);

		int endX = (int) (cursorX / letterSize);
		int endY = (int) (cursorY / letterSize);
		
		int index = 0;
		
		if(1 == direction) // E
		{
			for(index=startX; index <= endX; ++index)
			{
				selectedText = selectedText + GameSettings.letterGrid[startY][index]; 
			}
		}
		else if(2 == direction) // NE
		{
			for(index=0; index <= endX - startX; ++index)
			{
				selectedText = selectedText + GameSettings.letterGrid[startY - index][startX + index]; 
			}
		}
		else if(3 == direction) // N
		{
			for(index=startY; index >= endY; --index)
			{
				selectedText = selectedText + GameSettings.letterGrid[index][startX]; 
			}
		}
		else if(4 == direction) // NW
		{
			for(index=0; index <= startX - endX; ++index)
			{
				selectedText = selectedText + GameSettings.letterGrid[startY - index][startX - index]; 
			}
		}
		else if(5 == direction) // W
		{
			for(index=startX; index >= endX; --index)
			{
				selectedText = selectedText + GameSettings.letterGrid[startY][index]; 
			}
		}
		else if(6 == direction) // SW
		{
			for(index=0; index <= startX - endX; ++index)
			{
				selectedText = selectedText + GameSettings.letterGrid[startY + index][startX - index]; 
			}
		}
		else if(7 == direction) // S
		{
			for(index=startY; index <= endY; ++index)
			{
				selectedText = selectedText + GameSettings.letterGrid[index][startX]; 
			}
		}
		else if(8 == direction) // SE
		{
			for(index=0; index <= endX - startX; ++index)
			{
				selectedText = selectedText + GameSettings.letterGrid[startY + index][startX + index]; 
			}
		}
	}
		
	/**
	 * Cell size is the view width (boardWidth) divided by the column count; for example 720 / 12
	 * gives 60, with text and stroke two thirds of that, 40.
	 */
	public void initPaints() {
		
		letterSize = (float) GameSettings.boardWidth/GameSettings.gridColumns;

		Log.i("letterSize", ""+letterSize);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(activity.getResources().getColor(R.color.textColor));
		textPaint.setTextSize(letterSize*2/3);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(letterSize*2/3);
		linePaint.setColor(activity.getResources().getColor(GameSettings.lineColors[GameSettings.selectionColorIndex]));
		linePaint.setAlpha(GameSettings.overlayAlpha);

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(activity.getResources().getColor(GameSettings.lineColors[GameSettings.selectionColorIndex]));

		// The first found word gets the slot after selectionColorIndex, because matchSelectedWord
		// advances the index before reading it.
		colorIndex = GameSettings.selectionColorIndex;
	}
	
	/**
	 * Moves the cursor onto the direction's line through the anchor, keeping its distance from it.
	 * Diagonals step distance/√2 on each axis, so a 100-pixel NE drag moves about 70.7 right and
	 * 70.7 up. Where subDirection and the anchor's side of the board diagonal select it, one axis
	 * is first clamped to the board edge and the other derived from it, keeping the 45-degree
	 * slope.
	 */
	public void snapEnd() {
		
		float distance = (float)distance(anchorX, anchorY, cursorX, cursorY);
		float diagonalStep = (float) (distance / Math.sqrt(2));
		
		if(1 == direction) // E
		{
			cursorX = anchorX + distance;
			cursorY = anchorY;
		}
		else if(2 == direction) // NE
		{
			if(22 == subDirection && anchorX+anchorY > GameSettings.boardWidth) {
				
				if(anchorX+diagonalStep > GameSettings.boardWidth)
					cursorX = GameSettings.boardWidth;
				else
					cursorX = anchorX+diagonalStep;
				
				cursorY = anchorY - (cursorX-anchorX);
			}
			else if(21 == subDirection && anchorX+anchorY <= GameSettings.boardWidth) { 
				if(anchorY-diagonalStep < 0)
					cursorY = 0;
				else
					cursorY = anchorY-diagonalStep;
				
				cursorX = anchorX + (anchorY-cursorY);				
			}
			else {
				cursorY = anchorY - diagonalStep;
				cursorX = anchorX + diagonalStep;
			}
		}
		else if(3 == direction) // N
		{
			cursorX = anchorX;
			cursorY = anchorY - distance;
		}
		else if(4 == direction) // NW
		{
			if(42 == subDirection && anchorX > anchorY) {
				
				if(anchorY-diagonalStep < 0) cursorY = 0;
				else cursorY = anchorY-diagonalStep;

				
				cursorX = anchorX - (anchorY-cursorY);
			}
			else if(41 == subDirection && anchorX <= anchorY) { 
				if(anchorX-diagonalStep < 0) cursorX = 0;
				else cursorX = anchorX-diagonalStep;
				
				cursorY = anchorY - (anchorX-cursorX);				
			}
			else {
				cursorY = anchorY - diagonalStep;
				cursorX = anchorX - diagonalStep;
			}
		}
		else if(5 == direction) // W
		{
			cursorX = anchorX - distance;
			cursorY = anchorY;
		}
		else if(6 == direction) // SW
		{
			if(62 == subDirection && anchorX+anchorY <= GameSettings.boardWidth) {
				
				if(anchorX-diagonalStep < 0)
					cursorX = 0;
				else
					cursorX = anchorX-diagonalStep;
				
				cursorY = anchorY + (anchorX-cursorX);
			}
			else if(61 == subDirection && anchorX+anchorY > GameSettings.boardWidth) { 
				
				if(anchorY+diagonalStep > GameSettings.boardHeight)
					cursorY = GameSettings.boardHeight;
				else
					cursorY = anchorY+diagonalStep;

				cursorX = anchorX - (cursorY-anchorY);
			}
			else {
				cursorY = anchorY + diagonalStep;
				cursorX = anchorX - diagonalStep;
			}
		}
		else if(7 == direction) // S
		{
			cursorX = anchorX;
			cursorY = anchorY + distance;
		}
		else if(8 == direction) // SE
		{
			if(82 == subDirection && anchorX <= anchorY) {
	
				if(anchorY+diagonalStep > GameSettings.boardHeight)
					cursorY = GameSettings.boardHeight;
				else
					cursorY = anchorY+diagonalStep;

				cursorX = anchorX + (cursorY-anchorY);
			}
			else if(81 == subDirection && anchorX > anchorY) { 

				if(anchorX+diagonalStep > GameSettings.boardWidth)
					cursorX = GameSettings.boardWidth;
				else
					cursorX = anchorX+diagonalStep;
				
				cursorY = anchorY + (cursorX-anchorX);
			}
			else {
				cursorY = anchorY + diagonalStep;
				cursorX = anchorX + diagonalStep;
			}
		}
		
		// An end exactly on a cell boundary is pulled back one pixel, so integer division picks
		// the cell inside the line; at letterSize 60, cursorX 300 becomes 299, cell 4 rather than
		// 5.
		if(2 == direction || 8 == direction) {
			if(cursorX%letterSize == 0) {
				cursorX--;
			}
		}

		if(6 == direction || 8 == direction) {
			if(cursorY%letterSize == 0) {
				cursorY--;
			}
		}

		// Final clamp keeps the cursor between 0 and one pixel short of the board size on each
		// axis.
		if(cursorX >= GameSettings.boardWidth)
			cursorX = GameSettings.boardWidth-1;
		
		if(cursorY >= GameSettings.boardHeight)
		{
			cursorY = GameSettings.boardHeight-1;
		}
		if(cursorX < 0) 
		{
			cursorX = 0;
		}
		if(cursorY < 0)  {
			cursorY = 0;
		}

	}

	/**
	 * Puts the stored end point on the far edge of the cursor's cell. Horizontally that is the
	 * right edge for E, NE and SE, the left edge for W, NW and SW, and the centre for N and S.
	 * Vertically it is the centre for E and W, the bottom for S, SW and SE, and the top otherwise.
	 * Direction 0 changes nothing.
	 */
	public void computeEndPoint()
	{
		int cellX = (int) (cursorX / letterSize);
		int cellY = (int) (cursorY / letterSize);
		
		float x, y;
		
		if(1 == direction || 2 == direction) // E, NE
		{
			x = cellX*letterSize + letterSize;
		}
		else if(3 == direction || 7 == direction) // N, S
		{
			x = cellX*letterSize + letterSize/2;
		}
		else if (4 == direction || 5 == direction || 6 == direction) // NW, W, SW
		{
			x = cellX*letterSize;
		}
		else if(8 == direction) // SE
		{
			x = cellX*letterSize + letterSize;
		}
		else return;

		if(1 == direction || 5 == direction) // E, W
		{
			y = cellY*letterSize + letterSize/2;
		}
		else if(6 == direction || 7 == direction || 8 == direction) // SW, S, SE
		{
			y = cellY*letterSize + letterSize;
		}
		else
		{
			y = cellY*letterSize;
		}

		snapEndX = x;
		snapEndY = y;
		
	}

	
	/**
	 * Mirrors computeEndPoint on the touch-down cell, putting the anchor on the opposite edge so
	 * the line covers both end cells; NE from cell (2,1) at letterSize 60 gives anchor (120, 120),
	 * the bottom-left corner.
	 */
	public void computeStartPoint()
	{
		int cellX = (int) (downX / letterSize);
		int cellY = (int) (downY / letterSize);
		
		float x, y;
		
		if(1 == direction || 2 == direction || 8 == direction) // E, NE, SE
		{
			x = cellX*letterSize;
		}
		else if(3 == direction || 7 == direction) // N, S
		{
			x = cellX*letterSize + letterSize/2;
		}
		else if (4 == direction || 5 == direction || 6 == direction) // NW, W, SW
		{
			x = cellX*letterSize + letterSize;
		}
		else return;

		if(1 == direction || 5 == direction) // E, W
		{
			y = cellY*letterSize + letterSize/2;
		}
		else if(2 == direction || 3 == direction || 4 == direction) // NE, N, NW
		{
			y = cellY*letterSize + letterSize;
		}
		else if(6 == direction || 7 == direction || 8 == direction) // SW, S, SE
		{
			y = cellY*letterSize;
		}
		else
		{
			return;
		}

		anchorX = x;
		anchorY = y;		
	}

	/**
	 * The context has to be a MainActivity, or the cast throws; the view reaches the activity's
	 * message view, handler and resources through it.
	 */
	public WordSearchView(Context context) {
		super(context);
		activity = (MainActivity) context;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float curX, curY; 

		// Rows and columns count from 1, so col*letterSize - letterSize/2 is the cell centre. The
		// text is shifted by half its measured bounds to centre the glyph there.
		for(int row=1; row <= GameSettings.gridRows; ++row)
		{
			for(int col=1; col <= GameSettings.gridColumns; ++col)
			{
				
				curX = col*letterSize - letterSize/2;
				curY = row*letterSize - letterSize/2;

				String text = ""+GameSettings.letterGrid[row-1][col-1];
				
				textPaint.getTextBounds(text, 0, 1, textBounds);				
				canvas.drawText(text, curX - textBounds.width()/2, curY + textBounds.height()/2, textPaint);
			}
		}
		
		// Lines come after the letters so they cover them. Alpha is reapplied after each colour
		// change because setColor also replaces the alpha.
		linePaint.setColor(activity.getResources().getColor(GameSettings.lineColors[GameSettings.selectionColorIndex]));
		linePaint.setAlpha(GameSettings.overlayAlpha);
		canvas.drawLine(anchorX, anchorY, cursorX, cursorY, linePaint); 

		WordEntry curWord;
		Iterator<WordEntry> iter = GameSettings.puzzleWords.iterator();
		while(iter.hasNext())
		{
			curWord = iter.next();
			if(false == curWord.found) continue;
			
			linePaint.setColor(activity.getResources().getColor(curWord.lineColor));
			linePaint.setAlpha(GameSettings.overlayAlpha);
			canvas.drawLine(curWord.startPoint.x, curWord.startPoint.y, curWord.endPoint.x, curWord.endPoint.y, linePaint); 
		}
		
		// Hint circle at cell (hintColumn, hintRow), shown only while hintVisible is set.
		if(GameSettings.hintVisible) {
			circlePaint.setColor(Color.YELLOW);
			circlePaint.setAlpha(GameSettings.overlayAlpha);
			canvas.drawCircle(letterSize/2 + letterSize*GameSettings.hintColumn, letterSize/2 + letterSize*GameSettings.hintRow, GameSettings.hintRadius, circlePaint);
		}		
	}	

	/**
	 * Down, move and up each trigger a redraw. Every event, handled or not, is reported as
	 * consumed, so the view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float curX = event.getX();
		float curY = event.getY();
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			startSelection(curX, curY);
			break;

		case MotionEvent.ACTION_MOVE:
			updateSelection(curX, curY);
			break;

		case MotionEvent.ACTION_UP:
			endSelection();
			break;

		default:
			// other actions are consumed without redrawing
			return true;
		}
		invalidate();
		return true;		
	}
}
