/*
 * Holds app configuration: two banner slots, each a network name with a placement id, plus an app
 * package and a logo URL. It also holds a list of interstitials, an int matrix named
 * interstitialOrder, and the Brisalix items listed as animojis. It has getters only, and they
 * return its lists and array directly rather than copies.
 */
package com.brisalix.karaoke.entity;

import java.util.List;

public class BlogEntity {

  private String firstBannerNetwork;
  private String firstBannerPlacementId;
  private String secondBannerNetwork;
  private String secondBannerPlacementId;
  private String appPackage;
  private String appLogoUrl;
  private List<Interstitial> interstitials;
  private int[][] interstitialOrder;
  private List<Brisalix> animojis;

  public String getFirstBannerNetwork() {
    return firstBannerNetwork;
  }

  public String getFirstBannerPlacementId() {
    return firstBannerPlacementId;
  }

  public String getSecondBannerNetwork() {
    return secondBannerNetwork;
  }

  public String getSecondBannerPlacementId() {
    return secondBannerPlacementId;
  }

  public String getAppPackage() {
    return appPackage;
  }

  public String getAppLogoUrl() {
    return appLogoUrl;
  }

  public List<Interstitial> getInterstitials() {
    return interstitials;
  }

  public int[][] getInterstitialOrder() {
    return interstitialOrder;
  }

  public List<Brisalix> getAnimojis() {
    return animojis;
  }
}
