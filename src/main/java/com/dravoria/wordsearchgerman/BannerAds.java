/*
 * Fetches a remote text config and promo images over HTTP on a background task, then adds a bottom
 * strip of clickable banners to the activity's root layout and may show an end-of-game promo
 * dialog. The constructor chooses the store link prefixes first. startLoading runs LoadConfigTask,
 * whose doInBackground reads the banner config, downloads banner bitmaps, reads the dialog config
 * and downloads the dialog bitmaps, in that order because each download builds its URLs from ids
 * read just before. onPostExecute then builds either three fixed squares or one to three rotating
 * wide banners, and rotateTask cycles them through the Handler. The public static fields hold the
 * game id, link prefixes and dialog bitmaps outside any instance.
 */
package com.dravoria.wordsearchgerman;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

public class BannerAds {
   /**
    * Set by loadDialogConfig, from the config or, when the config cannot be read, from the
    * activity's saved id; onPostExecute compares it with the saved id and then saves it.
    */
   public static int gameId;
   /**
    * The dialog bitmaps stay null until loadDialogImages succeeds, and onPostExecute builds the
    * promo dialog only when all three are non-null.
    */
   public static Bitmap mainBanner;
   public static Bitmap noBanner;
   public static Bitmap yesBanner;
   /**
    * A prefix to which an app id is appended to form a details link, so it must be set before
    * either config is loaded; the constructor does that.
    */
   public static String marketUrl;
   public static String marketSearchUrl;
   public static String packageName = "com.dravoria.wordsearchgerman";
   public static String endDialogAppId;
   public static String endDialogUrl;
   Bitmap firstBanner;
   Bitmap secondBanner;
   Bitmap thirdBanner;
   /**
    * Starts as the empty string so loadBannerImages can tell that loadBannerConfig never read a
    * first id.
    */
   String firstAppId = "";
   String secondAppId;
   String thirdAppId;
   String firstLink;
   String secondLink;
   String thirdLink;
   String baseUrl = "http://www.banner-server.example/android/";
   String endDialogBaseUrl = "http://www.banner-server.example/android/endDialog/";
   String configFileName = "wordsearchgerman_DE.txt";
   /**
    * 0 selects the static three-square layout; 1 to 3 selects that many rotating banners, and only
    * those images are downloaded.
    */
   int bannerCount = 0;
   /**
    * 1-based index of the banner that rotateTask shows on its next run.
    */
   int currentBannerIndex = 1;
   /**
    * Rotation period in seconds; replaced by the config line that follows the count.
    */
   int rotateSeconds = 10;
   ImageView firstImageView = null;
   ImageView secondImageView = null;
   ImageView thirdImageView = null;
   /**
    * Created on the thread that constructs this object, so rotateTask runs on that thread's
    * looper; view visibility changes need that to be the UI thread.
    */
   Handler handler = new Handler();
   Runnable rotateTask = new Runnable() {
      @Override
      public void run() {
         BannerAds.this.showBanner(BannerAds.this.currentBannerIndex);
         // Advances 1, 2, 3, 1 for a count of 3, or 1, 2, 1 for a count of 2, and stays at 1 for a
         // count of 1. The task is only posted when bannerCount is above zero, so the modulo never
         // divides by zero.
         BannerAds.this.currentBannerIndex = BannerAds.this.currentBannerIndex % BannerAds.this.bannerCount + 1;
         // Reposting itself keeps the rotation going; nothing in this class removes the callback.
         BannerAds.this.handler.postDelayed(BannerAds.this.rotateTask, BannerAds.this.rotateSeconds * 1000);
      }
   };
   MainActivity activity;

   private void detectMarketApp() {
      try {
         // Throws when the store app package is not installed, which selects the web links below
         // instead of market: links.
         this.activity.getPackageManager().getPackageInfo("com.android.vending", 0);
         marketUrl = "market://details?id=";
         marketSearchUrl = "market://search?q=pub:dravoria";
      } catch (Exception e) {
         marketUrl = "http://play.google.com/store/apps/details?id=";
         marketSearchUrl = "http://play.google.com/store/search?q=pub:dravoria";
      }

   }

   private Bitmap downloadBitmap(String url) {
      Bitmap bm = null;

      try {
         // Null means a non-200 response; then nothing is decoded and null is returned.
         InputStream in = this.openHttpStream(url);
         if(in != null) {
            // decodeStream yields null for data that is not a decodable image, so callers get a
            // null bitmap for that case too.
            bm = BitmapFactory.decodeStream(in);
            in.close();
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      return bm;
   }

   private InputStream openHttpStream(String urlString) throws IOException {
      InputStream in = null;
      URL url = new URL(urlString);
      URLConnection conn = url.openConnection();
      // Non-HTTP schemes such as file: are rejected; HTTPS passes because its connection type
      // extends HttpURLConnection.
      if(!(conn instanceof HttpURLConnection)) {
         throw new IOException("Not an HTTP connection");
      } else {
         try {
            HttpURLConnection httpConn = (HttpURLConnection)conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            int response = httpConn.getResponseCode();
            // Any other status, such as a 404 for a missing image, leaves the stream null rather
            // than throwing.
            if(response == HttpURLConnection.HTTP_OK) {
               in = httpConn.getInputStream();
            }
         } catch (Exception e) {
            // Connection and protocol failures are rethrown as a plain IOException, which
            // downloadBitmap catches.
            throw new IOException("Error connecting");
         }

         return in;
      }
   }

   public void openLink(String link) {
      try {

         Intent intent = new Intent();
         intent.setAction(Intent.ACTION_VIEW);
         // Any failure to start the activity, such as no app handling the link or a null link, is
         // swallowed so a banner click cannot crash the game.
         intent.addCategory(Intent.CATEGORY_BROWSABLE);
         intent.setData(Uri.parse(link));
         this.activity.startActivity(intent);

      } catch (Exception ignored) {

      }

   }

   /**
    * Shows banner n and hides the other two; null views are skipped because addRotatingBanners
    * creates only as many as bannerCount. An n outside 1 to 3 changes nothing.
    */
   public void showBanner(int n) {
      if(n == 1) {
         if(this.firstImageView != null) {
            this.firstImageView.setVisibility(View.VISIBLE);
         }

         if(this.secondImageView != null) {
            this.secondImageView.setVisibility(View.GONE);
         }

         if(this.thirdImageView == null) {
            return;
         }

         this.thirdImageView.setVisibility(View.GONE);
      } else if(n == 2) {
         if(this.firstImageView != null) {
            this.firstImageView.setVisibility(View.GONE);
         }

         if(this.secondImageView != null) {
            this.secondImageView.setVisibility(View.VISIBLE);
         }

         if(this.thirdImageView == null) {
            return;
         }

         this.thirdImageView.setVisibility(View.GONE);
      } else if(n == 3) {
         if(this.firstImageView != null) {
            this.firstImageView.setVisibility(View.GONE);
         }

         if(this.secondImageView != null) {
            this.secondImageView.setVisibility(View.GONE);
         }

         if(this.thirdImageView != null) {
            this.thirdImageView.setVisibility(View.VISIBLE);
         }
      }

   }

   public boolean isNetworkAvailable() {
      ConnectivityManager connectivityManager = (ConnectivityManager)this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      // A network that is still connecting counts as available, so later requests can still fail
      // and fall into their own exception handling.
      return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
   }

   /**
    * Builds the layout used when bannerCount is 0: three adSize squares at left, centre and right.
    * With screenWidth 1080, adSize is 180, the strip is 180 + 45 = 225 high, with 90 padding at
    * each side and 45 at the bottom.
    */
   public void addStaticBanners(int adSize) {
      RelativeLayout root = (RelativeLayout)this.activity.findViewById(R.id.rootLayout);
      this.activity.bottomBannerLayout = new RelativeLayout(this.activity);
      this.activity.bottomBannerLayout.setPadding(adSize / 2, 0, adSize / 2, adSize / 4);
      ImageView a = new ImageView(this.activity);
      // A banner that failed to download is null, leaving its image view empty but still
      // clickable.
      a.setImageBitmap(this.firstBanner);
      ImageView b = new ImageView(this.activity);
      b.setImageBitmap(this.secondBanner);
      ImageView c = new ImageView(this.activity);
      c.setImageBitmap(this.thirdBanner);
      a.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            BannerAds.this.openLink(BannerAds.this.firstLink);
         }
      });
      b.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            BannerAds.this.openLink(BannerAds.this.secondLink);
         }
      });
      c.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            BannerAds.this.openLink(BannerAds.this.thirdLink);
         }
      });
      LayoutParams lytParamsRoot = new LayoutParams(LayoutParams.MATCH_PARENT, adSize + adSize / 4);
      lytParamsRoot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      LayoutParams lytParamsA = new LayoutParams(adSize, adSize);
      lytParamsA.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      lytParamsA.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      LayoutParams lytParamsB = new LayoutParams(adSize, adSize);
      lytParamsB.addRule(RelativeLayout.CENTER_HORIZONTAL);
      lytParamsB.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      LayoutParams lytParamsC = new LayoutParams(adSize, adSize);
      lytParamsC.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      lytParamsC.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      this.activity.bottomBannerLayout.setLayoutParams(lytParamsRoot);
      a.setLayoutParams(lytParamsA);
      b.setLayoutParams(lytParamsB);
      c.setLayoutParams(lytParamsC);
      this.activity.bottomBannerLayout.addView(a);
      this.activity.bottomBannerLayout.addView(b);
      this.activity.bottomBannerLayout.addView(c);
      root.addView(this.activity.bottomBannerLayout);
   }

   /**
    * Used when bannerCount is 1 to 3: creates only that many views, each five adSize wide and
    * centred at the top, all in the same spot so showBanner's visibility toggling decides which
    * one is seen. With adSize 180 each banner is 900 by 180.
    */
   public void addRotatingBanners(int adSize) {
      RelativeLayout root = (RelativeLayout)this.activity.findViewById(R.id.rootLayout);
      this.activity.bottomBannerLayout = new RelativeLayout(this.activity);
      this.activity.bottomBannerLayout.setPadding(adSize / 2, 0, adSize / 2, adSize / 4);
      if(this.bannerCount > 0) {
         this.firstImageView = new ImageView(this.activity);
         this.firstImageView.setImageBitmap(this.firstBanner);
         this.firstImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               BannerAds.this.openLink(BannerAds.this.firstLink);
            }
         });
         LayoutParams lytParamsA = new LayoutParams(adSize * 5, adSize);
         lytParamsA.addRule(RelativeLayout.ALIGN_PARENT_TOP);
         lytParamsA.addRule(RelativeLayout.CENTER_HORIZONTAL);
         this.firstImageView.setLayoutParams(lytParamsA);
      }

      if(this.bannerCount > 1) {
         this.secondImageView = new ImageView(this.activity);
         this.secondImageView.setImageBitmap(this.secondBanner);
         this.secondImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               BannerAds.this.openLink(BannerAds.this.secondLink);
            }
         });
         LayoutParams lytParamsB = new LayoutParams(adSize * 5, adSize);
         lytParamsB.addRule(RelativeLayout.ALIGN_PARENT_TOP);
         lytParamsB.addRule(RelativeLayout.CENTER_HORIZONTAL);
         this.secondImageView.setLayoutParams(lytParamsB);
      }

      if(this.bannerCount > 2) {
         this.thirdImageView = new ImageView(this.activity);
         this.thirdImageView.setImageBitmap(this.thirdBanner);
         this.thirdImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               BannerAds.this.openLink(BannerAds.this.thirdLink);
            }
         });
         LayoutParams lytParamsC = new LayoutParams(adSize * 5, adSize);
         lytParamsC.addRule(RelativeLayout.ALIGN_PARENT_TOP);
         lytParamsC.addRule(RelativeLayout.CENTER_HORIZONTAL);
         this.thirdImageView.setLayoutParams(lytParamsC);
      }

      LayoutParams lytParamsRoot = new LayoutParams(LayoutParams.MATCH_PARENT, adSize + adSize / 4);
      lytParamsRoot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.activity.bottomBannerLayout.setLayoutParams(lytParamsRoot);
      if(this.firstImageView != null) {
         this.activity.bottomBannerLayout.addView(this.firstImageView);
         // Only the first starts visible; rotateTask's first run, after rotateSeconds, shows
         // banner 1 again, so it stays up for two periods before banner 2 appears.
         this.firstImageView.setVisibility(View.VISIBLE);
      }

      if(this.secondImageView != null) {
         this.activity.bottomBannerLayout.addView(this.secondImageView);
         this.secondImageView.setVisibility(View.GONE);
      }

      if(this.thirdImageView != null) {
         this.activity.bottomBannerLayout.addView(this.thirdImageView);
         this.thirdImageView.setVisibility(View.GONE);
      }

      root.addView(this.activity.bottomBannerLayout);
   }

   public void loadBannerImages() {
      // Empty means loadBannerConfig failed before reading an id, so nothing is downloaded and the
      // views get null bitmaps.
      if("".equals(this.firstAppId)) {
         return;
      }

      // Count 0 fetches the square id.png images for the static layout; a positive count fetches
      // id_banner.png for just the first count ids, e.g. a count of 2 downloads two wide images
      // and leaves thirdBanner null.
      if(this.bannerCount == 0) {
         this.firstBanner = this.downloadBitmap(this.baseUrl + this.firstAppId + ".png");
         this.secondBanner = this.downloadBitmap(this.baseUrl + this.secondAppId + ".png");
         this.thirdBanner = this.downloadBitmap(this.baseUrl + this.thirdAppId + ".png");
      }

      if(this.bannerCount > 0) {
         this.firstBanner = this.downloadBitmap(this.baseUrl + this.firstAppId + "_banner.png");
      }

      if(this.bannerCount > 1) {
         this.secondBanner = this.downloadBitmap(this.baseUrl + this.secondAppId + "_banner.png");
      }

      if(this.bannerCount > 2) {
         this.thirdBanner = this.downloadBitmap(this.baseUrl + this.thirdAppId + "_banner.png");
      }

   }

   public void loadDialogImages() {
      if("".equals(endDialogAppId)) {
         return;
      }

      // Each bitmap is null on failure, and the dialog is only built when all three loaded.
      mainBanner = this.downloadBitmap(this.endDialogBaseUrl + endDialogAppId + "_main.png");
      noBanner = this.downloadBitmap(this.endDialogBaseUrl + endDialogAppId + "_no.png");
      yesBanner = this.downloadBitmap(this.endDialogBaseUrl + endDialogAppId + "_yes.png");
   }

   // A first line of 0 means: game id, a skipped line, a count, then that many links followed by that many app ids;
   // any other first line is the game id itself, followed by a single app id.
   public void loadDialogConfig() {
      String configUrl = this.endDialogBaseUrl + this.configFileName;

      BufferedReader br = null;

      try {
         URL url = new URL(configUrl);
         br = new BufferedReader(new InputStreamReader(url.openStream()));
         Random rg = new Random();
         ArrayList<String> baseUrlList = new ArrayList<String>();
         ArrayList<String> appIdList = new ArrayList<String>();
         // readLine returns null at end of file and parseInt then throws, as it does for a
         // non-numeric line, so a short or malformed file ends in the catch.
         int appCount = Integer.parseInt(br.readLine());
         if(appCount == 0) {
            gameId = Integer.parseInt(br.readLine());
            // This line is read and discarded.
            br.readLine();
            appCount = Integer.parseInt(br.readLine());
            int urlsLeft = appCount;

            while(urlsLeft-- > 0) {
               baseUrlList.add(br.readLine());
            }

            int idsLeft = appCount;

            while(idsLeft-- > 0) {
               appIdList.add(br.readLine());
            }

            // One random index picks both an id and its link, keeping the lists paired; e.g. count
            // 3 with index 1 takes the second link line and the second id line. A count of 0 makes
            // nextInt throw, which ends in the catch.
            int randomAppIndex = rg.nextInt(appCount);
            endDialogAppId = appIdList.get(randomAppIndex);
            endDialogUrl = baseUrlList.get(randomAppIndex);
         } else {
            gameId = appCount;
            endDialogAppId = br.readLine();
            // In this form the link is built from the store prefix instead of read from the file.
            endDialogUrl = marketUrl + endDialogAppId;
         }
      } catch (Exception e) {
         // a config that can't be read keeps the saved game id, and with it the player's choice
         gameId = this.activity.getSavedGameId();
      } finally {
         if(br != null) {
            try {
               br.close();
            } catch (IOException ignored) {
            }
         }
      }

   }

   public void loadBannerConfig() {
      // Expected lines: three app ids, then an optional count of 1 to 3 followed by the rotation
      // seconds, then an optional "0" followed by three explicit links.
      String configUrl = this.baseUrl + this.configFileName;

      BufferedReader reader = null;

      try {
         URL url = new URL(configUrl);
         reader = new BufferedReader(new InputStreamReader(url.openStream()));
         this.firstAppId = reader.readLine();
         this.secondAppId = reader.readLine();
         this.thirdAppId = reader.readLine();
         this.firstLink = marketUrl + this.firstAppId + "&rdid=" + this.firstAppId;
         this.secondLink = marketUrl + this.secondAppId + "&rdid=" + this.secondAppId;
         this.thirdLink = marketUrl + this.thirdAppId + "&rdid=" + this.thirdAppId;
         String line = reader.readLine();
         // For any other value, e.g. "0", bannerCount stays 0 and this same line is tested against
         // "0" below, so a file of three ids, "0" and three links gives static banners with
         // explicit links.
         if(line != null) {
            if(line.equals("1")) {
               this.bannerCount = 1;
            } else if(line.equals("2")) {
               this.bannerCount = 2;
            } else if(line.equals("3")) {
               this.bannerCount = 3;
            }

            if(this.bannerCount > 0) {
               // A non-numeric seconds line throws here; the count already set is kept,
               // rotateSeconds stays 10 and the links stay market links.
               this.rotateSeconds = Integer.parseInt(reader.readLine());
               // The line after the seconds is the only place the explicit-link marker can appear
               // once a count was given.
               line = reader.readLine();
            }

            // "0" means explicit links follow instead of the market links
            if(line != null && line.equals("0")) {
               this.firstLink = reader.readLine();
               this.secondLink = reader.readLine();
               this.thirdLink = reader.readLine();
            }
         }
      } catch (Exception ignored) {
      } finally {
         if(reader != null) {
            try {
               reader.close();
            } catch (IOException ignored) {
            }
         }
      }

   }

   /**
    * AsyncTask must be executed from the UI thread so that onPostExecute runs there; the three
    * null parameters are never read by doInBackground.
    */
   public void startLoading() {
      (new LoadConfigTask()).execute(new Void[]{null, null, null});
   }

   /**
    * Resolves the store prefixes at once so both config loaders can append ids to them.
    */
   public BannerAds(MainActivity mainActivity) {
      this.activity = mainActivity;
      this.detectMarketApp();
   }

   private class LoadConfigTask extends AsyncTask<Void, Void, Void> {
      private LoadConfigTask() {}

      @Override
      protected void onPreExecute() {

      }

      @Override
      protected Void doInBackground(Void ... noParam) {
         // Runs off the UI thread; with no network nothing is loaded and all loaded fields keep
         // their defaults.
         if(BannerAds.this.isNetworkAvailable()) {
            BannerAds.this.loadBannerConfig();
            BannerAds.this.loadBannerImages();
            BannerAds.this.loadDialogConfig();
            BannerAds.this.loadDialogImages();
         }

         return null;
      }

      @Override
      protected void onPostExecute(Void noResult) {
         // Checked again, so a connection lost during loading builds no banners and saves no game
         // id.
         if(BannerAds.this.isNetworkAvailable()) {

            if(BannerAds.this.bannerCount > 0) {
               BannerAds.this.addRotatingBanners(GameSettings.screenWidth / 6);
               // Rotation starts only here, after the views exist, so showBanner's first call
               // finds them.
               BannerAds.this.handler.postDelayed(BannerAds.this.rotateTask, BannerAds.this.rotateSeconds * 1000);
            } else {
               BannerAds.this.addStaticBanners(GameSettings.screenWidth / 6);
            }

            // A positive screenState hides the strip, though it is still built and attached.
            if(BannerAds.this.activity.screenState > 0) {
               BannerAds.this.activity.bottomBannerLayout.setVisibility(View.GONE);
            }

            // A game id differing from the saved one resets the stored choice and offers the
            // dialog whatever was answered before; with the same id it is offered only while
            // choice type is 0 and the no count is below 1. When the dialog config could not be
            // read, gameId equals the saved id, so only the second test applies.
            if(BannerAds.gameId != BannerAds.this.activity.getSavedGameId()) {
               BannerAds.this.activity.resetChoice();
               if(BannerAds.mainBanner != null && BannerAds.yesBanner != null && BannerAds.noBanner != null) {
                  BannerAds.this.activity.buildPromoDialog();
               }
            } else if(BannerAds.this.activity.getChoiceType() == 0 && BannerAds.this.activity.getNoCount() < 1 && BannerAds.mainBanner != null && BannerAds.yesBanner != null && BannerAds.noBanner != null) {
               BannerAds.this.activity.buildPromoDialog();
            }

            // Saved last so the comparison above still sees the id from before this load.
            BannerAds.this.activity.saveGameId(BannerAds.gameId);
         }

      }
   }
}
