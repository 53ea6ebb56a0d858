/*
 * Checks SelectActivity as opened by MainActivity's start button: the rating dialog, the
 * two-column grid of the three served animojis, the AdMob banner, and the fallback to a Facebook
 * banner when the first banner fails.
 */
package com.brisalix.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SelectTest extends AppCase {

  SelectActivity select() throws Exception {
    launch().findViewById(R.id.tvStart).performClick();
    return open(SelectActivity.class, awaitStarted());
  }

  @Test
  public void gridOfAnimojisRatingAndATapOpensRecordAfterTheInterstitial() throws Exception {
    SelectActivity select = select();
    AlertDialog rating = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertTrue(rating.isShowing());
    rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The dialog's button reaches its listener through a message on the main looper, so the looper
    // is idled before the started intent is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("market://details?id=com.brisalix.karaoke", nextStarted().getDataString());

    RecyclerView grid = select.findViewById(R.id.rvList);
    assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    idleUntil(() -> select.hasLoadedInterstitial() && grid.getChildCount() == 3);
    assertEquals("Colour bars", ((TextView) grid.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
    assertTrue(grid.getChildAt(1).isLongClickable());
    RelativeLayout ad = select.findViewById(R.id.ad);
    assertEquals(1, ad.getChildCount());
    assertTrue(ad.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

    // The tap first shows the loaded interstitial, so nothing starts until it closes;
    // RecordActivity then gets the tapped position, 1, as objeto.
    grid.getChildAt(1).performClick();
    assertNull(nextStarted());
    assertEquals(1, open(RecordActivity.class, awaitStarted()).getIntent().getIntExtra("objeto", -1));
  }

  @Test
  public void aFailedBannerFallsBackToTheSecondNetworkOnce() throws Exception {
    // With both banner ids empty, the first banner fails and a Facebook banner is added, which
    // fails too; the extra idle checks that no third view follows.
    config.addProperty("firstBannerPlacementId", "");
    config.addProperty("secondBannerPlacementId", "");
    SelectActivity select = select();
    RelativeLayout ad = select.findViewById(R.id.ad);
    idleUntil(() -> ad.getChildCount() == 2);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, ad.getChildCount());
    assertTrue(ad.getChildAt(1) instanceof com.facebook.ads.AdView);
  }
}
