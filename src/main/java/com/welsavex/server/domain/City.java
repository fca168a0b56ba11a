/*
 * A serializable city entry with an id and a display name; toString returns the name, so list
 * widgets show it as text.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * A city in the location picker.
 */
public class City implements Serializable {
    /**
     * Kept fixed so that a serialized City still reads back after compatible changes to the class.
     */
    private static final long serialVersionUID = 299232261112381174L;

    private String cityId;
    private String name;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name; ArrayAdapter shows this text. */
    @Override
    public String toString() {
        return name;
    }
}
