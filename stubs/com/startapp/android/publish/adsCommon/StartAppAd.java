// Stand-in for the StartApp SDK, which is not rebuilt here. A load reports back later on the main
// looper (a loaded, b failed when StartAppSDK.init last had an empty id); m() tells whether the ad
// is ready. Showing it reports it displayed (b), then hidden (a), as a user who closes it at once.
// r() turns the SDK's own splash ad off and b(Context) is its back-press hook: the stand-in shows
// neither.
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

  public static void r() {
  }

  public static void b(Context context) {
  }

  public void loadAd(final AdEventListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      ready = StartAppSDK.hasAppId();
      if (ready) listener.a(this);
      else listener.b(this);
    });
  }

  public boolean m() {
    return ready;
  }

  public void showAd(final AdDisplayListener listener) {
    ready = false;
    new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
    listener.b(this);
  }
}
