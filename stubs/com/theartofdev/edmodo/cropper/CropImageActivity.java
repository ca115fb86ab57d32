/*
 * Stand-in for the image cropper library's crop screen, with no cropping UI: it decodes the picked
 * image, scales it down to fit the maximum result size, writes it into the app's cache folder and
 * returns RESULT_OK with that file's file:// uri.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + intent.getData());
            }
            // Lacking a crop window, this scales the whole image to fit. For example, 2000×1000
            // under 500×500 gives min(1, 0.25, 0.5) = 0.25, so 500×250.
            float scale = Math.min(1f, Math.min(
                    (float) intent.getIntExtra(CropImage.EXTRA_MAX_WIDTH, Integer.MAX_VALUE) / bitmap.getWidth(),
                    (float) intent.getIntExtra(CropImage.EXTRA_MAX_HEIGHT, Integer.MAX_VALUE) / bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
