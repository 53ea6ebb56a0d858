package com.brisalix.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Serves the stand-in site of stubs/site on page_url's port, with the config page built from
 * {@link #config} at request time, and runs the app from SplashActivity as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

  static final Path SITE = Paths.get("stubs/site");

  JsonObject config;
  private HttpServer server;

  @Before
  public void serve() throws Exception {
    String page = new String(Files.readAllBytes(SITE.resolve("index.html")), StandardCharsets.UTF_8);
    config = JsonParser.parseString(page.split("#JSON#")[1]).getAsJsonObject();
    server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
    server.createContext("/", exchange -> {
      String name = exchange.getRequestURI().getPath().substring(1);
      byte[] body = name.isEmpty() ? ("<p>#JSON#" + config + "#JSON#</p>").getBytes(StandardCharsets.UTF_8)
          : Files.readAllBytes(SITE.resolve(name));
      exchange.getResponseHeaders().set("Content-Type", name.isEmpty() ? "text/html" : "application/octet-stream");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  /** Runs the main looper, its clock and the app's background threads until the condition holds. */
  static void idleUntil(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 600; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (condition.getAsBoolean()) return;
      Thread.sleep(10);
    }
    fail("the app did not get there");
  }

  static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** The next activity the app asks for, once it has asked. */
  static Intent awaitStarted() throws InterruptedException {
    Intent[] started = new Intent[1];
    idleUntil(() -> (started[0] = nextStarted()) != null);
    return started[0];
  }

  /** Starts the activity that the intent names, as the host does. */
  static <T extends Activity> T open(Class<T> type, Intent intent) {
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Runs the splash on the served config until it opens MainActivity, and opens that. */
  MainActivity launch() throws InterruptedException {
    Robolectric.buildActivity(SplashActivity.class).setup();
    return open(MainActivity.class, awaitStarted());
  }
}
