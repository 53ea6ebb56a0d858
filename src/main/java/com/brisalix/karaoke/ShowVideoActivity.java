/*
 * Plays in a loop the merged video whose path arrives in the "url" extra, and offers share and
 * back buttons. setupVideo must run before setupButtons, because it fills videoPath and finds both
 * button views that the listeners attach to.
 */
package com.brisalix.karaoke;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

public class ShowVideoActivity extends BaseInterstitialActivity {

    VideoView videoView;
    private String videoPath;
    private ImageView shareButton;
    private ImageView backButton;

    private void setupVideo() {
        videoView = findViewById(R.id.videoview);
        videoPath = getIntent().getStringExtra("url");
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        Uri uri = Uri.parse(videoPath);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();
        shareButton = findViewById(R.id.shareButton);
        backButton = findViewById(R.id.backButton);
    }

    private void setupButtons () {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("video/mp4");
                File media = new File(videoPath);
                Uri uri = null;
                // From Android 7.0 (N), passing a file URI to another app throws
                // FileUriExposedException, so a content URI is built through FileProvider with
                // this authority. Earlier versions share the file URI directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(ShowVideoActivity.this, "com.brisalix.karaoke.provider", media);
                }
                else {
                    uri = Uri.fromFile(media);
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Wrapping in createChooser shows the app picker on every share, even when a
                // default handler exists.
                startActivity(Intent.createChooser(share, "Share Video!"));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RecordActivity finished itself before opening this screen, so finishing here
                // returns to SelectActivity's grid.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed () {
        // StartApp's back-press hook runs before the default Back handling closes the screen.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initialize(savedInstanceState, R.layout.activity_video, 1);
        setContentView(R.layout.activity_video);
        setupVideo();
        setupButtons();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
