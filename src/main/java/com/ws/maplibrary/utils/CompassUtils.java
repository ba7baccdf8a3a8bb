/*
 * Turns accelerometer and magnetic-field readings into a compass heading for a single registered
 * CompassLister. The constructor registers the inner listener for both sensors at UI rate. Each
 * event stores the latest vector of its own sensor, and once both sensors have reported, every
 * later event recomputes the heading. The two vectors and their flags are the state shared between
 * events, and unbind drops both registrations.
 */
package com.ws.maplibrary.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 指南针: 由加速度计和磁场传感器算出方位角 (度, -180~180, 0 为北), 交给 CompassLister.
 * Listening starts when it is made and stops with unbind.
 */
public class CompassUtils {
    private final SensorManager sensorManager;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private CompassLister compassLister;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                System.arraycopy(event.values, 0, gravity, 0, 3);
                hasGravity = true;
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                System.arraycopy(event.values, 0, geomagnetic, 0, 3);
                hasGeomagnetic = true;
            }
            // No heading is sent before both sensors have reported once, while no listener is set,
            // or when getRotationMatrix returns false for these readings. The stored readings are
            // kept in every case.
            float[] r = new float[9];
            if (hasGravity && hasGeomagnetic && compassLister != null
                    && SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(r, orientation);
                // orientation[0] is the azimuth in radians, from -π to π, so π/2 becomes 90
                // degrees.
                compassLister.onOrientationChange((float) Math.toDegrees(orientation[0]));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public CompassUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    public void setCompassLister(CompassLister compassLister) {
        this.compassLister = compassLister;
    }

    public void unbind() {
        sensorManager.unregisterListener(sensorListener);
    }

    public interface CompassLister {
        void onOrientationChange(float orientation);
    }
}
