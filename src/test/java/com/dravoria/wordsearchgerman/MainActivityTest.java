/*
 * Robolectric tests that play the puzzle by sending touch events to the board: finding a word by
 * dragging in any direction, the struck-through word list, the results dialog after the last word
 * and the blinking hint. Each test builds a fresh activity, which places WORDS_PER_PUZZLE random
 * words. onlyWord can then write one known word into the grid and make it the only listed word, so
 * the cells a drag must cross are fixed. Cell centres are computed from board.letterSize, which is
 * used for both axes.
 */
package com.dravoria.wordsearchgerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void touch(int action, int row, int col) {
		float cell = activity.board.letterSize;
		// Touches land on cell centres: with letterSize 90, row 2 and column 3 give x 315 and y
		// 225.
		activity.board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (col + 0.5f) * cell, (row + 0.5f) * cell, 0));
	}

	/** Drags from the centre of one cell to the centre of another. */
	void drag(int fromRow, int fromCol, int toRow, int toCol) {
		touch(MotionEvent.ACTION_DOWN, fromRow, fromCol);
		// The tests expect this single MOVE to the far cell to select every cell on the straight
		// line between the two ends.
		touch(MotionEvent.ACTION_MOVE, toRow, toCol);
		touch(MotionEvent.ACTION_UP, toRow, toCol);
	}

	void drag(WordEntry word) {
		int last = word.word.length() - 1;
		// The word's own letter arrays decide the drag's start, end and direction.
		drag(word.letterRows[0], word.letterColumns[0], word.letterRows[last], word.letterColumns[last]);
	}

	WordEntry word(int index) {
		return GameSettings.puzzleWords.get(index);
	}

	/** Replaces the puzzle by one word written from (row, col) in steps of (rowStep, colStep). */
	WordEntry onlyWord(String text, int row, int col, int rowStep, int colStep) {
		WordEntry word = new WordEntry(text);
		word.letterRows = new int[text.length()];
		word.letterColumns = new int[text.length()];
		for(int i=0; i<text.length(); ++i)
		{
			word.letterRows[i] = row + i * rowStep;
			word.letterColumns[i] = col + i * colStep;
			// Only the word's cells are overwritten; the letters placed around it stay, while
			// puzzleWords is replaced by this one entry.
			GameSettings.letterGrid[word.letterRows[i]][word.letterColumns[i]] = word.word.charAt(i);
		}
		GameSettings.puzzleWords.clear();
		GameSettings.puzzleWords.add(word);
		return word;
	}

	@Test
	public void startShowsAFullGridHidingTheListedWords() {
		assertEquals(MainActivity.WORDS_PER_PUZZLE, GameSettings.puzzleWords.size());
		for(char[] row : GameSettings.letterGrid)
		{
			for(char letter : row) assertTrue(letter >= 'A' && letter <= 'Z');
		}
		String list = activity.wordsView.getText().toString();
		for(WordEntry word : GameSettings.puzzleWords)
		{
			StringBuilder read = new StringBuilder();
			for(int i=0; i<word.word.length(); ++i) read.append(GameSettings.letterGrid[word.letterRows[i]][word.letterColumns[i]]);
			assertEquals(word.word, read.toString());
			assertTrue(list.contains(word.word));
		}
	}

	@Test
	public void draggingAlongAWordFindsItAndOtherDragsDoNot() {
		WordEntry word = word(0);
		drag(word);
		assertTrue(word.found);
		assertNotNull(word.startPoint);
		assertNotNull(word.endPoint);
		assertEquals(word.word, activity.messageView.getText().toString());
		Spanned list = (Spanned) activity.wordsView.getText();
		StrikethroughSpan[] struck = list.getSpans(0, list.length(), StrikethroughSpan.class);
		assertEquals(1, struck.length);
		assertEquals(word.word, list.subSequence(list.getSpanStart(struck[0]), list.getSpanEnd(struck[0])).toString());

		onlyWord("HAUS", 5, 2, 0, 1);
		// The X before HAUS makes the drag read five letters. The message line shows all five, and
		// since XHAUS is not the listed word, HAUS stays unfound.
		GameSettings.letterGrid[5][1] = 'X';
		drag(5, 1, 5, 5);
		assertFalse(word(0).found);
		assertEquals("XHAUS", activity.messageView.getText().toString());
	}

	@Test
	public void wordsReadBackwardsOrDiagonallyAreFound() {
		// Each pair is (rowStep, colStep). From (6,6), five letters end at 2 for a step of -1 and
		// at 10 for +1, both inside the 12-by-12 grid. Rightward and downward words are covered by
		// the other tests.
		int[][] ways = { { 0, -1 }, { -1, 0 }, { 1, 1 }, { -1, 1 }, { 1, -1 }, { -1, -1 } };
		for(int[] way : ways)
		{
			WordEntry word = onlyWord("WOLKE", 6, 6, way[0], way[1]);
			drag(word);
			assertTrue(way[0] + "," + way[1], word.found);
		}
	}

	@Test
	public void findingEveryWordShowsTheResultsWhoseButtonStartsANewPuzzle() throws Exception {
		// The row must exist before the last word is found, because the asserts below check that
		// the results step hides it.
		StartGame.awaitBanners(activity);
		// The copy keeps the old entries for comparison after newPuzzle clears puzzleWords.
		ArrayList<WordEntry> words = new ArrayList<WordEntry>(GameSettings.puzzleWords);
		for(WordEntry word : words) drag(word);
		assertEquals(1, activity.screenState);
		assertEquals(View.GONE, activity.bottomBannerLayout.getVisibility());
		AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(results.isShowing());

		results.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click handling that the dialog posted to the main looper, so newPuzzle has
		// finished before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.screenState);
		assertEquals(View.VISIBLE, activity.bottomBannerLayout.getVisibility());
		assertEquals(MainActivity.WORDS_PER_PUZZLE, GameSettings.puzzleWords.size());
		for(int i=0; i<words.size(); ++i)
		{
			assertNotEquals(words.get(i), word(i));
			assertFalse(word(i).found);
		}
	}

	@Test
	public void theHintBlinksOnAFirstLetterUntilThatWordIsFound() {
		WordEntry word = onlyWord("REGEN", 3, 4, 1, 0);
		// showHint posts highlightAnimation. The first idle runs one step, which lowers blinksLeft
		// from 8 to 7 and turns hintVisible from false to true.
		activity.findViewById(R.id.hintButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(word.blinking);
		assertEquals(4, GameSettings.hintColumn);
		assertEquals(3, GameSettings.hintRow);
		assertTrue(GameSettings.hintVisible);
		// Each 500 ms step toggles the circle again and reposts itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(GameSettings.hintVisible);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(GameSettings.hintVisible);

		drag(word);
		// This runs the steps due within the next 1500 ms; the test expects the circle hidden
		// afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(GameSettings.hintVisible);
		activity.findViewById(R.id.hintButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With every word found, showHint returns at once, and idle without advancing time runs no
		// further blink.
		assertFalse(GameSettings.hintVisible);
	}
}
