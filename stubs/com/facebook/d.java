// Stand-in for the Facebook SDK, which is not rebuilt here: a(Context) initialises the SDK, which
// the stand-in needs not.
package com.facebook;

import android.content.Context;

public class d {

  public static void a(Context context) {
  }
}
