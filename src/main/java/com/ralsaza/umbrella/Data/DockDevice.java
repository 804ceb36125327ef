/*
 * Mutable record of a dock: its name and deployment address, its coordinates as two doubles, and
 * two ints for the slot count and the current umbrella count, each with a matching getter and
 * setter.
 */
package com.ralsaza.umbrella.Data;

public class DockDevice {
    private String name;
    private String deploy_address;
    /**
     * Latitude and longitude stay 0.0 until set, so a dock whose coordinates were never filled
     * reads as that point.
     */
    private double latitude;
    private double longitude;
    /**
     * Nothing here keeps current_umbrella_count within umbrella_slot; both ints are 0 until set.
     */
    private int umbrella_slot;
    private int current_umbrella_count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeploy_address() {
        return deploy_address;
    }

    public void setDeploy_address(String deploy_address) {
        this.deploy_address = deploy_address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getUmbrella_slot() {
        return umbrella_slot;
    }

    public void setUmbrella_slot(int umbrella_slot) {
        this.umbrella_slot = umbrella_slot;
    }

    public int getCurrent_umbrella_count() {
        return current_umbrella_count;
    }

    public void setCurrent_umbrella_count(int current_umbrella_count) {
        this.current_umbrella_count = current_umbrella_count;
    }
}
