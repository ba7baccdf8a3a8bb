// Small working replacement for the maker's base library (com.vison.baselibrary); not the real library.
package com.vison.baselibrary.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class FileUtils {

    /** Hands a new photo or video to the media scanner so galleries see it. */
    public static void refreshMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
