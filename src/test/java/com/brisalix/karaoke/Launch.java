package com.brisalix.karaoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the Android host would: SplashActivity first, then each activity that the app
 * asks for, until it rests for five seconds. It prints each activity and saves the last screen as
 * target/screen.png. Run by the README's start command, beside the stand-in site.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

  @Test
  public void launch() throws Exception {
    Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
    System.out.println("Started " + activity.getLocalClassName());
    for (long rest = System.currentTimeMillis(); System.currentTimeMillis() - rest < 5000; Thread.sleep(10)) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next == null || next.getComponent() == null) continue;
      activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
          .asSubclass(Activity.class), next).setup().get();
      System.out.println("Started " + activity.getLocalClassName());
      rest = System.currentTimeMillis();
    }
    View screen = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved target/screen.png of " + activity.getLocalClassName());
  }
}
