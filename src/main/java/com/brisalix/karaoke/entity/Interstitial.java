/*
 * Describes one configured interstitial ad: an id, a placement id, a network name and a changeable
 * load state that starts at INIT.
 */
package com.brisalix.karaoke.entity;

public class Interstitial {

  private int id;
  private String placementId;
  private String networkType;
  private InterstitialState state;

  public Interstitial() {
    this.state = InterstitialState.INIT;
  }

  public int getId() {
    return this.id;
  }

  public void setState(final InterstitialState state) {
    this.state = state;
  }

  public String getPlacementId() {
    return this.placementId;
  }

  public String getNetworkType() {
    return this.networkType;
  }

  public InterstitialState getState() {
    return state;
  }

  @Override
  public boolean equals(Object object) {
    // Equality uses the id alone, so two entries with the same id but different networks or
    // placements count as equal.
    Interstitial entity = (Interstitial) object;
    return (this.id == entity.getId());
  }

  @Override
  public String toString() {
    return "-------------------\n"
        + " id: " + this.id + "\n"
        + " placementId: " + this.placementId + "\n"
        + " networkType: " + this.networkType + "\n"
        + " state: " + this.state.toString() + "\n";
  }
}
