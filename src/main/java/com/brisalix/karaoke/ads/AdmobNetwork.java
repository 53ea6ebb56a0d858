/*
 * Wraps Google AdMob. Banners are smart-size AdViews that report only load failures to the
 * listener. Interstitials load into one held InterstitialAd, whose SDK callbacks go to the
 * listener along with the app's Interstitial entity. loadInterstitial must run before
 * showInterstitial, or show reports not-ready.
 */
package com.brisalix.karaoke.ads;

import android.app.Activity;
import android.view.View;

import com.brisalix.karaoke.entity.Interstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobNetwork extends AdNetwork {


  private InterstitialAd interstitial;

  @Override
  public View createBanner(Activity activity, String placementId) {
    AdView adView = new AdView(activity);
    // No request is issued here, so the banner stays empty until something calls loadAd on the
    // returned view.
    adView.setAdSize(AdSize.SMART_BANNER);
    adView.setAdUnitId(placementId);

    adView.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        listener.onBannerFailed();
      }
    });
    return adView;
  }

  @Override
  public void loadInterstitial(Activity activity, final Interstitial interstitial) {

    // Each call replaces the ad held before, so showInterstitial only ever acts on the latest
    // load.
    this.interstitial = new InterstitialAd(activity);
    this.interstitial.setAdUnitId(interstitial.getPlacementId());
    AdRequest adRequest = new AdRequest.Builder().build();
    this.interstitial.loadAd(adRequest);

    // Each callback passes the entity captured from this call, so the listener can tell which
    // configured interstitial an event belongs to.
    this.interstitial.setAdListener(new AdListener() {



      @Override
      public void onAdClicked() {
        listener.onAdClicked(interstitial);
      }

      @Override
      public void onAdClosed() {
        listener.onAdClosed(interstitial);
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        listener.onAdFailed(interstitial);
      }

      @Override
      public void onAdLoaded() {
        listener.onAdLoaded(interstitial);
      }
    });



  }

  @Override
  public void showInterstitial(final Interstitial interstitial) {

    // Shows only when an ad object exists and has loaded. Display is reported right after
    // show() rather than from an SDK callback.
    if (this.interstitial != null && this.interstitial.isLoaded()) {
      this.interstitial.show();
      listener.onAdDisplayed(interstitial);
    }
    else {
      listener.onAdNotReady(interstitial);
    }
  }
}
