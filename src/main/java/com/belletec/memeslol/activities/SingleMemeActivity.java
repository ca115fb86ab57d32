/*
 * Shows one meme from the intent extras image, title and desc, and lets the user share it. The
 * image loads through Picasso from its cache first and from the network on a miss. Sharing shows a
 * toast, then 100 ms later copies the bitmap out of the ImageView, writes it as a PNG to external
 * storage and opens a send chooser, counting shares and reward points in the Points_Prefs
 * preferences. An AdMob banner loads on every resume, and an AdColony banner is configured and
 * requested on every start.
 */
package com.belletec.memeslol.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;
import com.belletec.memeslol.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SingleMemeActivity extends AppCompatActivity {

    /**
     * String from the image extra, used again by the network retry in onError.
     */
    private String imageUri;
    private ImageView imageview;
    String title;
    String description;

    private RelativeLayout adContainer;
    private AdColonyAdView adView;
    private AdColonyAdOptions adOptions;
    private AdColonyAdViewListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_meme);

        adContainer = findViewById(R.id.ad_container);

        // Requires the launching intent to carry extras; if image, title or desc is absent, that
        // value is null.
        Bundle extra = getIntent().getExtras();
        imageUri = extra.getString("image");
        title    = extra.getString("title");
        description = extra.getString("desc");

        LinearLayout linearLayout = findViewById(R.id.meme_linear_layout);

        imageview = findViewById(R.id.imageView);
        TextView    titleView = findViewById(R.id.titleView);
        TextView    descView  = findViewById(R.id.descView);
        Button shareImage     =findViewById(R.id.shareButton);

        // Try the cached image first, fall back to loading from the network
        Picasso.with(this).load(imageUri)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_loading)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(imageview, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        Picasso.with(SingleMemeActivity.this).load(imageUri)
                                .placeholder(R.drawable.image_loading)
                                .error(R.drawable.image_loading)
                                .into(imageview);

                    }
                });

        titleView.setText(title);
        descView.setText(description);

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                handleSharingToast();

            }
        });

        final ScrollView scrollView = findViewById(R.id.scrollView);
        // Posted so that the scroll runs after layout, when the content height is known, leaving
        // the view at the bottom.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private Bitmap imageView2Bitmap(ImageView createimage) {
        // Requires the current drawable to be a BitmapDrawable; the bitmap shared is whatever the
        // ImageView shows when the delayed share runs.
        return ((BitmapDrawable)createimage.getDrawable()).getBitmap();
    }

    private void shareImage(Bitmap bitmap){

        // Counted before anything is written, so a share whose file write throws still increments
        // shares, while points are added only after the chooser starts.
        incrementNumberOfShares();

        File file = Environment.getExternalStorageDirectory();
        File myDir = new File(file.getAbsolutePath() + "/MemeBlast/");

        myDir.mkdirs();
        // The name is fixed, so each share overwrites the previous MemeBlast/image.png.
        File outputFile = new File(myDir, "image" + ".png");

        try {

            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("image/png");
            try (OutputStream outputstream = new FileOutputStream(outputFile)) {
                // PNG is lossless, so the quality argument of 100 is ignored for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputstream);
                outputstream.flush();
            }

            Uri imageUri = Uri.fromFile(outputFile);

                // The shared text is the title, the description and a store link, separated by
                // line breaks; a null title or description appears as the word null.
                i.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n\n\n" + "https://play.google.com/store/apps/details?id=com.belletec.memeslol" );
                i.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(i, "Share Image"));

                addRewardPoints();


        } catch (Exception e) {
            // Any failure is only printed; the user gets no message, and the share already counted
            // stays counted.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new AdRequest is loaded into the same view on every resume.
        initializeAdmobBannerAd();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Rebuilds the AdColony configuration and listener on every start, then asks for a banner.
        constructAdColonyAdBanner();
        requestBannerAd();

    }

    private void requestBannerAd(){

        adOptions = new AdColonyAdOptions();
        // Uses the listener built by constructAdColonyAdBanner, so that method must run first, as
        // onStart ensures.
        AdColony.requestAdView("YOUR_ADCOLONY_ZONE_ID",  listener, AdColonyAdSize.BANNER, adOptions);

    }

    private void initializeAdmobBannerAd() {

        AdView mBannerAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAdView.loadAd(adRequest);

    }

    private void constructAdColonyAdBanner(){

        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        AdColony.configure(this, appOptions, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

        listener = new AdColonyAdViewListener() {

            @Override
            public void onRequestFilled(AdColonyAdView ad) {

                Log.d("AdColonyBanner", "onRequestFilled");
                // Each filled request adds another view to adContainer; adView keeps only the
                // latest one.
                adContainer.addView(ad);
                adView = ad;

            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);

                Log.d("AdColonyBanner", "onRequestNotFilled");
            }

            @Override
            public void onOpened(AdColonyAdView ad) {
                super.onOpened(ad);

                Log.d("AdColonyBanner", "onOpened");
            }

            @Override
            public void onClosed(AdColonyAdView ad) {
                super.onClosed(ad);

                Log.d("AdColonyBanner", "onClosed");
            }

            @Override
            public void onClicked(AdColonyAdView ad) {
                super.onClicked(ad);

                Log.d("AdColonyBanner", "onClicked");
            }

            @Override
            public void onLeftApplication(AdColonyAdView ad) {
                super.onLeftApplication(ad);

                Log.d("AdColonyBanner", "onLeftApplication");
            }
        };
    }

    private void addRewardPoints(){

        SharedPreferences sharedPreferences = getSharedPreferences("Points_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Reads 0 when the key is absent; for example, a stored 4 becomes 5. commit() writes
        // synchronously on the calling thread.
        int points = sharedPreferences.getInt("points", 0);
            ++points;
        editor.putInt("points", points);
        editor.commit();

    }

    private void incrementNumberOfShares(){

        SharedPreferences sharedPreferences = getSharedPreferences("Points_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Uses the same preferences file as the points counter, under the key shares.
        int share = sharedPreferences.getInt("shares", 0);
            ++share;
        editor.putInt("shares", share);
        editor.commit();

    }

    private void sharingImageToast() {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast_share, findViewById(R.id.custom_toast_layout));

        // set a message
        TextView text = layout.findViewById(R.id.txtvw);
        text.setText("Sharing Image....");

        Toast toast = new Toast(getApplicationContext());

        int offsetX = 0;
        // Places the toast 100 pixels below the vertical centre.
        int offsetY = 100;
        toast.setGravity(Gravity.CENTER_VERTICAL, offsetX, offsetY);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

    }

    private void handleSharingToast(){

        // Clicks already arrive on the main thread, where runOnUiThread runs the block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                sharingImageToast();
                handleShareImage();
            }
        });

    }

    private void handleShareImage(){

        // The no-argument Handler binds to this thread's looper, the main one here, so shareImage
        // and its file write run on the main thread 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shareImage(imageView2Bitmap(imageview));
            }
        }, 100);

    }

}
