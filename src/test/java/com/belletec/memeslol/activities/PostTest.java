package com.belletec.memeslol.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belletec.memeslol.R;
import com.belletec.memeslol.ShadowFileImageDecoder;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFileImageDecoder.class)
public class PostTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DatabaseReference blog;

    @Before
    public void setUp() {
        // AsyncTasks run inline, so background image work finishes within the clicks and results
        // that trigger it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granting both up front lets a pick go straight to cropping; the last test denies read
        // again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FirebaseDatabase.getInstance().getReference().setValue(null);
        blog = FirebaseDatabase.getInstance().getReference().child("Blog");
    }

    @Test
    public void pickedAndCroppedImageIsPostedToTheFeed() throws Exception {
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        post.findViewById(R.id.imageSelect).performClick();
        Intent pick = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(app.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a small valid PNG, so decoding and cropping have real pixels to work on.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick result goes to PostActivity, which answers by starting the crop screen read
        // next.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(post).getNextStartedActivity();
        // Only create() is run, and the crop screen has already set its result by then, as the
        // next assertion checks.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Uri cropped = shadowOf(cropScreen).getResultIntent().getData();
        shadowOf(post).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        assertEquals("Image Updated Successfully", ShadowToast.getTextOfLatestToast());

        ((EditText) post.findViewById(R.id.titleField)).setText(" Cat ");
        post.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(post.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());

        final List<Object> posts = new ArrayList<>();
        // A one-shot read of "Blog"; its callback runs only once the looper is idled, so posts
        // stays empty until then.
        blog.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    posts.add(child.getValue());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, posts.size());
        Map<?, ?> stored = (Map<?, ?>) posts.get(0);
        assertEquals("Cat", stored.get("title"));
        // No description was typed, and "." is stored in its place.
        assertEquals(".", stored.get("desc"));
        // The image is stored as a URI string whose path's parent folder is Blog_Images.
        File uploaded = new File(Uri.parse((String) stored.get("image")).getPath());
        assertEquals("Blog_Images", uploaded.getParentFile().getName());
        // The uploaded file must hold exactly the cropped bytes, not the original picked ones.
        assertArrayEquals(Files.readAllBytes(new File(cropped.getPath()).toPath()), Files.readAllBytes(uploaded.toPath()));
    }

    @Test
    public void submitWithoutAnImageWarnsAndStays() {
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        post.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The warning toast uses a custom view, so its text is read from the txtvw TextView rather
        // than with getTextOfLatestToast.
        TextView warning = ShadowToast.getLatestToast().getView().findViewById(R.id.txtvw);
        assertEquals("Add Meme image to submit", warning.getText().toString());
        assertFalse(post.isFinishing());
        assertNull(shadowOf(post).getNextStartedActivity());
        // The latest dialog must not be left showing after the failed submit.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickedImageIsCroppedOnceReadingIsGranted() {
        // Only read is denied, so the picked content URI cannot go to cropping until read is
        // granted.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        post.findViewById(R.id.imageSelect).performClick();
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(post).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once read is granted, the result handler starts the crop for the same URI that was kept
        // from the pick.
        post.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent crop = shadowOf(post).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getData());
    }
}
