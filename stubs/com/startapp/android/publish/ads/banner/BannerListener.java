// Stand-in for the StartApp SDK, which is not rebuilt here: a is received, b failed, c clicked.
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {

  void a(View view);

  void b(View view);

  void c(View view);
}
