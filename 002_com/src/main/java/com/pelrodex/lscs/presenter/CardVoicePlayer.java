/*
 * Plays one audio clip at a time from a URL through a single MediaPlayer, created on the first
 * play and reused after. Each play resets the player, sets the new source and prepares it
 * asynchronously, and the prepared listener then starts playback, so a new call cuts off the clip
 * before it. disconnect releases the player and clears the field, so a later play builds a new
 * one.
 */
package com.pelrodex.lscs.presenter;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.pelrodex.lscs.cache.DisposablePresenter;

public class CardVoicePlayer extends DisposablePresenter {
    private MediaPlayer player;

    @Override
    public void disconnect() {
        super.disconnect();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        if (!player.isPlaying()) {
            return;
        }
        player.stop();
    }

    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    player.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error.
                    return false;
                }
            });
        }
        try {
            player.reset();
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
