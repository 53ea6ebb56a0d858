/*
 * Drives RecordActivity from the record button to ShowVideoActivity: a stop downloads the
 * animoji's video from the local server, merges it with recording.aac through the machine's ffmpeg
 * and opens the result. Permissions are granted through Robolectric's shadow application; the
 * tests cover a stop by tap and by the fifteen-second limit, a failed download and denied
 * permissions.
 */
package com.brisalix.karaoke;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class RecordTest extends AppCase {

  /**
   * The request is compared with assertArrayEquals, so this must list the permissions in the order
   * the app asks for them.
   */
  static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
      Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

  /**
   * Runs a command with errors merged into its output; the output is read to the end before
   * waitFor, and a non-zero exit fails the test with that output as message.
   */
  static String run(String... command) throws Exception {
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes());
    assertEquals(output, 0, process.waitFor());
    return output;
  }

  /**
   * Opens RecordActivity straight from the application, skipping SelectActivity, so it gets no
   * objeto extra.
   */
  RecordActivity record() throws Exception {
    launch();
    return open(RecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class));
  }

  /** Each stop downloads the video, merges it and opens ShowVideoActivity with the result. */
  static String awaitShowVideo() throws Exception {
    return open(ShowVideoActivity.class, awaitStarted()).getIntent().getStringExtra("url");
  }

  @Test
  public void recordsAndMergesTheRecordingWithTheAnimojisVideo() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    MainActivity main = launch();
    main.findViewById(R.id.tvStart).performClick();
    SelectActivity select = open(SelectActivity.class, awaitStarted());
    RecyclerView grid = select.findViewById(R.id.rvList);
    idleUntil(() -> grid.getChildCount() == 3);
    grid.getChildAt(1).performClick();
    RecordActivity record = open(RecordActivity.class, awaitStarted());
    // ShadowMediaPlayer needs media info registered for a data source before it can prepare it;
    // this gives bars.mp3 on the local server a duration of 2000 ms and no preparation delay.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8765/bars.mp3"),
        new ShadowMediaPlayer.MediaInfo(2000, 0));

    ImageView button = record.findViewById(R.id.btnRecord);
    button.performClick();
    assertEquals(R.drawable.record_active, shadowOf(button.getDrawable()).getCreatedFromResId());
    assertEquals(View.VISIBLE, record.findViewById(R.id.simpleChronometer).getVisibility());
    File folder = new File(Environment.getExternalStorageDirectory(), "BrisalixKaraoke");
    // Writes a one-second sine tone as recording.aac in the app's folder before the stop, so the
    // merge has audio to read.
    run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=1", "-c:a", "aac",
        new File(folder, "recording.aac").getPath());
    record.findViewById(R.id.btnStop).performClick();

    String output = awaitShowVideo();
    // The result is named output followed by digits, such as output1.mp4, in that folder.
    assertTrue(output, output.matches(folder + "/output\\d+\\.mp4"));
    // The downloaded video is kept as myVideo.mp4, byte for byte the served bars.mp4.
    assertArrayEquals(Files.readAllBytes(SITE.resolve("bars.mp4")), Files.readAllBytes(new File(folder, "myVideo.mp4").toPath()));
    // ffprobe prints one codec type per stream, so the merge must hold one video stream, then one
    // audio stream.
    assertEquals("video\naudio\n", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", output));
  }

  @Test
  public void aSecondTapOrFifteenSecondsStopTheRecording() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    RecordActivity record = record();
    record.findViewById(R.id.btnRecord).performClick();
    record.findViewById(R.id.btnRecord).performClick();
    assertEquals(View.GONE, record.findViewById(R.id.btnStop).getVisibility());
    awaitShowVideo();

    RecordActivity again = open(RecordActivity.class, new Intent(record, RecordActivity.class));
    again.findViewById(R.id.btnRecord).performClick();
    // idleFor moves the looper's clock without real waiting: at 14 s the recording still runs, and
    // one more second reaches the limit.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
    assertEquals(View.VISIBLE, again.findViewById(R.id.btnStop).getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(View.GONE, again.findViewById(R.id.btnStop).getVisibility());
    awaitShowVideo();
  }

  @Test
  public void aFailedDownloadSaysSoAndMergesNothing() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    // Points the first animoji's video at a file the site does not have, so its download fails;
    // the test expects RecordActivity without an objeto extra to use entry 0.
    config.getAsJsonArray("animojis").get(0).getAsJsonObject().addProperty("mp4Uri", "http://localhost:8765/missing.mp4");
    RecordActivity record = record();
    record.findViewById(R.id.btnRecord).performClick();
    record.findViewById(R.id.btnStop).performClick();
    idleUntil(() -> record.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast()));
    assertNull(nextStarted());
  }

  @Test
  public void missingPermissionsAreAskedForAndADenialSaysTheyAreNeeded() throws Exception {
    RecordActivity record = record();
    record.findViewById(R.id.btnRecord).performClick();
    ShadowActivity.PermissionsRequest request = shadowOf(record).getLastRequestedPermission();
    assertEquals(10, request.requestCode);
    assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    record.onRequestPermissionsResult(10, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED,
        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    assertEquals(record.getString(R.string.need_permission), ShadowToast.getTextOfLatestToast());
  }
}
