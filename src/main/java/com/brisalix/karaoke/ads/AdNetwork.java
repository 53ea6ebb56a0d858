/*
 * Abstract base for each ad provider: subclasses build banner views and load and show
 * interstitials. They report results through the shared public listener, which must be set first.
 */
package com.brisalix.karaoke.ads;

import android.app.Activity;
import android.view.View;

import com.brisalix.karaoke.entity.Interstitial;

public abstract class AdNetwork {

	public InterstitialListener listener = null;


 	public abstract View createBanner(Activity activity, String placementId);

	public abstract void loadInterstitial(Activity activity, Interstitial interstitial);

	public abstract void showInterstitial(Interstitial interstitial);

}
