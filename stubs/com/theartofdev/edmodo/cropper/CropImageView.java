/*
 * Stand-in for the image cropper library's view; only its guidelines setting is used, and the
 * crop screen here has no UI to draw them.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
