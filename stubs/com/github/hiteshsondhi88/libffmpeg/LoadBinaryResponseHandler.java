// Stand-in for the FFmpeg Android library: the handler of loadBinary, told of the start, the
// failure or success, and the finish.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

  public void onStart() {
  }

  public void onFailure() {
  }

  public void onSuccess() {
  }

  public void onFinish() {
  }
}
