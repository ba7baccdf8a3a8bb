/*
 * Shows the flight history screen. onCreate reads every record once from FlightDao and hands the
 * list to RecordAdapter, which fills one row per FlightBean. The list is not reloaded, so flights
 * saved while the screen is open appear only when it is opened again. When the list is empty, the
 * ListView shows plane_record_empty_tv instead.
 */
package melratro.vison.com.ceshi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vison.baselibrary.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.mode.FlightBean;
import melratro.vison.com.ceshi.mode.FlightDao;

/**
 * 飞行记录: lists the saved flights, newest first: date, highest altitude, farthest distance and
 * top speed.
 */
public class PlaneRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullscreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plane_record);

        findViewById(R.id.plane_record_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.plane_record_lv);
        listView.setEmptyView(findViewById(R.id.plane_record_empty_tv));
        // findAll runs on the main thread here, and its newest-first order becomes the order of
        // the rows.
        listView.setAdapter(new RecordAdapter(new FlightDao(this).findAll()));
    }

    private class RecordAdapter extends BaseAdapter {

        private final List<FlightBean> flights;
        /**
         * There is one formatter per adapter, used only from getView on the main thread. Locale.US
         * keeps the date digits the same in every language.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        RecordAdapter(List<FlightBean> flights) {
            this.flights = flights;
        }

        @Override
        public int getCount() {
            return flights.size();
        }

        @Override
        public FlightBean getItem(int position) {
            return flights.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the list never changes after it is created.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_plane_record, parent, false);
            }
            // A recycled row gets all four texts set again, so nothing from its previous flight
            // remains. Altitude and distance share one metres format string, and speed has its
            // own.
            FlightBean bean = getItem(position);
            ((TextView) convertView.findViewById(R.id.record_date_tv)).setText(format.format(new Date(bean.getDate())));
            ((TextView) convertView.findViewById(R.id.record_altitude_tv)).setText(getString(R.string.plane_record_value_m, bean.getAltitude()));
            ((TextView) convertView.findViewById(R.id.record_distance_tv)).setText(getString(R.string.plane_record_value_m, bean.getDistance()));
            ((TextView) convertView.findViewById(R.id.record_speed_tv)).setText(getString(R.string.plane_record_value_ms, bean.getSpeed()));
            return convertView;
        }
    }
}
