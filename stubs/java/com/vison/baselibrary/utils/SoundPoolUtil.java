// Small working replacement for the maker's base library (com.vison.baselibrary); not the real library.
package com.vison.baselibrary.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.HashSet;
import java.util.Set;

/**
 * Plays short raw sounds through one SoundPool. A sound is loaded on its first play and played
 * as soon as loading completes; later plays reuse the loaded sample.
 */
public class SoundPoolUtil {

    private static SoundPool soundPool;
    private static final SparseIntArray soundIds = new SparseIntArray(); // raw res -> sample id
    private static final Set<Integer> loaded = new HashSet<>();
    private static final Set<Integer> waiting = new HashSet<>();

    @SuppressWarnings("deprecation")
    public static synchronized void play(Context context, int rawRes) {
        if (soundPool == null) {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    synchronized (SoundPoolUtil.class) {
                        if (status != 0) return;
                        loaded.add(sampleId);
                        if (waiting.remove(sampleId)) pool.play(sampleId, 1, 1, 1, 0, 1);
                    }
                }
            });
        }
        int id = soundIds.get(rawRes, 0);
        if (id == 0) {
            id = soundPool.load(context.getApplicationContext(), rawRes, 1);
            soundIds.put(rawRes, id);
        }
        if (loaded.contains(id)) {
            soundPool.play(id, 1, 1, 1, 0, 1);
        } else {
            waiting.add(id);
        }
    }
}
