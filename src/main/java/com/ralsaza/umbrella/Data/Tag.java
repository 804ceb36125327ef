/*
 * Simple holder of a name and an int count, read and written through getters and setters named
 * after the fields.
 */
package com.ralsaza.umbrella.Data;

public class Tag {
    private String name;
    private int tshirts_count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTshirts_count() {
        return tshirts_count;
    }

    public void setTshirts_count(int tshirts_count) {
        this.tshirts_count = tshirts_count;
    }
}
