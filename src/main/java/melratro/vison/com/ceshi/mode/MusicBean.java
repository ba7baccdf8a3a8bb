/*
 * An immutable track entry in which only getDuration computes anything.
 */
package melratro.vison.com.ceshi.mode;

import java.util.Locale;

/**
 * 背景音乐: a track's name, file path and length. An empty path stands for "no music".
 */
public class MusicBean {

    private final String name;
    private final String path;
    private final long durationMs;

    public MusicBean(String name, String path, long durationMs) {
        this.name = name;
        this.path = path;
        this.durationMs = durationMs;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDurationMs() {
        return durationMs;
    }

    /**
     * The length as m:ss, whole seconds (65400 ms gives "1:05").
     */
    public String getDuration() {
        // Milliseconds are truncated, so 59999 ms shows "0:59". Minutes are not split into hours,
        // so 3600000 ms shows "60:00".
        long seconds = durationMs / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
