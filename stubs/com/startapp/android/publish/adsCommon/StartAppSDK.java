// Stand-in for the StartApp SDK, which is not rebuilt here: init keeps the id that later loads
// use; an empty one makes them fail.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

  static String appId;

  public static void init(Context context, String appId, boolean returnAds) {
    StartAppSDK.appId = appId;
  }

  public static boolean hasAppId() {
    return appId != null && !appId.isEmpty();
  }
}
