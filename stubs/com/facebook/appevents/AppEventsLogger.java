// Stand-in for the Facebook SDK, which is not rebuilt here: activateApp reports the app's start to
// the SDK's analytics, which the stand-in leaves out.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

  public static void activateApp(Context context) {
  }
}
