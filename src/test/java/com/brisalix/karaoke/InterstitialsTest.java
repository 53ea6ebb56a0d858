/*
 * Checks which interstitials each screen loads and shows, editing the served config before launch.
 * The tests expect MainActivity and ShowVideoActivity to load row 1 of interstitialOrder,
 * SelectActivity row 2 and RecordActivity row 3, and each screen to create adapters only for the
 * networks its row names.
 */
package com.brisalix.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.brisalix.karaoke.ads.AdNetwork;
import com.brisalix.karaoke.entity.InterstitialState;
import com.google.gson.JsonParser;

import org.junit.Test;

public class InterstitialsTest extends AppCase {

  /**
   * Appends to the config's interstitials array, so the new entry's index is one past the existing
   * ones; call it before launch, since the served page is built from config when it is requested.
   */
  void addInterstitial(int id, String placementId, String networkType) {
    config.getAsJsonArray("interstitials").add(JsonParser.parseString(
        "{\"id\": " + id + ", \"placementId\": \"" + placementId + "\", \"networkType\": \"" + networkType + "\"}"));
  }

  /**
   * Looks an entry up by its index in the interstitials list, not by its id: with the served
   * page's four entries, id 5 added here is index 4.
   */
  static InterstitialState state(BaseInterstitialActivity screen, int index) {
    return screen.blogEntity.getInterstitials().get(index).getState();
  }

  /**
   * Every adapter other than loaded must be null, and loaded itself must be non-null.
   */
  static void assertAdapters(BaseInterstitialActivity screen, AdNetwork loaded) {
    AdNetwork[] adapters = {screen.admobAdapter, screen.facebookAdapter, screen.startAppAdapter, screen.appNextAdapter};
    for (AdNetwork adapter : adapters) {
      if (adapter != loaded) assertNull(adapter);
    }
    assertNotNull(loaded);
  }

  @Test
  public void eachScreenLoadsItsOwnRowAndAnUnknownNetworkNothing() throws Exception {
    addInterstitial(5, "other-interstitial", "OTHER");
    config.add("interstitialOrder", JsonParser.parseString("[[1], [2, 5], [3], [4]]"));
    MainActivity main = launch();
    idleUntil(main::hasLoadedInterstitial);
    assertAdapters(main, main.facebookAdapter);
    // Id 5, of the unknown network OTHER, is left INIT rather than loaded or failed.
    assertEquals(InterstitialState.INIT, state(main, 4));
    SelectActivity select = open(SelectActivity.class, new Intent(main, SelectActivity.class));
    assertAdapters(select, select.startAppAdapter);
    RecordActivity record = open(RecordActivity.class, new Intent(main, RecordActivity.class));
    assertAdapters(record, record.appNextAdapter);
    ShowVideoActivity show = open(ShowVideoActivity.class, new Intent(main, ShowVideoActivity.class).putExtra("url", "x.mp4"));
    assertAdapters(show, show.facebookAdapter);
  }

  @Test
  public void onlyTheFirstLoadedOneShowsAndItLoadsAgain() throws Exception {
    addInterstitial(5, "", "ADMOB");
    config.add("interstitialOrder", JsonParser.parseString("[[1], [5, 2, 3]]"));
    MainActivity main = launch();
    ShowVideoActivity show = open(ShowVideoActivity.class, new Intent(main, ShowVideoActivity.class).putExtra("url", "x.mp4"));
    idleUntil(() -> state(show, 1) == InterstitialState.LOADED && state(show, 2) == InterstitialState.LOADED);
    assertEquals(InterstitialState.FAILED, state(show, 4));
    AdNetwork admob = show.admobAdapter;
    AdNetwork facebook = show.facebookAdapter;
    AdNetwork startApp = show.startAppAdapter;
    // With index 1 (id 2) and index 2 (id 3) loaded, the first loaded in row order, index 1, is
    // shown; once it closes, only its adapter is replaced and loads again.
    show.showLoadedInterstitial();
    assertEquals(InterstitialState.SHOWED, state(show, 1));
    idleUntil(() -> state(show, 1) == InterstitialState.LOADED);
    assertNotSame(facebook, show.facebookAdapter);
    assertSame(admob, show.admobAdapter);
    assertSame(startApp, show.startAppAdapter);
    assertEquals(InterstitialState.LOADED, state(show, 2));
  }
}
