// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: a banner is a plain
// labelled view of banner height. Its load reports back later on the main looper, an error when
// the placement id is empty.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

  private final String placementId;
  private AdListener listener;

  public AdView(Context context, String placementId, AdSize size) {
    super(context);
    this.placementId = placementId;
    setText("Facebook banner");
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.parseColor("#1565C0"));
    setTextColor(Color.WHITE);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        (int) (size.heightDp * getResources().getDisplayMetrics().density)));
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (placementId == null || placementId.isEmpty()) listener.onError(this, new AdError("No placement id"));
      else listener.onAdLoaded(this);
    });
  }
}
