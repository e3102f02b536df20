/*
 * Serializable record of a picked item's name, path and video flag, so lists of items can be
 * placed in an Intent.
 */
package com.pelrodex.view.imagepicker.bean;

import java.io.Serializable;

/**
 * A picture (or video) picked from the device.
 */
public class ImageItem implements Serializable {

    public String name;
    public String path;
    public boolean isVideo;
}
