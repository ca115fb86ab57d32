/*
 * Shows the main feed: blog posts read once from the Firebase "Blog" node into a RecyclerView. The
 * current user name comes from the launch extra and is stored in Constants.USER. It is compared
 * with names from the "Moderators" node to decide whether the add-post menu item appears. onCreate
 * starts the blog fetch and preloads a rewarded ad, onStart fetches moderators and requests an
 * AdColony banner, and onResume refreshes the list and the AdMob banner and interstitial. onResume
 * also shows the rewarded ad once the stored share count reaches 2. Points and shares live in the
 * "Points_Prefs" preferences, and a finished rewarded ad adds 5 points there.
 */
package com.belletec.memeslol.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;
import com.belletec.memeslol.R;
import com.belletec.memeslol.adapters.BlogRecyclerViewAdpater;
import com.belletec.memeslol.model.Blog;
import com.belletec.memeslol.model.Moderator;
import com.belletec.memeslol.utils.Constants;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private BlogRecyclerViewAdpater adpater;
    private DatabaseReference mDatabase;
    private DatabaseReference mDatabaseModerators;
    /**
     * Filled by fetchBlogData and handed to the adapter; it is never cleared, so each fetch
     * appends.
     */
    private List<Blog> blogList;
    private List<Moderator> moderatorList;
    /**
     * Moderator names as plain strings, matched case-insensitively against Constants.USER.
     */
    private List<String> stringListModerators;

    private InterstitialAd mInterstitialAd;

    private AdColonyAdView adView;
    private AdColonyAdViewListener listener;
    private RelativeLayout adContainer;
    private AdColonyAdOptions adOptions;

    /**
     * Reward Ad Implementation
     */
    private RewardedAd rewardedAd;
    /**
     * Log tag shared by all rewarded-ad callbacks.
     */
    private String TAG = "REWARD_ADS";

    /**
     * Holds the "points" and "shares" integers, both read with a default of 0.
     */
    SharedPreferences sharedPreferences;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView pointsTv;

    /**
     * Empty string means no signed-in user; the menu logic tests for exactly "".
     */
    String userValue = "";
    Context context;

    MenuItem  menuItemAdd;
    MenuItem  menuItemSignin;
    MenuItem  menuItemSignout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adContainer = findViewById(R.id.ad_container);
        pointsTv = findViewById(R.id.points);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);

        // The extra may be absent (anonymous launch), so both the bundle and the value are
        // null-checked before toString.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.get("user") != null) {
             userValue = extras.get("user").toString();
        }
        // Published globally so the menu checks and other screens see the same user; it is reset
        // to "" by signOut.
        Constants.USER =  userValue;
        sharedPreferences = getSharedPreferences("Points_Prefs",MODE_PRIVATE);

        FirebaseDatabase database = FirebaseDatabase.getInstance("https://sample-db.example/");
        mDatabase = database.getReference().child("Blog");
        // Keeps the node cached locally so reads can be answered without a fresh network round
        // trip.
        mDatabase.keepSynced(true);

        mDatabaseModerators = database.getReference().child("Moderators");
        mDatabaseModerators.keepSynced(true);

        recyclerView = findViewById(R.id.blog_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        context = this;
        blogList = new ArrayList<>();
        moderatorList = new ArrayList<>();
        stringListModerators =  new ArrayList<>();

        // addListenerForSingleValueEvent returns at once, so the background task finishes right
        // after registering; the progress dialog closes before the posts actually arrive.
        new BlogFetcher().execute();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Loaded up front so it has time to finish before onResume may need to show it.
        loadRewardAd();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // the adapter only exists once the blog data has arrived
                if (adpater != null) {
                    adpater.notifyDataSetChanged();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdColony.configure(this, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_BANNER_ZONE_ID", Constants.ZONE_ID_INTERSTITIAL, "YOUR_ADCOLONY_REWARDED_ZONE_ID");
        // adpater stays null until the first blog snapshot arrives, so the refresh is skipped on a
        // first resume that comes before the data.
        if (adpater != null) {
            recyclerView.swapAdapter(adpater, false);
            recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            adpater.notifyDataSetChanged();
        }

        // The moderator list loads asynchronously and may land after onPrepareOptionsMenu ran, so
        // visibility is checked again here; menuItemAdd is null until the menu has been prepared
        // once.
        if(menuItemAdd != null) {
            for (String item : stringListModerators) {
                if (Constants.USER.equalsIgnoreCase(item)) {
                    menuItemAdd.setVisible(true);
                    break;
                }
            }
        }

        initializeAdmobBannerAd();
        loadInterstitialAd();

        // For example, shares = 3 shows the rewarded ad and sets shares to 0. The reset happens
        // even if the ad was not loaded and nothing was shown.
        if(getNumberOfShares() >= 2){
                showRewardAd();
                resetNumberOfShares();
        }
        // Refreshes the visible points, for instance after a reward added 5 while the ad was on
        // screen.
        getPoints();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start and appends without clearing, so names can repeat; the checks only
        // look for any match, so repeats do not change the outcome.
        fetchModeratorData();
        // Must run before requestBannerAd, because the request passes the listener field this
        // method creates.
        constructAdColonyAdBanner();
        requestBannerAd();
    }

    private void fetchBlogData() {
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each child snapshot is mapped onto a Blog and appended in the order the database
                // returns them.
                for (DataSnapshot posts : dataSnapshot.getChildren()) {
                    Blog blog = posts.getValue(Blog.class);
                    blogList.add(blog);
                }

                // Creating the adapter here, inside the callback, is why other methods must
                // null-check adpater.
                adpater = new BlogRecyclerViewAdpater(blogList, context);
                recyclerView.setAdapter(adpater);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void fetchModeratorData() {
        mDatabaseModerators.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot posts : dataSnapshot.getChildren()) {
                    // Each child value is cast directly to String, so a non-string child would
                    // throw ClassCastException inside the callback.
                    String moderator = (String) posts.getValue();
                    stringListModerators.add(moderator);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The add item is only ever made visible here; this method never hides it.
        menuItemAdd = menu.findItem(R.id.action_add);
        for(String item: stringListModerators){
            if(Constants.USER.equalsIgnoreCase(item)) {
                menuItemAdd.setVisible(true);
                break;
            }
        }
        menuItemSignout = menu.findItem(R.id.action_sign_out);
        menuItemSignin = menu.findItem(R.id.action_sign_in);
        MenuItem menuItemAddPoints = menu.findItem(R.id.action_points);

        menuItemAddPoints.setVisible(true);
        // Only the exact empty string counts as signed out; the sign-in and sign-out items are
        // always kept opposite to each other.
        if(Constants.USER.equalsIgnoreCase("")) {
            menuItemSignout.setVisible(false);
            menuItemSignin.setVisible(true);
        } else {
            menuItemSignout.setVisible(true);
            menuItemSignin.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
       return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each id is tested separately, and the super call still runs afterward for every item.
        if (item.getItemId() == R.id.action_add) {
            startActivity(new Intent(this, PostActivity.class));
        }
        if (item.getItemId() == R.id.action_sign_out) {
            signOut();
        }
        if (item.getItemId() == R.id.action_sign_in) {

            startActivity(new Intent(this, LoginActivity.class));
        }

        if (item.getItemId() == R.id.action_points) {
            Intent intent = new Intent(this, PointsActivity.class);
            // Passes the name read at launch rather than Constants.USER, so it is not affected by
            // a later signOut.
            intent.putExtra("user",userValue);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    public void signOut() {
        Constants.mAUTH.signOut();
        // Captured before Constants.USER is cleared below, so the toast that fires later can still
        // show the name.
        final String signedOutUser = Constants.USER;
        menuItemAdd.setVisible(false);
        menuItemSignout.setVisible(false);
        menuItemSignin.setVisible(true);

        // The completion callback runs asynchronously, so the reset on the last line of this
        // method happens before the toast appears.
        Constants.mGOOGLESIGNINCLIENT.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Toast.makeText(MainActivity.this,"User :"+ signedOutUser+" has signed out",Toast.LENGTH_LONG).show();
                        menuItemAdd.setVisible(false);
                    }
                });
        Constants.USER = "";
    }

    private void requestBannerAd() {
        adOptions = new AdColonyAdOptions();
        // The result arrives through the listener; onRequestFilled adds the banner view to
        // adContainer.
        AdColony.requestAdView("YOUR_ADCOLONY_BANNER_ZONE_ID", listener, AdColonyAdSize.BANNER, adOptions);
    }

    private void constructAdColonyAdBanner() {
        AdColony.configure(this, new AdColonyAppOptions(), "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_BANNER_ZONE_ID");
        listener = new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                Log.d("AdColonyBanner", "onRequestFilled");
                // Each filled request adds another view, so repeated onStart calls can stack
                // banners in the container.
                MainActivity.this.adContainer.addView(ad);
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

    public void exitApp() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Exit");
        builder1.setMessage("Do you really want to exit?");
        builder1.setCancelable(false);
        builder1.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity closes this task's activities, then System.exit ends the
                        // process itself.
                        finishAffinity();
                        System.exit(0);
                    }
                });

        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    @Override
    public void onBackPressed() {
        // Back never navigates directly: it shows a loaded interstitial, or otherwise opens the
        // exit confirmation.
        showInterstitialAdvertisement();
    }

    private void getPoints(){
        int points = sharedPreferences.getInt("points",0);
        pointsTv.setText(String.valueOf(points));
    }

    private int getNumberOfShares(){
         return sharedPreferences.getInt("shares",0);
    }

    private void resetNumberOfShares(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("shares",0);
        // commit writes synchronously, so the reset is on disk before the next read.
        editor.commit();
    }

    private void addRewardPoints(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int points = sharedPreferences.getInt("points",0);
        // For example, 10 stored points become 15; with nothing stored the default 0 gives 5.
        editor.putInt("points",(points + 5));
        editor.commit();
    }

    private void showInterstitialAdvertisement(){
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            exitApp();
        }
    }

    /**
     * Shows a progress dialog while the blog listener is registered off the main thread; the
     * dialog is dismissed in onPostExecute.
     */
    class BlogFetcher extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {
                MainActivity.this.fetchBlogData();
            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
        }
    }

    private void loadInterstitialAd(){
        // A fresh interstitial is built and loaded on every resume, replacing the previous
        // instance.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstatial_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void initializeAdmobBannerAd(){
        // Loads a new AdMob banner request into the layout view each time onResume runs.
        AdView mAdView  = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void loadRewardAd(){

        // Replaces the previous instance, since each RewardedAd object is used for a single show.
        rewardedAd = new RewardedAd(this,getString(R.string.reward_id));

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback(){
            @Override
            public void onRewardedAdLoaded() {
                super.onRewardedAdLoaded();
                Log.i(TAG,"RewardedAd Loaded Successfully");
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                super.onRewardedAdFailedToLoad(loadAdError);
                Log.i(TAG,"RewardedAd Loaded Failed");
            }
        };

        rewardedAd.loadAd(new AdRequest.Builder().build(),adLoadCallback);
    }

    private void showRewardAd(){
        // Only a fully loaded ad is shown; otherwise the call just logs.
        if(rewardedAd.isLoaded()){
            RewardedAdCallback callback = new RewardedAdCallback(){

                @Override
                public void onUserEarnedReward(RewardItem item) {
                    Log.i(TAG,"USer Rewarded");
                    // Points are granted only through this callback, meaning the ad ran far enough
                    // for the SDK to report a reward.
                    addRewardPoints();
                }

                @Override
                public void onRewardedAdOpened() {
                    super.onRewardedAdOpened();
                    Log.i(TAG,"RewardedAd Opened");
                }

                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();
                    Log.i(TAG,"RewardedAd closed");
                    // Reloads after closing so the next share threshold has a ready ad.
                    loadRewardAd();
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    super.onRewardedAdFailedToShow(adError);
                    Log.i(TAG,"RewardedAd Failed to show");
                }
            };
            rewardedAd.show(this,callback);

        }else {
            Log.i(TAG,"RewardedAd Loaded Failed");
        }
    }
}
