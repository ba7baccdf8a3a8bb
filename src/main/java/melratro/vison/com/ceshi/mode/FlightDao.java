/*
 * Stores and loads FlightBean rows through a private SQLiteOpenHelper, which creates the table on
 * first open. save inserts one row per call, and findAll reads them all back in a fixed order.
 * Each FlightDao opens the same database file through its own helper.
 */
package melratro.vison.com.ceshi.mode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 飞行记录数据库: saves flights in the SQLite table "flight" of flight.db.
 */
public class FlightDao {

    private static final String DB_NAME = "flight.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "flight";

    private final DbHelper helper;

    public FlightDao(Context context) {
        // Using the application context keeps the helper from holding on to an activity.
        helper = new DbHelper(context.getApplicationContext());
    }

    public void save(FlightBean bean) {
        ContentValues values = new ContentValues();
        values.put("date", bean.getDate());
        values.put("altitude", bean.getAltitude());
        values.put("distance", bean.getDistance());
        values.put("speed", bean.getSpeed());
        // SQLite fills the _id column, so saving the same flight twice gives two rows.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * All saved flights, newest first.
     */
    public List<FlightBean> findAll() {
        List<FlightBean> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"date", "altitude", "distance", "speed"},
                null, null, null, null, "date DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                FlightBean bean = new FlightBean();
                // Column indexes 0 to 3 follow the projection order above.
                bean.setDate(cursor.getLong(0));
                bean.setAltitude(cursor.getFloat(1));
                bean.setDistance(cursor.getFloat(2));
                bean.setSpeed(cursor.getFloat(3));
                list.add(bean);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // onUpgrade runs only if DB_VERSION is raised above a file's stored version.
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " date INTEGER NOT NULL, altitude REAL, distance REAL, speed REAL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
