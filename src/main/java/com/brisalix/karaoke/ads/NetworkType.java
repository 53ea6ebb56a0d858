/*
 * Names the supported ad providers; each constant stores a string equal to its own name.
 */
package com.brisalix.karaoke.ads;

public enum NetworkType {
    ADMOB("ADMOB"),
    FACEBOOK("FACEBOOK"),
    STARTAPP("STARTAPP"),
    APPNEXT("APPNEXT"),
    DUMMY("DUMMY");

  private final String value;

  NetworkType(String value) {
    this.value = value;
  }

}
