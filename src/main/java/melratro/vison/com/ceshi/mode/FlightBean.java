/*
 * A mutable record of one flight, filled field by field. FlightDao.save stores its four values as
 * one row, and FlightDao.findAll builds one bean per row for PlaneRecordActivity.
 */
package melratro.vison.com.ceshi.mode;

/**
 * 飞行记录: one flight, stamped with its start time (ms since the epoch), keeping the highest
 * altitude (m), the farthest distance (m) and the top speed (m/s) seen during it.
 */
public class FlightBean {

    /**
     * Stored as an INTEGER column and used for sorting, newest first.
     */
    private long date;
    private float altitude;
    private float distance;
    private float speed;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        // Lists all four fields, for logging.
        return "FlightBean{date=" + date + ", altitude=" + altitude + ", distance=" + distance
                + ", speed=" + speed + "}";
    }
}
