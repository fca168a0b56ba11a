package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * Category of a part-time job.
 */
public class ParttimeType implements Serializable {
    private static final long serialVersionUID = 1082806975820971124L;

    /** Stands for "any type" in filters; it is not a server type. */
    public static final ParttimeType TYPE_ALL = new ParttimeType(null, "全部");

    private String id;
    private String name;
    /**
     * Colour text for Color.parseColor.
     */
    private String color;

    public ParttimeType() {
    }

    private ParttimeType(String id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /** The name; ArrayAdapter shows this text. */
    @Override
    public String toString() {
        return name;
    }
}
