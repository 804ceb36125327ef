/*
 * Plain stand-in for the AMap 3D map SDK, whose native renderer cannot load here.
 * Written from its callers (MainActivity and MyMapUtils); only the members they use.
 */
package com.amap.api.maps.model;

import java.util.List;

/**
 * 地图上的一个标记；remove() 把它从所在的地图上移除
 */
public class Marker {
    private final List<Marker> owner;
    private final LatLng position;
    private final String title;
    private final String snippet;

    /**
     * Made by AMap.addMarker; owner is the map's marker list.
     */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        owner.remove(this);
    }
}
