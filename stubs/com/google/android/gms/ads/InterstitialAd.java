// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here. A load reports back later on
// the main looper, failed when the ad unit id is empty. Showing it reports it closed, as a user
// who closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

  private String adUnitId;
  private AdListener listener = new AdListener() {};
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      loaded = adUnitId != null && !adUnitId.isEmpty();
      if (loaded) listener.onAdLoaded();
      else listener.onAdFailedToLoad(3);
    });
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    loaded = false;
    new Handler(Looper.getMainLooper()).post(() -> listener.onAdClosed());
  }
}
