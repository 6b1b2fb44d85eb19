/*
 * Holds game-wide state as public static fields on an abstract class, so all code reads and writes
 * one shared copy without creating an instance. Several fields carry defaults, puzzleWords starts
 * as an empty list, and the arrays, metrics, theme and font stay null until assigned elsewhere.
 */
package com.dravoria.wordsearchgerman;

import android.graphics.Typeface;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public abstract class GameSettings {
  public static String[] wordList;
  public static String[] hintList;
  public static char[][] letterGrid;

  public static int rowCount;
  public static int level;

  public static int minWordLength;
  /**
   * BannerAds sizes its banners from a sixth of this value, so it must be set before the banner
   * task reaches onPostExecute.
   */
  public static int screenWidth;
  public static int boardWidth;

  public static int maxHints = 4;
  public static int timerSeconds = 30;
  public static int tileSize = 80;
  public static int bonusThreshold = 200;
  public static int overlayAlpha = 150;

  public static int hintColumn;
  public static int boardHeight;
  public static int attempts;
  public static int mistakes;
  public static int lineColorCount = 10;
  public static int hintLimit = 10;
  public static int lives = 3;
  public static int hintRow;
  public static int diagonalCount;

  public static int[] lineColors;
  public static int[] rowOffsets;
  public static int gridSize;
  public static int gridColumns;
  public static int gridRows;
  public static int selectedCol;
  public static int selectionColorIndex;
  public static float hintRadius;
  public static float cellHeight;

  public static double scaleFactor;
  public static boolean isFinished;
  public static boolean isPaused;
  public static boolean hintVisible;
  public static boolean isSolved;

  public static float progressMax = 100f;

  public static WordEntry theme;
  /**
   * Created with the class and never replaced here, so code can add to it without a null check.
   */
  public static ArrayList<WordEntry> puzzleWords = new ArrayList<WordEntry>();
  public static DisplayMetrics displayMetrics;
  public static Typeface gameFont;

}
