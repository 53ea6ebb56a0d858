// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here. A load reports back
// later on the main looper, an error when the placement id is empty. Showing a loaded ad reports
// it displayed, then dismissed, as a user who closes it at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

  private final String placementId;
  private InterstitialAdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context, String placementId) {
    this.placementId = placementId;
  }

  public void setAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(() -> {
      loaded = placementId != null && !placementId.isEmpty();
      if (loaded) listener.onAdLoaded(this);
      else listener.onError(this, new AdError("No placement id"));
    });
  }

  public boolean isAdLoaded() {
    return loaded;
  }

  public void show() {
    loaded = false;
    new Handler(Looper.getMainLooper()).post(() -> listener.onInterstitialDismissed(this));
    listener.onInterstitialDisplayed(this);
  }
}
