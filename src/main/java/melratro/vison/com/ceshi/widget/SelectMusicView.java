/*
 * Lists music choices in a ListView. The constructor fills one list with a no-music entry and
 * every WAV file of the music folder, and an inner adapter reads that list by position. Track
 * lengths come from readWavDurationMs, which walks the RIFF chunks using readFully and
 * littleEndian. Choosing a row passes the matching entry to the listener and hides the view, so
 * the host must show it again for another choice.
 */
package melratro.vison.com.ceshi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.mode.MusicBean;
import melratro.vison.com.ceshi.utils.AssetsUtils;

/**
 * 选择音乐: a "no music" entry (empty path) first, then each WAV track in the music folder with
 * its name and length. A tap hands the entry to the listener and hides the list.
 */
public class SelectMusicView extends ListView {

    /**
     * Entry 0 is always the no-music choice, and positions here equal adapter and click positions.
     */
    private final List<MusicBean> musics = new ArrayList<>();
    private OnSelectListener onSelectListener;

    public SelectMusicView(Context context) {
        this(context, null);
    }

    public SelectMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        musics.add(new MusicBean(context.getString(R.string.music_none), "", 0));
        // listFiles gives null when the folder is missing or unreadable; then only the no-music
        // entry is shown.
        File[] files = AssetsUtils.getMusicDir(context).listFiles();
        if (files != null) {
            // Sorting by path puts the tracks in name order within the folder.
            Arrays.sort(files);
            for (File file : files) {
                long durationMs = readWavDurationMs(file);
                // Files that fail the WAV check read as -1 and are left out.
                if (durationMs >= 0) {
                    String name = file.getName();
                    // dot > 0 keeps a name that starts with a dot, such as .wav, whole; other
                    // names lose their extension.
                    int dot = name.lastIndexOf('.');
                    musics.add(new MusicBean(dot > 0 ? name.substring(0, dot) : name, file.getPath(), durationMs));
                }
            }
        }
        setAdapter(new MusicAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onSelectListener != null) {
                    // The list is filled only in the constructor, so position picks the same entry
                    // the adapter drew.
                    onSelectListener.select(musics.get(position));
                }
                setVisibility(GONE);
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /**
     * The length of a PCM WAV file from its header: data chunk size * 1000 / byte rate. -1 when
     * the file is not a readable WAV.
     */
    static long readWavDurationMs(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] header = new byte[12];
            // A WAV starts with RIFF, a 4-byte size and WAVE; a shorter or different header is
            // rejected.
            if (!readFully(in, header) || !new String(header, 0, 4, "US-ASCII").equals("RIFF")
                    || !new String(header, 8, 4, "US-ASCII").equals("WAVE")) {
                return -1;
            }
            // Stays 0 until a fmt chunk is seen, so a data chunk that comes first yields -1.
            long byteRate = 0;
            byte[] chunk = new byte[8];
            while (readFully(in, chunk)) {
                String id = new String(chunk, 0, 4, "US-ASCII");
                // Each chunk header is a 4-byte ASCII ID followed by a 4-byte little-endian body
                // size.
                long size = littleEndian(chunk, 4);
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[(int) size];
                    if (size < 16 || !readFully(in, fmt)) {
                        return -1;
                    }
                    // The byte rate follows the 2-byte format, the 2-byte channel count and the
                    // 4-byte sample rate.
                    byteRate = littleEndian(fmt, 8);
                    if ((size & 1) == 1) {
                        in.skip(1);
                    }
                } else if (id.equals("data")) {
                    // Example: 44.1 kHz stereo 16-bit audio has a byte rate of 176400, so a
                    // 1764000-byte data chunk gives 10000 ms. Computing the product as a long
                    // avoids int overflow.
                    return byteRate > 0 ? size * 1000 / byteRate : -1;
                } else {
                    // Chunks are padded to an even size.
                    in.skip(size + (size & 1));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return -1;
    }

    /**
     * Loops because read may return fewer bytes than asked; false means the stream ended before
     * the buffer was full.
     */
    private static boolean readFully(InputStream in, byte[] buffer) throws IOException {
        int read = 0;
        while (read < buffer.length) {
            int n = in.read(buffer, read, buffer.length - read);
            if (n < 0) {
                return false;
            }
            read += n;
        }
        return true;
    }

    /**
     * Masking with 0xffL stops sign extension: bytes 10 b1 02 00 give 176400.
     */
    private static long littleEndian(byte[] b, int offset) {
        return (b[offset] & 0xffL) | (b[offset + 1] & 0xffL) << 8
                | (b[offset + 2] & 0xffL) << 16 | (b[offset + 3] & 0xffL) << 24;
    }

    private class MusicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return musics.size();
        }

        @Override
        public MusicBean getItem(int position) {
            return musics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_music, parent, false);
            }
            MusicBean bean = getItem(position);
            ((TextView) convertView.findViewById(R.id.music_name_tv)).setText(bean.getName());
            // The "no music" entry has no length.
            ((TextView) convertView.findViewById(R.id.music_duration_tv)).setText(position == 0 ? "" : bean.getDuration());
            return convertView;
        }
    }

    public interface OnSelectListener {
        void select(MusicBean bean);
    }
}
