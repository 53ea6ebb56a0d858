/*
 * Callbacks that each ad network uses to report interstitial events for an app Interstitial, plus
 * one banner failure event that carries no entity.
 */
package com.brisalix.karaoke.ads;

import com.brisalix.karaoke.entity.Interstitial;

public interface InterstitialListener {

	void onAdDisplayed(Interstitial interstitial);

	void onBannerFailed();

	void onAdLoaded(Interstitial interstitial);

	void onAdFailed(Interstitial interstitial);

	void onAdClosed(Interstitial interstitial);

	void onAdNotReady(Interstitial interstitial);

	void onAdClicked(Interstitial interstitial);

}
