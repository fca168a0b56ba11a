package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * A district of a city in the location picker.
 */
public class Area implements Serializable {
    private static final long serialVersionUID = 176869552131711502L;

    private String areaId;
    private String name;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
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
