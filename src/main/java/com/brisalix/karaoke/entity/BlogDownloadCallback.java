/*
 * A single no-argument callback, onDownloadFinished, which carries no result or error.
 */
package com.brisalix.karaoke.entity;

public interface BlogDownloadCallback {
  void onDownloadFinished();
}
