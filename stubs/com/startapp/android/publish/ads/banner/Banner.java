// Stand-in for the StartApp SDK, which is not rebuilt here: a banner is a plain labelled view of
// banner height that loads as it is made and reports back later on the main looper, failed
// when StartAppSDK.init last had an empty id.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends TextView {

  private BannerListener listener;

  public Banner(Activity activity) {
    super(activity);
    setText("StartApp banner");
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.parseColor("#2E7D32"));
    setTextColor(Color.WHITE);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        (int) (50 * getResources().getDisplayMetrics().density)));
    final boolean received = StartAppSDK.hasAppId();
    new Handler(Looper.getMainLooper()).post(() -> {
      if (received) listener.onReceiveAd(this);
      else listener.onFailedToReceiveAd(this);
    });
  }

  public void setBannerListener(BannerListener listener) {
    this.listener = listener;
  }
}
