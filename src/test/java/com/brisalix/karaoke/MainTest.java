/*
 * Checks the start button: with row 1 of interstitialOrder emptied it opens SelectActivity at once
 * and finishes MainActivity; with a loaded interstitial it shows that first and opens
 * SelectActivity only once the ad closes.
 */
package com.brisalix.karaoke;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import org.junit.Test;

public class MainTest extends AppCase {

  @Test
  public void startOpensSelectAtOnceWhenNoInterstitialIsLoaded() throws Exception {
    config.getAsJsonArray("interstitialOrder").set(1, new JsonArray());
    MainActivity main = launch();
    main.findViewById(R.id.tvStart).performClick();
    open(SelectActivity.class, nextStarted());
    assertTrue(main.isFinishing());
  }

  @Test
  public void startShowsTheLoadedInterstitialAndItsClosingOpensSelect() throws Exception {
    MainActivity main = launch();
    idleUntil(main::hasLoadedInterstitial);
    main.findViewById(R.id.tvStart).performClick();
    assertNull(nextStarted());
    open(SelectActivity.class, awaitStarted());
  }
}
