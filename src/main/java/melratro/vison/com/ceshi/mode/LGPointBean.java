/*
 * Immutable once built. The constructor takes latitude before longitude, unlike
 * CoordinateTransformUtil, which takes longitude first. Altitude is in whole metres.
 */
package melratro.vison.com.ceshi.mode;

/**
 * One LG point: position in degrees, its number and altitude in metres.
 */
public class LGPointBean {
    private double lat;
    private double lon;
    /**
     * Stored as given; nothing checks it for uniqueness.
     */
    private int pointNum;
    private int altitude;

    public LGPointBean(double lat, double lon, int pointNum, int altitude) {
        this.lat = lat;
        this.lon = lon;
        this.pointNum = pointNum;
        this.altitude = altitude;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getPointNum() {
        return pointNum;
    }

    public int getAltitude() {
        return altitude;
    }
}
