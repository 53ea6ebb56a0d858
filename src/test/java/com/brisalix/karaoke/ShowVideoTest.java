/*
 * Checks ShowVideoActivity's two buttons: share wraps an ACTION_SEND of the video's content URI in
 * a chooser, and back finishes the activity.
 */
package com.brisalix.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;

import java.io.File;

public class ShowVideoTest extends AppCase {

  @Test
  public void shareSendsTheVideoThroughTheFileProviderAndBackFinishes() throws Exception {
    MainActivity main = launch();
    File video = new File(Environment.getExternalStorageDirectory(), "BrisalixKaraoke/output1.mp4");
    ShowVideoActivity show = open(ShowVideoActivity.class,
        new Intent(main, ShowVideoActivity.class).putExtra("url", video.getPath()));
    show.findViewById(R.id.shareButton).performClick();
    Intent chooser = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("video/mp4", send.getType());
    // The file provider maps the BrisalixKaraoke folder under external storage to the path
    // karaoke, so output1.mp4 there becomes this URI.
    assertEquals(Uri.parse("content://com.brisalix.karaoke.provider/karaoke/output1.mp4"),
        send.getParcelableExtra(Intent.EXTRA_STREAM));
    show.findViewById(R.id.backButton).performClick();
    assertTrue(show.isFinishing());
  }
}
