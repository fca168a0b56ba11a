/*
 * Serializable bean that holds a province's id and name for the location picker, with nothing else
 * kept.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * A province in the location picker.
 */
public class Province implements Serializable {
    /**
     * The serial version id is fixed, so stored instances stay readable as long as the fields keep
     * their shape.
     */
    private static final long serialVersionUID = 1107350193150043658L;

    private String provinceId;
    private String name;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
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
