/*
 * Holds app-wide static values: ad identifiers, a store link, the points preferences name and
 * shared sign-in handles.
 */
package com.belletec.memeslol.utils;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;

public class Constants {
    public static String USER = "";
    public static final String TAG = "AdColonyBanner";
    public static final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    public static final String ZONE_ID_BANNER = "YOUR_ADCOLONY_BANNER_ZONE_ID";
    public static  String ZONE_ID_INTERSTITIAL = "YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID";
    public static final String ZONE_ID_REWARDVIDEO = "YOUR_ADCOLONY_REWARDVIDEO_ZONE_ID";
    public static final String GOOGLE_PLAY_LINK = "https://play.google.com/store/apps/details?id=com.belletec.memeslol";

    //points related constants
    public static final String POINTS_PREFERENCES = "Points_Prefs";
    /**
     * These are not final and stay null until some code assigns them. Like USER and
     * ZONE_ID_INTERSTITIAL, any class can reassign them, and every reader sees the change.
     */
    public static FirebaseAuth mAUTH;
    public static GoogleSignInClient mGOOGLESIGNINCLIENT;
}
