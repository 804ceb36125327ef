/*
 * Wraps an AMap for the main screen. The constructor registers location, marker-click and
 * map-click listeners. The first location fix centres the camera and calls freshNearbyDevices, and
 * each successful nearby-devices reply replaces the whole set of dock markers. MainActivity may
 * read currentLatLng and markers from its Timer thread, so the location is volatile and the marker
 * list is copy-on-write. A refresh that stops early for lack of a fix posts a RotateStopEvent so
 * the refresh button can stop spinning, and a request that reaches onFinally posts one too.
 */
package com.ralsaza.umbrella.Utils;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralsaza.umbrella.Data.DockDevice;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Events.RotateStopEvent;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.MainActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 地图相关：定位、附近的伞桩标记、镜头移动和缩放
 */
public class MyMapUtils {
    private MainActivity activity;
    private AMap aMap;
    /**
     * 当前位置，定位成功前为 null。Read by MainActivity's Timer thread too.
     */
    private volatile LatLng currentLatLng;
    /**
     * 当前的伞桩标记。MainActivity's Timer thread reads its size, hence a thread-safe list.
     */
    private final List<Marker> markers = new CopyOnWriteArrayList<>();

    public MyMapUtils(MainActivity activity, AMap aMap) {
        this.activity = activity;
        this.aMap = aMap;
        // Location updates flow into onLocationChanged, the only place that writes currentLatLng.
        aMap.setOnMyLocationChangeListener(this::onLocationChanged);
        aMap.setMyLocationEnabled(true);
        //点击伞桩：底部显示伞桩名称和距离
        aMap.setOnMarkerClickListener(marker -> {
            // The distance is the straight-line distance in metres from the last fix to the
            // marker. Returning true tells the map the click was handled.
            activity.showBottom(marker.getTitle(), AMapUtils.calculateLineDistance(currentLatLng, marker.getPosition()));
            return true;
        });
        //点击地图：收起底部栏
        aMap.setOnMapClickListener(latLng -> activity.hideBottom());
    }

    private void onLocationChanged(Location location) {
        // first is taken before the field is overwritten, so only the change from no fix to a fix
        // recentres the camera and loads devices. Later fixes only update currentLatLng.
        boolean first = currentLatLng == null;
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (first) {
            //第一次定位成功：移到当前位置并加载附近的伞桩
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16f));
            freshNearbyDevices();
        }
    }

    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    public void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, callback);
    }

    public void zoomIn() {
        changeCamera(CameraUpdateFactory.zoomIn(), null);
    }

    public void zoomOut() {
        changeCamera(CameraUpdateFactory.zoomOut(), null);
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /**
     * 刷新附近的伞桩。Also called from MainActivity's Timer thread; the request answers on the
     * main thread.
     */
    public void freshNearbyDevices() {
        // The volatile field is read once into a local, so the null check and the request use the
        // same fix even if a new location arrives on another thread meanwhile.
        LatLng latLng = currentLatLng;
        if (latLng == null) {
            //还没有定位，停止刷新按钮的旋转
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new RotateStopEvent("尚未定位")));
            return;
        }
        MyHttpUtils.getMainWebService().getNearbyDevices(latLng.latitude, latLng.longitude)
                .enqueue(new ICallback<HttpResult<List<DockDevice>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<DockDevice>> result) throws Exception {
                        // Old markers are removed from the map before the list is cleared, so a
                        // refresh replaces markers rather than piling them up. An empty device
                        // list leaves the map with no markers.
                        for (Marker marker : markers) {
                            marker.remove();
                        }
                        markers.clear();
                        for (DockDevice device : result.getBody()) {
                            markers.add(aMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(device.getLatitude(), device.getLongitude()))
                                    .title(device.getName())
                                    .snippet(device.getDeploy_address())));
                        }
                    }

                    @Override
                    public void onFinally() {
                        // Stops the refresh spinner when the request ends. Its text differs from
                        // the no-fix case above.
                        EventBus.getDefault().post(new RotateStopEvent("刷新完成"));
                    }
                });
    }

    /**
     * 距离显示：不到1000米显示米，否则显示公里（一位小数），例如 "350米"、"1.2公里"
     */
    public String showDistance(float distance) {
        // Below 1000 the value is truncated, not rounded: 999.9 gives "999米". From 1000 up the
        // value is divided and formatted with one decimal, so 1234 gives "1.2公里" and 1000 gives
        // "1.0公里".
        if (distance < 1000) {
            return (int) distance + "米";
        }
        return String.format(Locale.CHINA, "%.1f公里", distance / 1000);
    }
}
