/*
 * One list item: an icon, a title, and MP4 and sound URIs, read through getters only.
 */
package com.brisalix.karaoke.entity;

public class Brisalix {

  private String icon;
  private String mp4Uri;
  private String soundUri;
  private String title;

  public String getIcon() {
    return icon;
  }

  public String getTitle() {
    return title;
  }

  public String getMp4Uri() {
    return mp4Uri;
  }

  public String getSoundUri() {
    return soundUri;
  }
}
