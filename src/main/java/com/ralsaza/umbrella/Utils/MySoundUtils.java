/*
 * Keeps one app-wide SoundPool holding the scan sound. initSound must run before playSound, which
 * plays a sound once at full volume.
 */
package com.ralsaza.umbrella.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ralsaza.umbrella.R;

/**
 * 提示音：扫码成功的声音
 */
public class MySoundUtils {
    public static int SCAN_ID;
    private static SoundPool soundPool;

    /**
     * 加载提示音（每次主页创建时调用，旧的 SoundPool 先释放）
     */
    @SuppressWarnings("deprecation")
    public static void initSound(Context context) {
        if (soundPool != null) {
            soundPool.release();
        }
        // SoundPool.Builder needs API 21; minSdk is 16.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // load works in the background. The id is returned at once, but the sound may not play
        // until loading has finished.
        SCAN_ID = soundPool.load(context, R.raw.scan, 1);
    }

    public static void playSound(int soundId) {
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }
}
