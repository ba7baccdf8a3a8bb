// Small working replacement for the maker's base library (com.vison.baselibrary); not the real library.
package com.vison.baselibrary.utils;

import android.content.Context;

import com.vison.baselibrary.base.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps a record file, one "yyyy-MM-dd HH:mm:ss text" line per entry, in the app's files dir.
 */
public class LogRecordUtils {

    public static final String FILE_NAME = "log_record.txt";

    private static File logFile(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    public static synchronized void addLog(String text) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(logFile(BaseApplication.getBaseApplication()), true), "UTF-8");
            writer.write(time + " " + text + "\n");
        } catch (IOException e) {
            LogUtils.e("addLog", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The recorded lines, oldest first (empty when nothing was written). */
    public static synchronized List<String> getLogs(Context context) {
        List<String> lines = new ArrayList<>();
        File file = logFile(context);
        if (!file.exists()) return lines;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            LogUtils.e("getLogs", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return lines;
    }
}
