// Stand-in for the StartApp SDK, which is not rebuilt here. A load reports back later on the main
// looper, failed when StartAppSDK.init last had an empty id. Showing it reports it displayed, then
// hidden, as a user who closes it at once. The SDK's own splash and back-press ads are not shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

  private boolean ready;

  public StartAppAd(Context context) {
  }

  public static void disableSplash() {
  }

  public static void onBackPressed(Context context) {
  }

  public void loadAd(final AdEventListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      ready = StartAppSDK.hasAppId();
      if (ready) listener.onReceiveAd(this);
      else listener.onFailedToReceiveAd(this);
    });
  }

  public boolean isReady() {
    return ready;
  }

  public void showAd(final AdDisplayListener listener) {
    ready = false;
    new Handler(Looper.getMainLooper()).post(() -> listener.adHidden(this));
    listener.adDisplayed(this);
  }
}
