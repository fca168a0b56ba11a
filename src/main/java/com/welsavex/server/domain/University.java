package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * A university in the location picker.
 */
public class University implements Serializable {
    private static final long serialVersionUID = 510387996805086736L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
