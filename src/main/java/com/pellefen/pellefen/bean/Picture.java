package com.pellefen.pellefen.bean;

/**
 * An uploaded image: its path under root_url.
 */
public class Picture {
    private String picture_uri;

    public String getPicture_uri() {
        return picture_uri;
    }
}
