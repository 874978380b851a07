/*
 * STAND-IN for TakePhoto 4.x's TImage: the path of a picture taken.
 */
package com.jph.takephoto.model;

public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
