/*
 * Streams audio from a URL through one MediaPlayer that all instances share in a static field. The
 * constructor creates the player when it is absent. play resets it, prepares it asynchronously and
 * starts playback in the prepared callback. Reaching the end of the track releases the player and
 * clears the field, so after a completion or onDestroy a new MusicUtilOnline must be constructed
 * before play is called again.
 */
package com.pelnovel.feiqu.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

public class MusicUtilOnline  {

    private static MediaPlayer mediaPlayer;
    private  Context mContext;
    public MusicUtilOnline(Context mContext) {
        this.mContext = mContext;
        if (mediaPlayer == null)
            initMusic();
    }

    private void initMusic() {
        if (mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    public void play(String url) {
        try {
            // reset returns the player to the idle state, so setDataSource is accepted even when a
            // track was already loaded or playing.
            mediaPlayer.reset();
            //设置网络音频地址
            mediaPlayer.setDataSource(url);
            //异步准备播放
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start(); //在缓冲好的时候调用start()方法
                }
            });
            // 设置MediaPlayer错误监听器
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    //播放错误
                    Toast.makeText(mContext,"播放错误！", Toast.LENGTH_SHORT).show();

                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //播放完毕
                    onDestroy();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is set to null so the next constructor builds a fresh player. stop() is valid only
     * once prepared, so a player still preparing is released without it.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Stops without releasing the player. The next play call's reset makes it usable again.
     */
    public void onStop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
    }
}
