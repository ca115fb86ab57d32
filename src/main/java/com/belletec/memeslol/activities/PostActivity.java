/*
 * Lets the user pick an image, crop it and post it with a title and description to Firebase.
 * Tapping the image button opens the cropper library's picker. onActivityResult either crops the
 * picked image at once or, when read permission is needed, stores its URI in uri and waits for
 * onRequestPermissionsResult to start the crop. A successful crop sets uri to the cropped file and
 * turns canPost on. Submit runs Poster, which shows a progress dialog and queues startPosting on
 * the main thread; startPosting uploads the file to Storage and writes the post under the Blog
 * node, and Poster then closes the screen when canPost is set.
 */
package com.belletec.memeslol.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belletec.memeslol.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class PostActivity extends AppCompatActivity {

    private ImageButton mSelectImage;
    private EditText mPostTitle;
    private EditText mPostDesc;
    private Button mSubmitButton;

    /**
     * Holds the picked image's URI while permission is pending, then the cropped image's URI once
     * a crop succeeds; startPosting uploads whatever it holds.
     */
    Uri uri;

    private ProgressDialog mProgress;
    /**
     * False until a crop returns RESULT_OK; nothing sets it back to false, so one successful crop
     * enables posting for the rest of this activity's life.
     */
    private boolean canPost;
    /**
     * The activity itself, kept so the anonymous click listener can hand it to the picker as an
     * Activity.
     */
    private Context context;
    private static final int GALLERY_REQUEST = 1;
    private StorageReference mStorage;
    private DatabaseReference mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        // Storage root and the Blog database node; startPosting writes uploads and posts beneath
        // these two references.
        mStorage = FirebaseStorage.getInstance("gs://your-project-id.appspot.com").getReference();
        mDatabase = FirebaseDatabase.getInstance().getReferenceFromUrl("https://your-project-id.firebaseio.com/").child("Blog");

        mSelectImage = findViewById(R.id.imageSelect);
        mPostTitle   = findViewById(R.id.titleField);
        mPostDesc    = findViewById(R.id.descField);
        mSubmitButton= findViewById(R.id.submitButton);

        canPost = false;
        mProgress = new ProgressDialog(this);
        context = this;

        mSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gettingImageToast();

                // The chosen image comes back to onActivityResult with
                // PICK_IMAGE_CHOOSER_REQUEST_CODE.
                CropImage.startPickImageActivity((Activity) context);

            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new Poster is made on each tap, because an AsyncTask instance can be executed
                // only once.
                new Poster().execute();

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startPosting(){

        // Read and trimmed before the upload starts, so edits made after tapping submit are not
        // posted; a title of two spaces trims to "" and is stored as ".".
        final String title_val = mPostTitle.getText().toString().trim();
        final String desc_val  = mPostDesc.getText().toString().trim();

        if (canPost){

            // Objects go under Blog_Images, named by the URI's last path segment, so two images
            // with the same segment map to the same storage path.
            final StorageReference filePath = mStorage.child("Blog_Images").child(uri.getLastPathSegment());
            filePath.putFile(uri)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                    taskSnapshot.getUploadSessionUri();

                    // push() creates a child with a generated key under Blog; title and desc are
                    // written now, and image is written only later, when the download URL
                    // resolves.
                    final DatabaseReference newPost = mDatabase.push();

                    // Empty fields are stored as "." rather than an empty string, so a blank title
                    // yields title = ".".
                    if (title_val.equalsIgnoreCase("")){
                        newPost.child("title").setValue(".");
                    }else {
                        newPost.child("title").setValue(title_val);
                    }

                    if (desc_val.equalsIgnoreCase("")){
                        newPost.child("desc").setValue(".");
                    }else {
                        newPost.child("desc").setValue(desc_val);
                    }

                    // The download URL is requested only inside the upload's success listener,
                    // after the file exists in Storage.
                    filePath.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri downloadUri) {
                            newPost.child("image").setValue(downloadUri.toString());

                        }
                    });
                }
            });

        }else{

            // Without a cropped image nothing is uploaded; only the warning toast is shown.
            waringToast();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // On this branch the picked URI is kept in uri while permission is requested, and
            // onRequestPermissionsResult crops it once reading is granted.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

                uri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {

                startCrop(imageUri);
            }
        }

        // The crop result arrives here from startCrop; a cancelled or failed crop leaves canPost
        // unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                uri = result.getUri();
                mSelectImage.setImageURI(result.getUri());
                mSelectImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mSelectImage.setScaleType(ImageView.ScaleType.FIT_XY);

                // The cast requires the button's parent to be a RelativeLayout; the added rule
                // centres the button horizontally once it shows the new image.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSelectImage.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mSelectImage.setLayoutParams(params);

                Toast.makeText(this, "Image Updated Successfully", Toast.LENGTH_LONG).show();

                canPost = true;

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked: a non-null uri and a first grant result of
        // PERMISSION_GRANTED start the crop, and a denial does nothing.
        if (uri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCrop(uri);
        }
    }

    private void startCrop(Uri imageUri) {

        // Opens the cropper with guidelines and multi-touch and caps the output at 2000 by 2000;
        // the result returns to onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .setMaxCropResultSize(2000, 2000)
                .start(PostActivity.this);

    }

    private void handlePosting(){

        // Called from Poster.doInBackground, so it moves startPosting onto the main thread, where
        // it reads the EditTexts and shows toasts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                startPosting();

            }
        });

    }

    private void waringToast() {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast_warning, findViewById(R.id.custom_toast_layout));

        // set a message
        TextView text = layout.findViewById(R.id.txtvw);
        text.setText("Add Meme image to submit");

        Toast toast = new Toast(getApplicationContext());

        int offsetX = 0;
        // Places the toast 100 pixels below the vertical centre.
        int offsetY = 100;
        toast.setGravity(Gravity.CENTER_VERTICAL, offsetX, offsetY);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

    }

    private void gettingImageToast() {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast_load, findViewById(R.id.custom_toast_layout));

        // set a message
        TextView text = layout.findViewById(R.id.txtvw);
        text.setText("Getting Image....");

        Toast toast = new Toast(getApplicationContext());

        int offsetX = 0;
        int offsetY = 100;
        toast.setGravity(Gravity.CENTER_VERTICAL, offsetX, offsetY);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

    }

    /**
     * Wraps posting in a progress dialog, which is shown in onPreExecute and dismissed in
     * onPostExecute, both on the main thread.
     */
    class Poster extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            mProgress.setMessage("Posting to Memes Lol...");
            mProgress.show();

        }

        /**
         * Only queues startPosting and returns; the upload and the database writes finish later
         * through Firebase listeners, not within this method.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            handlePosting();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);
            // Dismisses the dialog either way, then closes this screen and opens MainActivity only
            // when an image was cropped. finish() comes before startActivity.
            mProgress.dismiss();
            if (canPost){

                finish();
                startActivity(new Intent(PostActivity.this, MainActivity.class));

            }

        }
    }


}
