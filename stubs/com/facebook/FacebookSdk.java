// Stand-in for the Facebook SDK, which is not rebuilt here: sdkInitialize starts the SDK, which the
// stand-in needs not.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

  public static void sdkInitialize(Context context) {
  }
}
