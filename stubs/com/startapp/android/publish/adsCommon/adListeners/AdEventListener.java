// Stand-in for the StartApp SDK, which is not rebuilt here: a is loaded, b is failed.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {

  void a(Ad ad);

  void b(Ad ad);
}
