// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: an ad request, which carries
// nothing that the stand-in uses.
package com.google.android.gms.ads;

public class AdRequest {

  public static class Builder {

    public Builder addTestDevice(String deviceId) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
