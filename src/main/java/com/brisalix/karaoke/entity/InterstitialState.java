/*
 * The stages an Interstitial moves through; each constant carries its own name as a string value.
 */
package com.brisalix.karaoke.entity;

public enum InterstitialState {
    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

  private final String value;

  InterstitialState(String value) {
    this.value = value;
  }

    public String getValue() {
        return value;
    }
}
