/*
 * Registered through a test's @Config shadows list, it overrides one native ImageDecoder entry
 * point and inherits the rest from ShadowImageDecoder.
 */
package com.belletec.memeslol;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Robolectric's legacy ImageDecoder shadow lacks SDK 35's nCreate(FileDescriptor, long, boolean,
 * Source), which ImageView.setImageURI reaches for a file:// uri; this one decodes the file as a
 * stream, as the shadow does for other sources.
 */
@Implements(ImageDecoder.class)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        // The length and preferAnimation arguments are ignored; the descriptor is read to its end
        // as a stream, with the byte array passed as scratch space.
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[4096], src);
    }
}
