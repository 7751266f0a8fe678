/*
 * Full-screen video player: onCreate makes a VideoView the whole content and points it at the
 * intent's data URI. Playback starts once the player is prepared, and pausing the activity pauses
 * it. Subclasses hook onMediaStarted and onMediaPaused.
 */
package com.ralvavan.utils.media;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the video whose URI the intent's data names, full screen.
 */
public class VideoActivity extends Activity implements MediaPlayer.OnPreparedListener {

    protected VideoView _videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _videoView = new VideoView(this);
        setContentView(_videoView);
        _videoView.setOnPreparedListener(this);
        // A missing intent or data URI leaves nothing set to play.
        Uri video = getIntent() != null ? getIntent().getData() : null;
        if (video != null) {
            _videoView.setVideoURI(video);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        _videoView.start();
        onMediaStarted();
    }

    @Override
    protected void onPause() {
        // Only a video that is playing gets paused, so onMediaPaused fires once per actual pause.
        if (_videoView.isPlaying()) {
            _videoView.pause();
            onMediaPaused();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back press finishes with RESULT_OK, since false means not cancelled.
        backWithResult(false);
    }

    public void onMediaStarted() {
    }

    public void onMediaPaused() {
    }

    /**
     * Playback position in milliseconds, as VideoView reports it.
     */
    public int getProgress() {
        return _videoView.getCurrentPosition();
    }

    protected void backWithResult(boolean isCanceled) {
        setResult(isCanceled ? RESULT_CANCELED : RESULT_OK);
        finish();
    }
}
