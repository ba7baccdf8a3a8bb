/*
 * Makes sure the hand-recognition model exists as a file under the app's internal files directory,
 * copying it from the bundled assets on first use; getModelFile gives the path that both steps
 * share.
 */
package melratro.vison.com.ceshi.utils;

import android.content.Context;

import com.vison.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * 手势识别: puts the recognizer's model file (assets/hand/hand_model.bin) into the app's files.
 */
public class HandRecUtils {

    private static final String MODEL_ASSET = "hand/hand_model.bin";

    /**
     * Where the model is kept: files/hand/hand_model.bin.
     */
    public static File getModelFile(Context context) {
        return new File(context.getFilesDir(), MODEL_ASSET);
    }

    /**
     * Copies the model once; an existing copy is kept.
     */
    public static void initHandFile(Context context) {
        File model = getModelFile(context);
        if (model.exists()) {
            return;
        }
        // The hand folder may not exist yet on first run. A failed copy is only logged, so callers
        // go on without an exception.
        model.getParentFile().mkdirs();
        try {
            AssetsUtils.copyAsset(context.getAssets(), MODEL_ASSET, model);
        } catch (IOException e) {
            LogUtils.e("copy hand model failed", e.toString());
        }
    }
}
