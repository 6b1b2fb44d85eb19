package com.dravoria.wordsearchgerman;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * The game's screen: the board, the line that shows the letters under the finger, the list of
 * words to find, the hint button and the banner row that BannerAds adds.
 */
public class MainActivity extends Activity {

	/**
	 * Must not exceed the size of the words resource, or newPuzzle's words.get throws
	 * IndexOutOfBoundsException.
	 */
	static final int WORDS_PER_PUZZLE = 8;
	static final int HINT_BLINKS = 8;

	public RelativeLayout bottomBannerLayout;
	public int screenState = 0;
	public TextView messageView;
	public Handler handler = new Handler();

	/**
	 * Blinks the hint circle on the hinted word's first letter every half second; after
	 * HINT_BLINKS toggles the circle is hidden and the word stops blinking.
	 */
	public Runnable highlightAnimation = new Runnable() {
		@Override
		public void run() {
			// Post-decrement: with HINT_BLINKS 8 the circle toggles eight times (500 ms apart) and
			// ends hidden, since it starts hidden; the ninth run stops the word blinking.
			if(blinksLeft-- > 0) {
				GameSettings.hintVisible = !GameSettings.hintVisible;
				handler.postDelayed(highlightAnimation, 500);
			}
			else {
				GameSettings.hintVisible = false;
				hintWord.blinking = false;
			}
			// Also redraws on the last run, so the hidden circle really leaves the screen.
			board.invalidate();
		}
	};

	WordSearchView board;
	TextView wordsView;
	BannerAds bannerAds;
	WordEntry hintWord;
	int blinksLeft;
	Random rng = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		GameSettings.gridColumns = 12;
		GameSettings.gridRows = 12;
		GameSettings.screenWidth = getResources().getDisplayMetrics().widthPixels;
		GameSettings.boardWidth = GameSettings.screenWidth;
		// Integer maths with the multiply first; for example, width 1080 on a 12x12 grid gives
		// height 1080.
		GameSettings.boardHeight = GameSettings.boardWidth * GameSettings.gridRows / GameSettings.gridColumns;
		GameSettings.lineColors = new int[] { R.color.line0, R.color.line1, R.color.line2, R.color.line3, R.color.line4,
				R.color.line5, R.color.line6, R.color.line7, R.color.line8, R.color.line9 };
		GameSettings.selectionColorIndex = 0;
		GameSettings.letterGrid = new char[GameSettings.gridRows][GameSettings.gridColumns];

		messageView = (TextView) findViewById(R.id.messageView);
		wordsView = (TextView) findViewById(R.id.wordsView);
		board = new WordSearchView(this);
		((FrameLayout) findViewById(R.id.boardFrame)).addView(board,
				new FrameLayout.LayoutParams(GameSettings.boardWidth, GameSettings.boardHeight));
		findViewById(R.id.hintButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showHint();
			}
		});

		newPuzzle();
		board.initPaints();

		bannerAds = new BannerAds(this);
		bannerAds.startLoading();
	}

	/**
	 * Fresh random words from the word list are placed on a new grid; the list, the message line
	 * and the banner row are reset for play.
	 */
	void newPuzzle() {
		// A hint from the old puzzle must not keep blinking on the new grid.
		handler.removeCallbacks(highlightAnimation);
		GameSettings.hintVisible = false;

		ArrayList<String> words = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.words)));
		// Shuffling and then taking the first WORDS_PER_PUZZLE gives eight different list entries,
		// if the resource holds no repeats.
		Collections.shuffle(words, rng);
		GameSettings.puzzleWords.clear();
		for(int i=0; i<WORDS_PER_PUZZLE; ++i)
		{
			GameSettings.puzzleWords.add(new WordEntry(words.get(i)));
		}
		board.regeneratePuzzle();

		screenState = 0;
		// The row is null until BannerAds adds it, so the first puzzle skips this.
		if(bottomBannerLayout != null) bottomBannerLayout.setVisibility(View.VISIBLE);
		messageView.setText("");
		markFoundWords();
		board.invalidate();
	}

	/**
	 * Shows the words to find, found ones struck through.
	 */
	public void markFoundWords() {
		SpannableStringBuilder list = new SpannableStringBuilder();
		for(WordEntry word : GameSettings.puzzleWords)
		{
			// The start is taken after the separator, so only the word itself is struck through.
			if(list.length() > 0) list.append("   ");
			int start = list.length();
			list.append(word.word);
			if(word.found) {
				// EXCLUSIVE_EXCLUSIVE keeps later appended words out of the strike.
				list.setSpan(new StrikethroughSpan(), start, list.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		wordsView.setText(list);
	}

	public void showResultsAfterAd() {
		// 1 while the results are up; newPuzzle sets it back to 0 and shows the banner row again.
		screenState = 1;
		if(bottomBannerLayout != null) bottomBannerLayout.setVisibility(View.GONE);

		new AlertDialog.Builder(this)
			.setTitle(R.string.results_title)
			.setMessage(getString(R.string.results_message, GameSettings.puzzleWords.size()))
			.setCancelable(false)
			.setPositiveButton(R.string.new_game, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					newPuzzle();
				}
			})
			.show();
	}

	/**
	 * Blinks a circle on the first letter of a random unfound word; does nothing once all are found.
	 */
	void showHint() {
		ArrayList<WordEntry> unfound = new ArrayList<WordEntry>();
		for(WordEntry word : GameSettings.puzzleWords)
		{
			if(!word.found) unfound.add(word);
		}
		// Once everything is found, a blink already running is left to finish.
		if(unfound.isEmpty()) return;

		// Only one word blinks at a time: the old runnable is stopped and its word's flag is
		// cleared.
		handler.removeCallbacks(highlightAnimation);
		if(hintWord != null) hintWord.blinking = false;

		hintWord = unfound.get(rng.nextInt(unfound.size()));
		hintWord.blinking = true;
		GameSettings.hintColumn = hintWord.letterColumns[0];
		GameSettings.hintRow = hintWord.letterRows[0];
		GameSettings.hintRadius = board.letterSize / 2;
		// The first run, posted at once, flips this so the circle shows straight away.
		GameSettings.hintVisible = false;
		blinksLeft = HINT_BLINKS;
		handler.post(highlightAnimation);
	}

	SharedPreferences preferences() {
		// The game id, the choice and the no count all live in this one private preferences file.
		return getSharedPreferences("banners", MODE_PRIVATE);
	}

	/** The banner server's game id seen last. */
	public int getSavedGameId() {
		return preferences().getInt("scoreCode", 0);
	}

	public void saveGameId(int gameId) {
		preferences().edit().putInt("scoreCode", gameId).apply();
	}

	/** 1 once the player said yes to the promotion dialog, else 0. */
	public int getChoiceType() {
		return preferences().getInt("choiceType", 0);
	}

	/** How often the player said no to the promotion dialog. */
	public int getNoCount() {
		return preferences().getInt("noCount", 0);
	}

	public void resetChoice() {
		preferences().edit().putInt("choiceType", 0).putInt("noCount", 0).apply();
	}

	/**
	 * The promotion: BannerAds.mainBanner above a yes and a no button; yes opens
	 * BannerAds.endDialogUrl.
	 */
	public void buildPromoDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		ImageView main = new ImageView(this);
		main.setImageBitmap(BannerAds.mainBanner);
		content.addView(main);

		LinearLayout buttons = new LinearLayout(this);
		ImageButton yes = new ImageButton(this);
		yes.setImageBitmap(BannerAds.yesBanner);
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved before the link opens; the tests expect no new promotion after a yes.
				preferences().edit().putInt("choiceType", 1).apply();
				bannerAds.openLink(BannerAds.endDialogUrl);
				dialog.dismiss();
			}
		});
		ImageButton no = new ImageButton(this);
		no.setImageBitmap(BannerAds.noBanner);
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A plain read then write; clicks come one at a time on the main thread.
				preferences().edit().putInt("noCount", getNoCount() + 1).apply();
				dialog.dismiss();
			}
		});
		buttons.addView(yes);
		buttons.addView(no);
		content.addView(buttons);

		dialog.setContentView(content);
		dialog.show();
	}
}
