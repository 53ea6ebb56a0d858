// Stand-in for the FFmpeg Android library: the handler of execute, told of the start, each line
// of output, the failure or success with the whole output, and the finish.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

  public void onStart() {
  }

  public void onProgress(String line) {
  }

  public void onFailure(String output) {
  }

  public void onSuccess(String output) {
  }

  public void onFinish() {
  }
}
