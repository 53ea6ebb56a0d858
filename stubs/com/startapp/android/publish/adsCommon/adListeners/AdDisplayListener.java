// Stand-in for the StartApp SDK, which is not rebuilt here: a is hidden, b displayed, c clicked
// and d not displayed.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdDisplayListener {

  void a(Ad ad);

  void b(Ad ad);

  void c(Ad ad);

  void d(Ad ad);
}
