/*
 * Hosts one map inside a RelativeLayout: an AMap TextureMapView or a Google Maps MapView, chosen
 * once in init from the last known location, or from RegionUtils.isZh when there is none. Device
 * fixes from LocationUtils pass through setMyLocation into the my-location source of the active
 * map, with coordinates converted by wgs84togcj02 for AMap. While taps are allowed and the count
 * is below pointMax, a map tap that passes the check against the current location is saved through
 * SharePreferenceHelp under numbered longitude/latitude keys and drawn as a marker joined to the
 * earlier ones by a polyline. The host must call init and forward onResume, onPause,
 * onSaveInstanceState and onDestroy. Mode changes, point clearing, the plane marker and compass
 * rotation all wait for isMapReady, which turns true 1.5 seconds after the map loads.
 */
package com.ws.maplibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.ws.maplibrary.location.LocationUtils;
import com.ws.maplibrary.utils.CompassUtils;
import com.ws.maplibrary.utils.CoordinateTransformUtil;
import com.ws.maplibrary.utils.RegionUtils;
import com.ws.maplibrary.utils.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the tap listener on whichever map exists and as the LocationUtils listener, so
 * taps and fixes arrive through the callbacks below.
 */
public class CustomMapView extends RelativeLayout implements OnMapReadyCallback, AMap.OnMapClickListener, GoogleMap.OnMapClickListener, LocationListener {
    private static String TAG = "CustomMapView";
    /***是否中国*/
    private boolean china = true;
    //高德地图
    private TextureMapView gaodeMv;
    /**
     * Only one pair is ever created: gaodeMv and gaodeMap when china is true, otherwise googleMv
     * and googleMap. googleMap is assigned only in onMapReady, which is why map code branches on
     * china.
     */
    private AMap gaodeMap;
    //谷歌地图
    private MapView googleMv;
    private GoogleMap googleMap;
    /**小地图？*/
    private boolean isLittleMap;
    /**地图准备好没？*/
    private boolean isMapReady;
    /**传感器转动*/
    private CompassUtils compassUtils;
    /**
     * The compass reading that last rotated the camera, not the latest reading. It is the base for
     * the 2 degree threshold in onResume's listener.
     */
    private float lastOrientation;
    /**高德地图位置改变监听*/
    private LocationSource.OnLocationChangedListener aLocationChangedListener;
    /**谷歌地图位置改变监听*/
    private com.google.android.gms.maps.LocationSource.OnLocationChangedListener gLocationChangedListener;
    private LocationUtils locationUtils;
    /**
     * Latest device fix as delivered by LocationUtils, before any AMap conversion. Tapped points
     * are checked against it, and a null value makes every tap invalid.
     */
    private Location myLocation;
    /**
     * Tapped waypoints are ignored until setMoreAllowed(true) is called.
     */
    private boolean isMoreAllowed = false;
    /**
     * True before the first accepted point of a run and set back to true when pointValue reaches
     * pointMax.
     */
    private boolean first = true;
    /**
     * With the default 0, the check pointValue < pointMax fails, so no tap is accepted until
     * setPointMax is called.
     */
    private int pointMax = 0;
    private boolean init = false;

    private SharePreferenceHelp sharePreferenceHelp;
    /*航点序号*/
    private int pointValue = 0;
    //标记的点
    private List<Marker> googleList = new ArrayList<>();
    private List<com.amap.api.maps.model.Marker> gaodeList = new ArrayList<>();
    /**
     * Every accepted AMap tap in order, in the map's own coordinates, used to redraw the whole
     * route polyline on each new point.
     */
    private List<LatLng> gaodeLatLng = new ArrayList<>();
    private List<com.google.android.gms.maps.model.LatLng> googleLatlng = new ArrayList<>();
    private List<Polyline> googleLine = new ArrayList<>();
    /**
     * One polyline is added per accepted tap, so this holds one entry per point, each longer than
     * the last.
     */
    private List<com.amap.api.maps.model.Polyline> gaodeLine = new ArrayList<>();

    /**
     * The plane marker lists are separate from the waypoint markers, so setMarkPoint and
     * deletePoint never touch each other's markers.
     */
    private List<Marker> googlePlaneMarkers = new ArrayList<>();
    private List<com.amap.api.maps.model.Marker> gaodePlaneMarkers = new ArrayList<>();

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called before init, because initGaode reads isLittleMap during init and onMapReady
     * reads it when the Google map arrives.
     */
    public void setLittleMap(boolean littleMap) {
        isLittleMap = littleMap;
    }

    /**
     * Call once, before the lifecycle methods, since the map views and locationUtils are created
     * only here.
     */
    public void init(Context context) {
        sharePreferenceHelp = SharePreferenceHelp.getInstance(context);
        locationUtils = new LocationUtils(context);
        //取得到经纬度，以此确定是否用高德地图或者谷歌地图
        myLocation = locationUtils.getLastKnownLocation();
        // A fix decides the provider by position. Without one, RegionUtils.isZh decides from the
        // context alone.
        if (myLocation != null) {
            china = RegionUtils.isCh(context, myLocation.getLatitude(), myLocation.getLongitude());
        } else {
            china = RegionUtils.isZh(context);
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (china) {
            gaodeMv = new TextureMapView(context);
            // Index 0 puts the map beneath any child views already in the layout, so overlays stay
            // on top.
            addView(gaodeMv, 0,params);
            // The map view is created with no saved state, so camera state from
            // onSaveInstanceState is not restored here.
            gaodeMv.onCreate(null);
            gaodeMap = gaodeMv.getMap();
            // AMap hands back its map at once, so setup runs now. Google delivers its map later
            // through getMapAsync and onMapReady.
            initGaode();
        } else {
            googleMv = new MapView(context);
            addView(googleMv, 0,params);
            googleMv.onCreate(null);
            googleMv.getMapAsync(this);
        }
        if (myLocation != null) {
            // Pushes the last fix straight away. If no location source listener has been activated
            // yet, setMyLocation only stores it in myLocation.
            setMyLocation(myLocation);
        }
        locationUtils.setLocationListener(this);
        init = true;
    }

    /**
     * 改变底图模式
     *
     * @param mapType 0-标准地图 1-卫星地图
     */
    public void setMapMode(int mapType) {
        // Before the map is ready, this returns without effect. Only 0 and 1 change the type; any
        // other value leaves the current type in place.
        if (!isMapReady) {
            return;
        }
        if (china) {
            if(mapType == 0) {
                gaodeMap.setMapType(AMap.MAP_TYPE_NORMAL);
            } else if(mapType == 1) {
                gaodeMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }
        } else {
            if (mapType == 0) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else if (mapType == 1) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        }
    }

    private void initGaode() {
        setMapMode(2);
        UiSettings uiSettings = gaodeMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location));

        // Accuracy circle fill is blue at alpha 50 of 255, so the map shows through it.
        myLocationStyle.radiusFillColor(Color.argb(50, 2, 146, 255));

        gaodeMap.setMyLocationStyle(myLocationStyle);

        // The small map starts at zoom 15 with compass and location button off. The full map
        // starts at zoom 20 with both on. Zoom buttons are hidden in both cases.
        if (isLittleMap) {
            gaodeMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
            uiSettings.setCompassEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
        } else {
            gaodeMap.moveCamera(CameraUpdateFactory.zoomTo(20f));
            uiSettings.setCompassEnabled(true);
            uiSettings.setMyLocationButtonEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
        }

        // AMap passes its listener in through activate. It is kept so setMyLocation can feed fixes
        // to the blue dot instead of AMap locating by itself. deactivate leaves the stored
        // listener in place.
        gaodeMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                Log.i(TAG, "-LocationSource.activate-");
                aLocationChangedListener = onLocationChangedListener;
            }

            @Override
            public void deactivate() {
                Log.i(TAG, "-LocationSource.deactivate-");

            }
        });
        gaodeMap.setMyLocationEnabled(true);
        // Returning true consumes each marker tap, so AMap's default marker handling does not run.
        gaodeMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
                return true;
            }
        });
        // isMapReady turns true 1500 ms after the map reports loaded. The Handler posts to the
        // looper of the thread running this callback.
        gaodeMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isMapReady = true;
                    }
                }, 1500);
            }
        });
        gaodeMap.setOnMapClickListener(this);
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap mgoogleMap) {
        Log.i(TAG, "-onMapReady-");
        this.googleMap = mgoogleMap;
        setMapMode(2);
        com.google.android.gms.maps.UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setMapToolbarEnabled(false);
        googleMap.setOnMapClickListener(this);

        if (isLittleMap) {
            uiSettings.setCompassEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
        } else {
            uiSettings.setCompassEnabled(true);
            uiSettings.setMyLocationButtonEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
        }

        // Same pattern as the AMap source: the listener handed to activate is stored in
        // gLocationChangedListener so setMyLocation can push raw fixes to it.
        googleMap.setLocationSource(new com.google.android.gms.maps.LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                Log.i(TAG, "-LocationSource.activate-");
                gLocationChangedListener = onLocationChangedListener;
            }

            @Override
            public void deactivate() {
                Log.i(TAG, "-LocationSource.deactivate-");

            }
        });
        googleMap.setMyLocationEnabled(true);
        // Re-reads the last known location so the new Google location source gets a fix at once.
        Location location = locationUtils.getLastKnownLocation();
        if (location != null) {
            setMyLocation(location);
        }
        // Google readiness is delayed 1500 ms after onMapReady itself, not after tiles load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isMapReady = true;
            }
        }, 1500);

    }

    @Override
    public void onLocationChanged(Location location) {
        setMyLocation(location);
    }

    /**
     * 旋转角度
     **/
    public void moveCamera(float orientation) {
        // Keeps target, zoom and tilt and replaces only the bearing with orientation + 90. A
        // reading of 30 gives bearing 120. It assumes the active map object exists, which the
        // compass listener ensures through isMapReady.
        if (china) {
            CameraPosition currentCameraPosition = gaodeMap.getCameraPosition();
            CameraPosition cameraPosition = new CameraPosition(currentCameraPosition.target, currentCameraPosition.zoom, currentCameraPosition.tilt, orientation + 90);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            gaodeMap.moveCamera(cameraUpdate);
        } else {
            com.google.android.gms.maps.model.CameraPosition currentCameraPosition = googleMap.getCameraPosition();
            com.google.android.gms.maps.model.CameraPosition cameraPosition = new com.google.android.gms.maps.model.CameraPosition(currentCameraPosition.target, currentCameraPosition.zoom, currentCameraPosition.tilt, orientation + 90);
            com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition);
            googleMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * 设置位置
     */
    public void setMyLocation(Location myLocation) {
        // Stores the raw fix first, so getMyLocation and tap checks use it even when no map
        // listener is active yet.
        this.myLocation = myLocation;
        if (aLocationChangedListener != null) {
            // wgs84togcj02 takes longitude first and returns {longitude, latitude}. The conversion
            // is applied to a copy, so myLocation keeps the device coordinates and only AMap sees
            // the shifted ones.
            double[] latlng = CoordinateTransformUtil.wgs84togcj02(myLocation.getLongitude(), myLocation.getLatitude());
            Location gaodeLocation = new Location(myLocation);
            gaodeLocation.setLongitude(latlng[0]);
            gaodeLocation.setLatitude(latlng[1]);
            aLocationChangedListener.onLocationChanged(gaodeLocation);
        }
        if (gLocationChangedListener != null) {
            // Google receives the fix exactly as delivered, with no conversion.
            gLocationChangedListener.onLocationChanged(myLocation);
        }
    }

    /**
     * 需要onDestory onResume onPause onSaveInstanceState 调用
     */
    public void onDestroy() {
        // Null checks are needed because only one map view exists, and all three are null if init
        // was never called.
        if (gaodeMv != null) {
            gaodeMv.onDestroy();
        }
        if (googleMv != null) {
            googleMv.onDestroy();
        }
        if (locationUtils != null) {
            // Stops fixes from reaching this view after it is destroyed.
            locationUtils.removeLocationListener(this);
        }
    }

    public void onResume() {
        if (gaodeMv != null) {
            gaodeMv.onResume();
        }

        if (googleMv != null) {
            googleMv.onResume();
        }
        // The compass is created lazily here and released in onPause, so each resume starts a
        // fresh one and no rotation happens while paused.
        if (compassUtils == null) {
            compassUtils = new CompassUtils(getContext());
            compassUtils.setCompassLister(new CompassUtils.CompassLister() {
                @Override
                public void onOrientationChange(float orientation) {
                    // Small jitter is ignored. With lastOrientation 10, a reading of 11.5 does
                    // nothing, while 12.5 rotates the camera and becomes the new base.
                    if (Math.abs(orientation - lastOrientation) > 2 && isMapReady) {
                        moveCamera(orientation);
                        lastOrientation = orientation;

                    }
                }
            });
        }
    }

    public void onPause() {
        if (gaodeMv != null) {
            gaodeMv.onPause();
        }
        if (googleMv != null) {
            googleMv.onPause();
        }
        if (compassUtils != null) {
            // Unbinding and nulling lets the next onResume build and register a new compass.
            compassUtils.unbind();
            compassUtils = null;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saved state goes to whichever map view was created.
        if (gaodeMv != null) {
            gaodeMv.onSaveInstanceState(outState);
        }
        if (googleMv != null) {
            googleMv.onSaveInstanceState(outState);
        }
    }

    /**
     * 获得当前位置信息
     */
    public Location getMyLocation() {
        return myLocation;
    }

    /**
     * 获得最后的方向角
     */
    public float getLastOrientation() {
        return lastOrientation;
    }

    /**
     * 清除地图上添加的航点
     */
    public void deletePoint() {
        // Removes the waypoint markers and route polylines from the map and empties the coordinate
        // list, so the next polyline starts from the next tap. pointValue is left unchanged here;
        // setPointValue sets it separately.
        if (!isMapReady) {
            return;
        }
        if (china) {
            if (gaodeList != null && gaodeList.size() > 0) {
                for (int k = 0; k < gaodeList.size(); k++) {
                    gaodeList.get(k).remove();
                }
            }
            if (gaodeLatLng != null && gaodeLatLng.size() > 0) {
                gaodeLatLng.clear();
            }
            if (gaodeLine != null && gaodeLine.size() > 0) {
                for (int k = 0; k < gaodeLine.size(); k++) {
                    gaodeLine.get(k).remove();
                }
            }

        } else {
            if (googleList != null && googleList.size() > 0) {
                for (int k = 0; k < googleList.size(); k++) {
                    googleList.get(k).remove();
                }
            }
            if (googleLatlng != null && googleLatlng.size() > 0) {
                googleLatlng.clear();
            }
            if (googleLine != null && googleLine.size() > 0) {
                for (int k = 0; k < googleLine.size(); k++) {
                    googleLine.get(k).remove();
                }
            }
        }
    }

    /**
     * 标记飞机所在的位置
     */
    public void setMarkPoint(double longitude, double latitude) {
        if (!isMapReady) {
            return;
        }
        if (china) {
            // Removes every earlier plane marker before adding the new one, so a single plane icon
            // shows at a time.
            if (gaodePlaneMarkers != null && gaodePlaneMarkers.size() > 0) {
                for (int k = 0; k < gaodePlaneMarkers.size(); k++){
                    gaodePlaneMarkers.get(k).remove();
                }
            }
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location));
            // Parameters arrive longitude first, but LatLng takes latitude first. The values are
            // used as given, with no coordinate conversion on either map.
            markerOptions.position(new LatLng(latitude, longitude));
            com.amap.api.maps.model.Marker planeMarker = gaodeMap.addMarker(markerOptions);
            gaodePlaneMarkers.add(planeMarker);
        } else {
            if (googlePlaneMarkers != null && googlePlaneMarkers.size() > 0) {
                for (int k = 0; k < googlePlaneMarkers.size(); k++){
                    googlePlaneMarkers.get(k).remove();
                }
            }
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location));
            markerOptions.position(new com.google.android.gms.maps.model.LatLng(latitude, longitude));
            Marker planeMarker = googleMap.addMarker(markerOptions);
            googlePlaneMarkers.add(planeMarker);
        }
    }

    /**
     * 点击地图增加航点
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // This AMap tap handler has no isMapReady check. A tap counts only while allowed and below
        // the cap. With pointMax 3 and pointValue 2, one more tap is accepted and raises the count
        // to 3, then later taps are ignored.
        if(isMoreAllowed && pointValue < pointMax) {

            // The tap arrives in AMap coordinates and is converted back with gcj02towgs84, so it
            // matches myLocation and the stored values are device-style coordinates.
            double[] point = CoordinateTransformUtil.gcj02towgs84(latLng.longitude,latLng.latitude);
            // The point is accepted only when a fix exists and getDistance returns true for the
            // fix and the tapped point. Otherwise the invalid-point toast is shown and nothing
            // changes.
            if (getMyLocation() != null && CoordinateTransformUtil.getDistance(getMyLocation().getLongitude(),getMyLocation().getLatitude(),point[0],point[1])) {
                pointValue ++;
                // On the first accepted point of a run, this key pair is first written as 0.0 and
                // then overwritten just below with the point's values.
                if (first) {
                    first = false;
                    sharePreferenceHelp.setStringValue("longitude" + pointValue, String.valueOf(0.0));
                    sharePreferenceHelp.setStringValue("latitude" + pointValue, String.valueOf(0.0));
                }
                Log.d("TAGMap","longitude" + pointValue);
                Log.d("TAGMap1",String.valueOf(point[0]));
                // The key is the name followed by the 1-based index. For example, the third
                // accepted point is stored as "longitude3" and "latitude3".
                sharePreferenceHelp.setStringValue("longitude" + pointValue, String.valueOf(point[0]));
                sharePreferenceHelp.setStringValue("latitude" + pointValue, String.valueOf(point[1]));
                gaodeLatLng.add(latLng);
                // Reaching the cap marks the next accepted point as the first of a new run.
                if (pointValue == pointMax) {
                    first = true;
                }
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
                markerOptions.position(latLng);
                com.amap.api.maps.model.Marker m = gaodeMap.addMarker(markerOptions);
                gaodeList.add(m);
                // Centers the camera on the new waypoint while keeping zoom and bearing.
                gaodeMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                // A polyline through every point so far is added without removing the previous
                // one. After three taps, three overlapping lines of one, two and three points are
                // on the map.
                PolylineOptions polylineOptions = new PolylineOptions().color(Color.BLUE).width(10);
                for (LatLng mLatLng : gaodeLatLng) {
                    polylineOptions.add(new LatLng(mLatLng.latitude, mLatLng.longitude));
                }
                com.amap.api.maps.model.Polyline p = gaodeMap.addPolyline(polylineOptions);
                gaodeLine.add(p);
            } else {
                //坐标在无效区域
                Toast.makeText(getContext(), "无效坐标点", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * 点击地图增加航点
     */
    @Override
    public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
        // Google twin of the handler above. Google taps need no conversion, so the tapped
        // coordinates are checked and stored as they are.
        if(isMoreAllowed && pointValue < pointMax) {
            if (getMyLocation() != null && CoordinateTransformUtil.getDistance(getMyLocation().getLongitude(),getMyLocation().getLatitude(),latLng.longitude,latLng.latitude)) {
                pointValue ++;

                if (first) {
                    first = false;
                    sharePreferenceHelp.setStringValue("longitude" + pointValue, String.valueOf(0.0));
                    sharePreferenceHelp.setStringValue("latitude" + pointValue, String.valueOf(0.0));
                }
                // Keys follow the same 1-based scheme as the AMap handler, so stored points read
                // the same whichever map took them.
                sharePreferenceHelp.setStringValue("longitude" + pointValue, String.valueOf(latLng.longitude));
                sharePreferenceHelp.setStringValue("latitude" + pointValue, String.valueOf(latLng.latitude));
                googleLatlng.add(latLng);
                if (pointValue == pointMax) {
                    first = true;
                }
                com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
                markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
                markerOptions.position(latLng);
                Marker m = googleMap.addMarker(markerOptions);
                googleList.add(m);
                // Centers on the new point, then redraws the full route as one more polyline, the
                // same as on AMap.
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
                com.google.android.gms.maps.model.PolylineOptions polylineOptions = new com.google.android.gms.maps.model.PolylineOptions().color(Color.BLUE).width(10);
                for (com.google.android.gms.maps.model.LatLng mLatLng : googleLatlng) {
                    polylineOptions.add(new com.google.android.gms.maps.model.LatLng(mLatLng.latitude, mLatLng.longitude));
                }
                Polyline p = googleMap.addPolyline(polylineOptions);
                googleLine.add(p);
            }else {
                //坐标在无效区域
                Toast.makeText(getContext(), R.string.invalid_coordinate_point, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns tapped waypoint entry on or off. Points already placed stay on the map.
     */
    public void setMoreAllowed(boolean moreAllowed) {
        isMoreAllowed = moreAllowed;
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Number of accepted waypoints so far, which is also the index used in the latest stored keys.
     */
    public int getPointValue() {
        return pointValue;
    }

    /**
     * Upper bound checked before each tap. A value at or below pointValue blocks further points.
     */
    public void setPointMax(int pointMax) {
        this.pointMax = pointMax;
    }

    public int getPointMax() {
        return pointMax;
    }

    /**
     * Lets callers restart numbering. The next accepted point uses pointValue + 1 as its key
     * index.
     */
    public void setPointValue(int pointValue) {
        this.pointValue = pointValue;
    }

    /**
     * True once init has finished, whichever map was chosen, including before the map is ready.
     */
    public boolean isInit() {
        return init;
    }


}
