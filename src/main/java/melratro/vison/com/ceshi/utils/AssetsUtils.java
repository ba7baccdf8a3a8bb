/*
 * Copies the music bundled in assets into the app's private files so that tracks can be played
 * from file paths. initMusicFile lists assets/music, creates files/music, and copies each missing
 * track through copyAsset.
 */
package melratro.vison.com.ceshi.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.vison.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 资源文件: copies the bundled assets the app plays or reads from files.
 */
public class AssetsUtils {

    private static final String MUSIC = "music";

    /**
     * The folder the music tracks are copied to: files/music.
     */
    public static File getMusicDir(Context context) {
        return new File(context.getFilesDir(), MUSIC);
    }

    /**
     * Copies every track under assets/music to the music folder. Tracks already there are kept.
     */
    public static void initMusicFile(Context context) {
        File dir = getMusicDir(context);
        try {
            String[] names = context.getAssets().list(MUSIC);
            // With no bundled tracks, the folder is not created.
            if (names == null || names.length == 0) {
                return;
            }
            dir.mkdirs();
            for (String name : names) {
                File target = new File(dir, name);
                // A track already present is not copied again, even if the bundled one has
                // changed.
                if (!target.exists()) {
                    copyAsset(context.getAssets(), MUSIC + "/" + name, target);
                }
            }
        } catch (IOException e) {
            // A failure on one track stops the copies that follow. Those tracks are tried again on
            // the next call, since their files do not exist yet.
            LogUtils.e("copy music failed", e.toString());
        }
    }

    /**
     * Copies one asset to a file; a file left half written is deleted.
     */
    static void copyAsset(AssetManager assets, String assetPath, File target) throws IOException {
        InputStream in = assets.open(assetPath);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Deleting the partial file lets the next initMusicFile call copy it again instead of
            // treating it as done.
            target.delete();
            throw e;
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
