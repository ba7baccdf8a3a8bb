// Small working replacement for the maker's album library (com.photoalbum); not the real library.
package com.photoalbum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the files under a folder and its subfolders (photo/, video/) by name, newest first.
 * Back opens the screen class it was given and closes this one.
 */
public class MediaActivity extends Activity {

    private static final String EXTRA_BACK = "back";
    private static final String EXTRA_PATH = "path";

    public static Intent intent(Context context, Class<?> back, String path) {
        return new Intent(context, MediaActivity.class)
                .putExtra(EXTRA_BACK, back.getName())
                .putExtra(EXTRA_PATH, path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<File> files = new ArrayList<>();
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path != null) collect(new File(path), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(listView);
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent back = new Intent();
        back.setClassName(this, getIntent().getStringExtra(EXTRA_BACK));
        startActivity(back);
        finish();
    }
}
