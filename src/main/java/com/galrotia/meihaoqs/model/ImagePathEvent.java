/*
 * Event carrying a file path; AppUtil.takePhoto posts one with the new photo's absolute path.
 */
package com.galrotia.meihaoqs.model;

public class ImagePathEvent {
    private String path;

    public ImagePathEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
