/*
 * Adapts the StartApp SDK. Both createBanner and loadInterstitial initialise the SDK with the
 * given id and turn off its splash screen before creating an ad. Banner failures go to the
 * listener. An interstitial loads into one held StartAppAd, and showInterstitial displays it only
 * when ready, passing on close, display, click and not-displayed events.
 */
package com.brisalix.karaoke.ads;

import android.app.Activity;
import android.view.View;

import com.brisalix.karaoke.entity.Interstitial;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppNetwork extends AdNetwork {

  private StartAppAd interstitial;

  @Override
  public View createBanner(Activity activity, String placementId) {

    // The SDK is initialised here with placementId as its id, so a banner can be created without
    // an earlier interstitial load.
    StartAppSDK.init(activity, placementId, true);
    StartAppAd.disableSplash();
    Banner banner = new Banner(activity);
    // Only a failure is forwarded to the listener; a received banner and a click do nothing.
    banner.setBannerListener(new BannerListener() {
      @Override
      public void onReceiveAd(View view) {

      }

      @Override
      public void onFailedToReceiveAd(View view) {
        listener.onBannerFailed();
      }

      @Override
      public void onClick(View view) {

      }
    });
    return banner;
  }

  @Override
  public void loadInterstitial(Activity activity, final Interstitial interstitial) {
    StartAppSDK.init(activity, interstitial.getPlacementId(), false);
    StartAppAd.disableSplash();
    // Replaces any earlier ad. Load success and failure arrive through onReceiveAd and
    // onFailedToReceiveAd.
    this.interstitial = new StartAppAd(activity);
    this.interstitial.loadAd(new AdEventListener() {
      @Override
      public void onReceiveAd(Ad ad) {
        listener.onAdLoaded(interstitial);
      }

      @Override
      public void onFailedToReceiveAd(Ad ad) {
        listener.onAdFailed(interstitial);
      }
    });
  }

  @Override
  public void showInterstitial(final Interstitial interstitial) {
    if (this.interstitial != null && this.interstitial.isReady()) {
      // Close, display and click events come from this display listener, not the load listener,
      // because they only exist once showAd runs.
      this.interstitial.showAd(new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
          listener.onAdClosed(interstitial);
        }

        @Override
        public void adDisplayed(Ad ad) {
          listener.onAdDisplayed(interstitial);
        }

        @Override
        public void adClicked(Ad ad) {
          listener.onAdClicked(interstitial);
        }

        @Override
        public void adNotDisplayed(Ad ad) {
          // Not being displayed is reported as a failure, the same callback as a failed load, so
          // the listener cannot tell the two apart by callback alone.
          listener.onAdFailed(interstitial);
        }
      });
    } else {
      listener.onAdNotReady(interstitial);
    }
  }
}
