/*
 * Checks SplashActivity: it saves the fetched config, shows the first loaded interstitial of row 0
 * of interstitialOrder, then opens MainActivity. It still opens MainActivity when that row is
 * empty, every load fails or the config can't be read; it toasts when offline and shows a cross
 * promotion when appPackage is set.
 */
package com.brisalix.karaoke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.brisalix.karaoke.entity.BlogEntity;
import com.brisalix.karaoke.entity.InterstitialState;
import com.brisalix.karaoke.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppCase {

  @Test
  public void savesTheConfigThenShowsTheFirstLoadedInterstitialOfRowZeroAndOpensMain() throws Exception {
    // Row 0 becomes ids 2 then 1, the Facebook entry at index 1 then the AdMob entry at index 0;
    // both load, and only the first in row order is shown.
    config.getAsJsonArray("interstitialOrder").set(0, JsonParser.parseString("[2, 1]"));
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    open(MainActivity.class, awaitStarted());
    // The config is kept as JSON under app_preferences, which Gson reads back into a BlogEntity.
    BlogEntity saved = new Gson().fromJson(AppUtils.getPreference(splash, "app_preferences"), BlogEntity.class);
    assertEquals("admob-banner", saved.getFirstBannerPlacementId());
    assertEquals(3, saved.getAnimojis().size());
    // Facebook's, first in the row, was shown and closed; AdMob's stayed loaded.
    assertEquals(InterstitialState.CLOSED, SplashActivity.blogEntity.getInterstitials().get(1).getState());
    assertEquals(InterstitialState.LOADED, SplashActivity.blogEntity.getInterstitials().get(0).getState());
  }

  @Test
  public void offlineShowsNoConnection() {
    Context app = RuntimeEnvironment.getApplication();
    // With no active network, AppUtils.isOnline returns false and the splash toasts no_connection.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    Robolectric.buildActivity(SplashActivity.class).setup();
    assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void emptyInterstitialOrderOpensMainAtOnce() throws Exception {
    config.add("interstitialOrder", new JsonArray());
    Robolectric.buildActivity(SplashActivity.class).setup();
    open(MainActivity.class, awaitStarted());
  }

  @Test
  public void anEmptyRowOrOnlyFailedInterstitialsOpenMain() throws Exception {
    // First run: row 0 is empty. Second run: row 0 names ids 1 and 2, but every placement id is
    // emptied, so each load fails.
    config.getAsJsonArray("interstitialOrder").set(0, new JsonArray());
    Robolectric.buildActivity(SplashActivity.class).setup();
    open(MainActivity.class, awaitStarted());
    config.getAsJsonArray("interstitialOrder").set(0, JsonParser.parseString("[1, 2]"));
    for (JsonElement interstitial : config.getAsJsonArray("interstitials")) {
      interstitial.getAsJsonObject().addProperty("placementId", "");
    }
    Robolectric.buildActivity(SplashActivity.class).setup();
    open(MainActivity.class, awaitStarted());
  }

  @Test
  public void aConfigThatCantBeReadStillOpensMainAndItsStartWorks() throws Exception {
    // Clears the static config that the activities share, so this run can't use one left by an
    // earlier splash.
    SplashActivity.blogEntity = null;
    // A string where an array is expected, so the config can't be read.
    config.addProperty("interstitialOrder", "none");
    Robolectric.buildActivity(SplashActivity.class).setup();
    open(MainActivity.class, awaitStarted()).findViewById(R.id.tvStart).performClick();
    open(SelectActivity.class, nextStarted());
  }

  @Test
  public void appPackageShowsTheCrossPromotion() throws Exception {
    config.addProperty("appPackage", "com.example.other");
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    ImageView logo = splash.findViewById(R.id.imageCross);
    // Waits until the promotion's logo has been set as a bitmap 240 pixels wide.
    idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable
        && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 240);
    assertEquals(View.VISIBLE, splash.findViewById(R.id.frameCrossPromotion).getVisibility());
    splash.findViewById(R.id.buttonCross).performClick();
    assertEquals("market://details?id=com.example.other", nextStarted().getDataString());
    splash.findViewById(R.id.closeCrossPromotion).performClick();
    open(MainActivity.class, nextStarted());
  }
}
