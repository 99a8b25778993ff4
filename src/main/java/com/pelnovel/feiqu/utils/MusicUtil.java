/*
 * Loops one bundled background track through a SoundPool and lets the caller pause, resume and
 * release it. play loads the sound and starts it from the load callback, which stores the stream
 * id that pause, stop, again and resume then use. state changes only through play, stop and again,
 * so getState tells a deliberate stop (0) from a temporary pause, which leaves it at 1.
 */
package com.pelnovel.feiqu.utils;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.application.FeiQuAppliaction;

public class MusicUtil {

    private SoundPool soundPool;
    private int streamID;
    private int state = 1;

    /**
     * Replaced by the stream id that play returns, which pause and resume then use.
     */
    public MusicUtil(int streamID) {
        this.streamID = streamID;
    }

    public void play() {
        state = 1;
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                playSound(R.raw.home_bmg);
            }
        });
    }

    private void playSound(int resId) {
        if (soundPool == null) {
            // SoundPool.Builder exists from API 21. Older devices use the deprecated constructor
            // with the same one-stream, music-stream setup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(1);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
            }
        }
        // Each play call loads the resource again, and the sound starts only after loading
        // completes.
        soundPool.load(FeiQuAppliaction.getAppContext(), resId, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays at full volume on both channels with priority 0. A loop value of -1
                // repeats forever, and a rate of 1 is normal speed.
                streamID = soundPool.play(sampleId, 1, 1, 0, -1, 1);
            }
        });
    }

    public void pause() {
        if (soundPool != null) {
            soundPool.pause(streamID);
        }
    }

    public void stop() {
        state = 0;
        if (soundPool != null) {
            soundPool.pause(streamID);
        }
    }

    public void again() {
        state = 1;
        if (soundPool != null) {
            soundPool.resume(streamID);
        }
    }

    public void resume() {
        if (soundPool != null) {
            soundPool.resume(streamID);
        }
    }

    public int getState() {
        return state;
    }

    public void onDestroy() {
        if (soundPool != null) {
            // Pauses every stream before release frees the pool.
            soundPool.autoPause();
            soundPool.release();
        }
    }
}
