// Stand-in for the FFmpeg Android library, whose Android binary can't run here: it hands on to the
// machine's own ffmpeg program. One command runs at a time, in the background, and reports to its
// handler on the main looper.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

  private static FFmpeg instance;
  private boolean running;

  public static FFmpeg getInstance(Context context) {
    if (instance == null) instance = new FFmpeg();
    return instance;
  }

  public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
    try {
      new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true)
          .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
    } catch (IOException | InterruptedException e) {
      throw new FFmpegNotSupportedException();
    }
    // Unlike the library, which loads its binary in an AsyncTask and reports to the handler later,
    // this stub calls onStart, onSuccess and onFinish at once, before loadBinary returns.
    handler.onStart();
    handler.onSuccess();
    handler.onFinish();
  }

  public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
    if (running) throw new FFmpegCommandAlreadyRunningException();
    running = true;
    final Handler main = new Handler(Looper.getMainLooper());
    main.post(() -> handler.onStart());
    new Thread(() -> {
      StringBuilder output = new StringBuilder();
      boolean success;
      try {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
            .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line; (line = reader.readLine()) != null; ) {
          output.append(line).append('\n');
          final String current = line;
          main.post(() -> handler.onProgress(current));
        }
        success = process.waitFor() == 0;
      } catch (IOException | InterruptedException e) {
        output.append(e);
        success = false;
      }
      final boolean succeeded = success;
      main.post(() -> {
        if (succeeded) handler.onSuccess(output.toString());
        else handler.onFailure(output.toString());
        running = false;
        handler.onFinish();
      });
    }).start();
  }
}
