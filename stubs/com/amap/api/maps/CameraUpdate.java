/*
 * Plain stand-in for the AMap 3D map SDK, whose native renderer cannot load here.
 * Written from its callers (MainActivity and MyMapUtils); only the members they use.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * 镜头变化，由 CameraUpdateFactory 创建，AMap.moveCamera/animateCamera 执行
 */
public class CameraUpdate {
    /**
     * Either a new target and zoom (target != null), or a zoom change by zoomBy.
     */
    final LatLng target;
    final float zoom;
    final float zoomBy;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }
}
