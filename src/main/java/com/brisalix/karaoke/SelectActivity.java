/*
 * Lists the entries of SplashActivity.blogEntity in a two-column grid. A tap opens RecordActivity
 * with the tapped position as the "objeto" extra. The position is kept in selectedIndex, so when
 * an interstitial is shown first, onAdClosed can still open the same entry. A rating dialog
 * linking to the app's store page appears each time the screen is created.
 */
package com.brisalix.karaoke;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.brisalix.karaoke.adapter.BrisalixAdapter;
import com.brisalix.karaoke.entity.Brisalix;
import com.brisalix.karaoke.entity.Interstitial;

import java.util.List;

public class SelectActivity extends BaseInterstitialActivity {

    private RecyclerView recyclerView;
    private List<Brisalix> animojis;
    /**
     * Written by the item click before an ad is shown and read in onAdClosed, which has no
     * position of its own.
     */
    private int selectedIndex;

    private void openRecordActivity(int position) {
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("objeto", position);
        // This screen is not finished, so Back from RecordActivity returns to the grid.
        startActivity(intent);
    }

    public void showRatingDialog(){

        new AlertDialog.Builder(this)
                .setTitle("Please, vote app.")
                .setMessage(getResources().getString(R.string.succesful))
                .setPositiveButton(getResources().getString(R.string.yes_rate), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market scheme opens the installed store app on this package's
                            // page; ActivityNotFoundException is thrown when no app handles it.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            // Without an app store, the web page of the same app is opened.
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    }

                })
                .setNegativeButton(getResources().getString(R.string.no_rate), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog, and the grid stays usable.
                        dialog.cancel();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onAdClosed(Interstitial interstitial) {
        super.onAdClosed(interstitial);
        loadInterstitial(interstitial);
        openRecordActivity(selectedIndex);
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initialize(savedInstanceState,R.layout.activity_select, 2);
        setContentView(R.layout.activity_select);
        recyclerView = findViewById(R.id.rvList);
        recyclerView.setHasFixedSize(true);
        // The grid has two columns, so positions 0 and 1 fill the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        try {
            // If the shared entity is missing, the exception is printed and the adapter receives a
            // null list.
            animojis = SplashActivity.blogEntity.getAnimojis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BrisalixAdapter brisalixAdapter = new BrisalixAdapter(animojis, this);
        brisalixAdapter.notifyDataSetChanged();
        brisalixAdapter.setClickListener(new BrisalixAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                selectedIndex = position;
                // Same deferral as the start screen: with an ad ready, onAdClosed opens
                // RecordActivity after dismissal.
                if (hasLoadedInterstitial()) showLoadedInterstitial();
                else openRecordActivity(position);
            }

            @Override
            public void onItemLongClick(int position, View view) {
            }
        });
        recyclerView.setAdapter(brisalixAdapter);
        bannerContainer = findViewById(R.id.ad);
        if (bannerContainer != null) {
            try {
                addBanner(blogEntity.getFirstBannerNetwork(), blogEntity.getFirstBannerPlacementId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Shown on every onCreate, after the grid and banner are set up.
        showRatingDialog();
    }

}
