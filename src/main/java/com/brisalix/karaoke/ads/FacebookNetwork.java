/*
 * Adapts the Facebook Audience Network SDK. createBanner starts loading a 50 dp high banner and
 * reports only errors, logging the message first. loadInterstitial creates one InterstitialAd and
 * passes its error, load, click, display and dismiss callbacks to the listener. showInterstitial
 * shows the held ad only once it has loaded, so loadInterstitial must come first.
 */
package com.brisalix.karaoke.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brisalix.karaoke.entity.Interstitial;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookNetwork extends AdNetwork {


  private InterstitialAd interstitial;

  @Override
  public View createBanner(Activity activity, String placementId) {
    // BANNER_HEIGHT_50 fixes the banner height at 50 dp while the width follows the parent.
    AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
    adView.loadAd();
    adView.setAdListener(new AdListener() {
      @Override
      public void onError(Ad ad, AdError adError) {
        // Logs the SDK's error text at debug level before the listener is told.
        Log.d("ERROR FACEBOOK BANNER", "Error " + adError.getErrorMessage());
        listener.onBannerFailed();
      }

      @Override
      public void onAdLoaded(Ad ad) {
      }

      @Override
      public void onAdClicked(Ad ad) {
      }

      @Override
      public void onLoggingImpression(Ad ad) {
      }
    });
    return adView;
  }

  @Override
  public void loadInterstitial(Activity activity, final Interstitial interstitial) {
    this.interstitial = new InterstitialAd(activity, interstitial.getPlacementId());
    // The listener is attached before loadAd, so no load result can arrive unobserved.
    this.interstitial.setAdListener(new InterstitialAdListener() {

      @Override
      public void onError(Ad ad, AdError adError) {
        listener.onAdFailed(interstitial);
      }

      @Override
      public void onAdLoaded(Ad ad) {
        listener.onAdLoaded(interstitial);
      }

      @Override
      public void onAdClicked(Ad ad) {
        listener.onAdClicked(interstitial);
      }

      @Override
      public void onLoggingImpression(Ad ad) {
      }

      @Override
      public void onInterstitialDisplayed(Ad ad) {
        listener.onAdDisplayed(interstitial);
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        listener.onAdClosed(interstitial);
      }

    });
    this.interstitial.loadAd();
  }

  @Override
  public void showInterstitial(Interstitial interstitial) {
    if (this.interstitial != null && this.interstitial.isAdLoaded()) {
      // display is reported through onInterstitialDisplayed
      this.interstitial.show();

    } else {
      listener.onAdNotReady(interstitial);
    }
  }
}
