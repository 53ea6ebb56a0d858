package com.brisalix.karaoke.entity;

/**
 * Each state's value matches its constant name.
 */
public enum InterstitialState {
    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

  private final String insterstitialState;

  InterstitialState(String insterstitialState) {
    this.insterstitialState = insterstitialState;
  }

    public String getValue() {
        return insterstitialState;
    }
}
