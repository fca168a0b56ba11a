package com.welsavex.server.domain;

import java.util.List;

/**
 * Sign-up for the cover: the uploaded image keys.
 */
public class CoverPeople {
    private List<String> images;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
