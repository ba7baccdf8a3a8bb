// Small working replacement for the maker's base library (com.vison.baselibrary); not the real library.
package com.vison.baselibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vison.baselibrary.utils.LogRecordUtils;

import java.util.Collections;
import java.util.List;

/** Lists the lines LogRecordUtils wrote, newest first. The back key closes it. */
public class LogListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> lines = LogRecordUtils.getLogs(this);
        Collections.reverse(lines);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        setContentView(listView);
    }
}
