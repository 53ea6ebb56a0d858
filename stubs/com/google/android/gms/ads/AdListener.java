// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: the AdListener of its banners
// and interstitials.
package com.google.android.gms.ads;

public abstract class AdListener {

  public void onAdClicked() {
  }

  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLoaded() {
  }
}
