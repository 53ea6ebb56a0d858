/*
 * Adapts the Appnext SDK to AdNetwork for interstitials only; createBanner throws
 * UnsupportedOperationException. loadInterstitial creates and loads one SDK Interstitial and
 * passes its error, close, click and load callbacks to the listener. showInterstitial shows that
 * ad only after the SDK reports it loaded, and otherwise reports not-ready.
 */
package com.brisalix.karaoke.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class AppnextNetwork extends AdNetwork {

    /**
     * This is the SDK's own Interstitial class; the app entity with the same name is written fully
     * qualified throughout this class.
     */
    private Interstitial interstitial;


    @Override
    public View createBanner(Activity activity, String placementId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadInterstitial(Activity activity, final com.brisalix.karaoke.entity.Interstitial interstitial) {

        // A new SDK object per call replaces the earlier one, so a later show uses the most recent
        // load.
        this.interstitial = new Interstitial(activity, interstitial.getPlacementId());
        this.interstitial.loadAd();
        this.interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                listener.onAdFailed(interstitial);
            }
        });
        this.interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed(interstitial);
            }
        });
        this.interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                listener.onAdClicked(interstitial);
            }
        });
        this.interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                listener.onAdLoaded(interstitial);
            }
        });


    }

    @Override
    public void showInterstitial(final com.brisalix.karaoke.entity.Interstitial interstitial) {
        if (this.interstitial != null && this.interstitial.isAdLoaded()) {
            this.interstitial.showAd();
            // Display is reported right after showAd, because no display callback is registered
            // with the SDK.
            listener.onAdDisplayed(interstitial);
        } else {
            listener.onAdNotReady(interstitial);
        }
    }

}
