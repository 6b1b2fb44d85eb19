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
  public static int maxWordLength;
  public static int wordCount;

  public static int maxHints = 4;
  public static int timerSeconds = 30;
  public static int tileSize = 80;
  public static int bonusThreshold = 200;
  public static int bonusPoints = 150;

  public static int score;
  public static int foundCount;
  public static int attempts;
  public static int mistakes;
  public static int hintCount = 10;
  public static int hintLimit = 10;
  public static int lives = 3;
  public static int timeLeft;
  public static int diagonalCount;

  public static int[] colOffsets;
  public static int[] rowOffsets;
  public static int gridSize;
  public static int startCol;
  public static int startRow;
  public static int selectedCol;
  public static int selectedRow;
  public static float cellWidth;
  public static float cellHeight;

  public static double scaleFactor;
  public static boolean isFinished;
  public static boolean isPaused;
  public static boolean soundEnabled;
  public static boolean isSolved;

  public static float progressMax = 100f;

  public static WordEntry theme;
  public static ArrayList foundWords = new ArrayList();
  public static DisplayMetrics displayMetrics;
  public static Typeface gameFont;

}
