/*
 * Shared base of the two history screens. play shows the event's cover, then either starts the
 * cached clip or fetches it through HistoricalVideosForPlayOnline and starts it once it arrives.
 * currentMsg tells which event is still wanted, so a late fetch doesn't start a clip the user has
 * moved away from. Subclasses must set the views and fill msgs before calling play or playOrPause.
 * onPlaying lets them react when a clip starts or ends.
 */
package com.fenrovio.doorbell.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.CoverDownloadState;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.DoorbellFileOperator;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.widget.EUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the two cloud-history screens share: the player of the event's clip on the screen's
 * surface (its cover shown until the clip starts, the play/pause button) and saving a fetched clip
 * to the phone's gallery.
 */
abstract class CloudHistoryActivity extends BaseActivity {
    /**
     * The events the screen lists; playOrPause falls back to the first one when nothing was
     * chosen.
     */
    final List<HistoricalMsg> msgs = new ArrayList<>();
    /**
     * The event last passed to play. startPlayer compares against it to drop clips that arrive
     * late.
     */
    HistoricalMsg currentMsg;
    /** Cached covers start with these bytes (the adapters skip them before decoding). */
    byte[] coverHeader = "LiveHome".getBytes();
    /**
     * Null whenever no clip is loaded; stopPlayer releases it and sets it back to null.
     */
    MediaPlayer player;
    ImageView mImageViewPlayImg;
    ImageButton mPlayOrPause;
    SurfaceView mSF;

    /** Plays an event's clip: from the phone's cache when it was fetched before, else from its object store. */
    void play(HistoricalMsg msg) {
        // Releases any earlier clip first, so only one player ever holds the surface.
        stopPlayer();
        currentMsg = msg;
        mImageViewPlayImg.setVisibility(View.VISIBLE);
        showCover(msg);
        findViewById(R.id.bottom_views).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.duration_tv)).setText(CommentUtils.formatDuration(msg.getDuration()));
        File clip = new File(DoorbellFileOperator.getCacheMp4Path(this, msg));
        // An empty cached file is treated as missing and fetched again.
        if (clip.exists() && clip.length() > 0) {
            startPlayer(msg, clip);
        } else {
            // The credentials come first, then the fetch writes the clip to the cache path. The
            // callback starts it, and the currentMsg supplier lets the fetch see which event is
            // now shown.
            HistoricalVideosForPlayOnline.withCredentials(this, msg, () -> HistoricalVideosForPlayOnline.fetch(this, msg, msg.getFileName(), clip, new byte[0],
                    () -> startPlayer(msg, clip), () -> currentMsg));
        }
    }

    /** Told when the clip plays (true) and when it has ended (false). */
    void onPlaying(boolean playing) {
    }

    void showCover(HistoricalMsg msg) {
        // Only a cover marked downloaded is read; any other state, or a read that returns null,
        // gives the default picture.
        byte[] bytes = msg.getCoverDownloadState() == CoverDownloadState.Downloaded ? CommentUtils.readFileBytes(msg.getCoverPicPath()) : null;
        Bitmap bitmap = bytes == null || bytes.length <= coverHeader.length ? null
                : BitmapFactory.decodeByteArray(bytes, coverHeader.length, bytes.length - coverHeader.length);
        if (bitmap != null) mImageViewPlayImg.setImageBitmap(bitmap);
        else mImageViewPlayImg.setImageResource(R.mipmap.his_msg_cover_default);
    }

    /** Starts the fetched clip of the event still shown; false when the clip can't be opened. */
    boolean startPlayer(HistoricalMsg msg, File clip) {
        // Returns true without playing when another event is now shown or the screen is closing,
        // so the late clip is just dropped.
        if (!msg.equals(currentMsg) || isFinishing()) return true;
        stopPlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(clip.getPath());
            // Both steps can throw, and any error releases the half-built player.
            player.setDisplay(mSF.getHolder());
        } catch (IOException | RuntimeException e) {
            LogUtil.printException(e);
            stopPlayer();
            return false;
        }
        player.setOnPreparedListener(mp -> {
            // The cover stays up until the clip is ready, so the surface never shows black.
            mImageViewPlayImg.setVisibility(View.GONE);
            mp.start();
            mPlayOrPause.setImageResource(R.mipmap.play_pause);
            onPlaying(true);
        });
        player.setOnCompletionListener(mp -> {
            mPlayOrPause.setImageResource(R.mipmap.play_play);
            onPlaying(false);
        });
        // Prepares without blocking the UI; the prepared listener starts playback.
        player.prepareAsync();
        return true;
    }

    void playOrPause() {
        if (player == null) {
            // With no player, the shown event is started again, or the first listed one; with an
            // empty list, nothing happens.
            if (currentMsg != null) play(currentMsg);
            else if (!msgs.isEmpty()) play(msgs.get(0));
        } else if (player.isPlaying()) {
            player.pause();
            mPlayOrPause.setImageResource(R.mipmap.play_play);
        } else {
            player.start();
            mPlayOrPause.setImageResource(R.mipmap.play_pause);
            onPlaying(true);
        }
    }

    void stopPlayer() {
        if (player != null) {
            player.release();
            // Set to null so playOrPause starts the clip over instead of calling a released
            // player.
            player = null;
        }
        // The icon is reset even when no player existed, so the button can't be left showing
        // pause.
        mPlayOrPause.setImageResource(R.mipmap.play_play);
    }

    /** Saves a fetched clip to the phone's gallery (DCIM); one not fetched yet is played first. */
    void saveToGallery(HistoricalMsg msg, RecyclerView.Adapter<?> list) {
        if (msg == null) return;
        File clip = new File(DoorbellFileOperator.getCacheMp4Path(this, msg));
        if (!clip.exists()) {
            // A clip not yet cached is played to start its fetch; the user is told to wait and
            // save again.
            play(msg);
            EUtils.showToastRes(this, R.string.history_download_wait, Toast.LENGTH_SHORT);
            return;
        }
        // Creates the DCIM folder in case it's missing, before the copy.
        new File(DoorBellConfig.storageDcimDir).mkdirs();
        DoorbellFileOperator.copyToGallery(this, clip, new File(DoorbellFileOperator.getStorageMp4Path(msg)));
        // Refreshes the rows so the list can show the clip as saved.
        list.notifyDataSetChanged();
        EUtils.showToastRes(this, R.string.history_saved, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        // Skipped when the views were never set, since stopPlayer sets the button's icon.
        if (mPlayOrPause != null) stopPlayer();
        super.onDestroy();
    }
}
