/*
 * The recording flow runs as a fixed chain. The record button checks three permissions, and
 * startRecording loops the sound and starts a MediaRecorder with a 15-second CountDownTimer.
 * stopRecording then hands the video URL to DownloadTask, whose onPostExecute calls loadFFmpeg; a
 * successful load calls mergeAudioVideo, whose onFinish shows an interstitial or opens the result.
 * audioPath, videoPath and outputPath are fixed once in onCreate and shared by the recorder, the
 * downloader and the FFmpeg command. isRecording and recorder are the state shared by both
 * buttons, the timer and stopRecording.
 */
package com.brisalix.karaoke;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.brisalix.karaoke.entity.Brisalix;
import com.brisalix.karaoke.entity.Interstitial;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the microphone for up to 15 seconds while the chosen brisalix's sound loops. It then
 * downloads that brisalix's video, merges it with the recording through FFmpeg into outputPath, and
 * opens ShowVideoActivity with that path.
 */
public class RecordActivity extends BaseInterstitialActivity {

    private ImageView recordButton;
    private ImageView stopButton;
    private Chronometer chronometer;
    private MediaPlayer mediaPlayer;
    /**
     * True only after recorder.start has succeeded and until stopRecording clears it; the record
     * button toggles on it, and the timer reads it.
     */
    private boolean isRecording = false;
    private String audioPath;
    private String videoPath;
    private String folderPath;
    /**
     * Set in onCreate with a millisecond timestamp, so each creation of this screen writes a new
     * output file instead of replacing an earlier one.
     */
    private String outputPath = null;
    /**
     * Non-null only from startRecording until stopRecording stops, releases and clears it.
     */
    private MediaRecorder recorder = null;
    private List<Brisalix> animojis;
    /**
     * Index into animojis shared by playAudio, setupVideoView and stopRecording, so the sound,
     * preview and downloaded video all come from the same entry.
     */
    private int selectedIndex;
    private ProgressDialog dialog;
    private VideoView videoView;

    /**
     * Streams the entry's sound URI with a blocking prepare(), starts it looping, and seeks the
     * looping preview video back to its start. Every exception is only printed, so recording still
     * goes ahead without the sound.
     */
    private void playAudio() {
        String url = animojis.get(selectedIndex).getSoundUri();
        mediaPlayer.setLooping(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
            videoView.seekTo(0);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking network read, called from DownloadTask.doInBackground off the main thread. The
     * whole body is buffered in memory before anything is written. On any failure the file on disk
     * is left as it was and false is returned.
     */
    public boolean downloadVideo (String videoUrl) {
        try {
            URL url = new URL(videoUrl);
            InputStream is = url.openStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
            ByteArrayOutputStream buff = new ByteArrayOutputStream();
            int current = 0;
            // Reads one byte per call until read returns -1 at end of stream; the
            // BufferedInputStream serves these calls from its buffer instead of the network each
            // time.
            while ((current = bufferedInputStream.read()) != -1) {
                buff.write(current);
            }
            // The name matches videoPath, so mergeAudioVideo reads this file; FileOutputStream
            // truncates any earlier myVideo.mp4 before writing.
            File file = new File(folderPath, "myVideo.mp4");
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(buff.toByteArray());
            fos.flush();
            fos.close();
            is.close();
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setupButtons () {
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRecording) stopRecording();
                else {
                    // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED
                    // (-1), so the sum equals PERMISSION_GRANTED only when all three are granted;
                    // for example, one denial gives -1 and leads to the request.
                    int perm =  (ActivityCompat.checkSelfPermission(RecordActivity.this,
                            Manifest.permission.RECORD_AUDIO) +
                            ActivityCompat.checkSelfPermission(RecordActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                            ActivityCompat.checkSelfPermission(RecordActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE));
                    if (perm != PackageManager.PERMISSION_GRANTED) {
                        // Request code 10 is matched in onRequestPermissionsResult, which starts
                        // the recording from there once the user answers.
                        ActivityCompat.requestPermissions(RecordActivity.this,
                                new String[]{Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                10);
                    } else startRecording();
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is visible only while recording, since startRecording shows it and
                // stopRecording hides it again.
                stopRecording();
            }
        });
    }

    @Override
    public void onAdClosed(Interstitial interstitial) {
        super.onAdClosed(interstitial);
        loadInterstitial(interstitial);
        // Reached when the interstitial shown after the merge is dismissed; the result screen
        // opens only then.
        openShowVideoActivity();
    }

    public void setupVideoView() {
        videoView = findViewById(R.id.videoView);
        // The preview plays the same Mp4Uri that stopRecording later downloads for the merge.
        Uri videoUri = Uri.parse(animojis.get(selectedIndex).getMp4Uri());
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The listener is set before start and loops the preview once its stream is
                // prepared.
                mp.setLooping(true);
            }
        });
        videoView.start();
    }

    public void startRecording() {
        playAudio();
        recordButton.setImageResource(R.drawable.record_active);
        chronometer.setVisibility(View.VISIBLE);
        // A base of the current elapsedRealtime makes the chronometer count up from 00:00.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        stopButton.setVisibility(View.VISIBLE);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // An AAC stream in ADTS framing, written to audioPath, which mergeAudioVideo later passes
        // to FFmpeg as its second input.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioPath);
        try {
            recorder.prepare();
            recorder.start();
            // isRecording is set and the timer is armed only after start succeeds; if prepare or
            // start throws, neither happens.
            isRecording = true;
            // Stops the recording automatically after 15 seconds
            new CountDownTimer(15000, 1000) {
                public void onTick(long millisUntilFinished) {}
                // Checking isRecording keeps a recording already stopped by hand from being
                // stopped a second time.
                public void onFinish() {
                    if (isRecording) stopRecording();
                }
            }.start();
        } catch (IOException e) {
            Log.e("Voice Recorder","prepare() failed "+e.getMessage());
        } catch (IllegalStateException e) {
            Log.e("Initialize error","Fallo");
        }
    }

    public void stopRecording() {
        // reset stops the looping sound and returns the player to its idle state, so a later
        // playAudio can call setDataSource again.
        mediaPlayer.reset();
        recordButton.setImageResource(R.drawable.record);
        chronometer.stop();
        chronometer.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        // The UI is reset above whatever happens next; an exception from stop, or a null recorder,
        // ends the method before the download, so no merge follows.
        try {
            recorder.stop();
            recorder.release();
            recorder = null;
            isRecording = false;
            // Starts the download, which leads on to the merge; this runs only when stop and
            // release both succeeded.
            new DownloadTask().execute(animojis.get(selectedIndex).getMp4Uri());
        } catch (IllegalStateException e) {
            Log.e("Initialize error","Fallo");
        } catch (NullPointerException e) {
            Log.e("Null Pointer Exception","Fallo");
        } catch (RuntimeException e) {
            Log.e("Runtime Exception","Fallo");
        }
    }

    ProgressDialog progressDialog;

    FFmpeg ffmpeg;

    /**
     * Runs downloadVideo on a worker thread, then returns to the main thread for the dialog and
     * the next step. The outcome passes through the downloaded field, not through the Bitmap
     * result.
     */
    private class DownloadTask extends AsyncTask<String, Void, Bitmap> {
        private ProgressDialog dialog = new ProgressDialog(RecordActivity.this);
        /**
         * Written in doInBackground on the worker thread and read in onPostExecute on the main
         * thread; AsyncTask runs these in that order.
         */
        private boolean downloaded;

        @Override
        protected Bitmap doInBackground(String... args) {
            String url = args[0];
            downloaded = downloadVideo(url);
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            try {
                // Any exception from dismiss is printed, and the method still goes on to the merge
                // or the toast.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs only after the download has succeeded, so the merge reads the new file.
            if (downloaded) loadFFmpeg();
            else Toast.makeText(RecordActivity.this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // A BadTokenException, raised when the activity window cannot show a dialog, is
                // printed, and the download proceeds without the dialog.
                dialog.setMessage(getResources().getString(R.string.downloading));
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mergeAudioVideo runs once the binary has loaded. An FFmpegNotSupportedException is ignored.
     */
    public void loadFFmpeg () {
        progressDialog = new ProgressDialog(this);
        // Kept in the ffmpeg field, which mergeAudioVideo uses to run its command.
        ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {

                }
                @Override
                public void onFailure() {
                }
                @Override
                public void onSuccess() {
                    mergeAudioVideo();
                }
                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
        }
    }

    /**
     * The downloaded video is input 0 and the recording input 1. -shortest ends the output with
     * the shorter input, so a 15-second recording over a longer video gives about 15 seconds.
     * -threads 0 leaves the thread count to FFmpeg, -preset ultrafast favours encoding speed, and
     * -strict -2 lets FFmpeg use experimental encoders.
     */
    public void mergeAudioVideo () {
        List<String> array = new ArrayList();
        array.add("-i");
        array.add(videoPath);
        array.add("-i");
        array.add(audioPath);
        array.add("-shortest");
        array.add("-threads");
        array.add("0");
        array.add("-preset");
        array.add("ultrafast");
        array.add("-strict");
        array.add("-2");
        array.add(outputPath);

        System.out.println(array);

        // The sized array is filled in place and passed as the argument vector, with outputPath as
        // the last argument.
        String[] command = array.toArray(new String[array.size()]);

        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    // The dialog appears only once the command has actually started, and is
                    // dismissed in onFailure and onFinish.
                    progressDialog.setMessage(getResources().getString(R.string.creating));
                    progressDialog.show();
                }
                @Override
                public void onProgress(String s) {

                }
                @Override
                public void onFailure(String s) {
                    System.out.println(s);
                    progressDialog.dismiss();
                }
                @Override
                public void onSuccess(String s) {
                }
                // onFinish runs after both success and failure, so the dialog closes and the next
                // screen opens in either case.
                @Override
                public void onFinish() {
                    System.out.println("Finish fmmpeg");
                    progressDialog.dismiss();
                    if (hasLoadedInterstitial()) showLoadedInterstitial();
                    else openShowVideoActivity();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }

    }

    public void openShowVideoActivity() {
        Intent intent = new Intent(this, ShowVideoActivity.class);
        // ShowVideoActivity reads this extra as the file path to play and share.
        intent.putExtra("url", outputPath);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed () {
        // reset stops the looping sound before the default Back handling leaves the screen.
        mediaPlayer.reset();
        super.onBackPressed();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initialize(savedInstanceState, R.layout.activity_record, 3);
        setContentView(R.layout.activity_record);
        recordButton = findViewById(R.id.btnRecord);
        stopButton = findViewById(R.id.btnStop);
        chronometer = findViewById(R.id.simpleChronometer);
        // All three working paths are built from this external storage root.
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // All working files live under BrisalixKaraoke on external storage. mkdir creates only that
        // last directory.
        folderPath = externalStorageDirectory.getAbsolutePath() + "/BrisalixKaraoke";
        File destination = new File(folderPath);
        if (!destination.exists()) destination.mkdir();
        audioPath = folderPath + "/recording.aac";
        videoPath = folderPath + "/myVideo.mp4";
        // For example, a timestamp of N ms gives folderPath + "/outputN.mp4".
        outputPath = folderPath + "/output" + System.currentTimeMillis() + ".mp4";
        setupButtons();
        bannerContainer = findViewById(R.id.ad);
        // A layout without the ad view skips the banner, and any exception from addBanner is only
        // printed.
        if (bannerContainer != null) {
            try {
                addBanner(blogEntity.getFirstBannerNetwork(), blogEntity.getFirstBannerPlacementId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If the shared entity is missing, the exception is printed and animojis stays null.
            animojis = SplashActivity.blogEntity.getAnimojis();
            // "objeto" is the grid position put by SelectActivity.openRecordActivity. It defaults to 0.
            selectedIndex = getIntent().getIntExtra("objeto", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog =  new ProgressDialog(this);
        dialog.setTitle(null);
        try {
            // A NullPointerException here, for example with no animojis loaded, leaves the screen
            // without a preview instead of crashing.
            setupVideoView();
        } catch (NullPointerException e) {
        }

        // Created last, but listeners fire only after onCreate returns, so playAudio and the reset
        // calls always find it set.
        mediaPlayer = new MediaPlayer();
    }


    @Override public void onRequestPermissionsResult (int requestCode, String[] permissions,
                                                      int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            try {
                // Recording starts when grantResults[0], the RECORD_AUDIO entry, is granted. An
                // empty array, which Android passes when the request is interrupted, is caught
                // here.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) startRecording();
                else Toast.makeText(this, getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

}
