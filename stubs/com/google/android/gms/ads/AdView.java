// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: a banner is a plain labelled
// view of banner height. Its load reports back later on the main looper, failed when the ad unit
// id is empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

  private String adUnitId;
  private AdListener listener = new AdListener() {};

  public AdView(Context context) {
    super(context);
    setText("AdMob banner");
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.parseColor("#FFB300"));
    setTextColor(Color.BLACK);
  }

  public void setAdSize(AdSize size) {
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        (int) (size.heightDp * getResources().getDisplayMetrics().density)));
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adUnitId == null || adUnitId.isEmpty()) listener.onAdFailedToLoad(3);
      else listener.onAdLoaded();
    });
  }
}
