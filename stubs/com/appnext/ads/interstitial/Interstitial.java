// Stand-in for the Appnext SDK, which is not rebuilt here. A load reports back later on the main
// looper, an error when the placement id is empty. Showing a loaded ad reports it closed, as a user
// who closes it at once.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {

  private final String placementId;
  private OnAdError onAdError;
  private OnAdClosed onAdClosed;
  private OnAdLoaded onAdLoaded;
  private boolean loaded;

  public Interstitial(Context context, String placementId) {
    this.placementId = placementId;
  }

  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(() -> {
      loaded = placementId != null && !placementId.isEmpty();
      if (loaded) onAdLoaded.adLoaded(placementId);
      else onAdError.adError("No placement id");
    });
  }

  public void setOnAdErrorCallback(OnAdError onAdError) {
    this.onAdError = onAdError;
  }

  public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
    this.onAdClosed = onAdClosed;
  }

  public void setOnAdClickedCallback(OnAdClicked onAdClicked) {
  }

  public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
    this.onAdLoaded = onAdLoaded;
  }

  public boolean isAdLoaded() {
    return loaded;
  }

  public void showAd() {
    loaded = false;
    new Handler(Looper.getMainLooper()).post(() -> onAdClosed.onAdClosed());
  }
}
