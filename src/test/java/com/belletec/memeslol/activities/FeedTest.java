/*
 * Exercises MainActivity's feed against a database cleared before each test. Posts are written
 * under "Blog", moderators under "Moderators", and points and shares go in "Points_Prefs". Each
 * test seeds its own data before building the activity. signIn drives LoginActivity into a feed
 * for a given email. idle drains the looper and lays out the list so rows can be read. The tests
 * cover post order, refresh, opening a meme, share rewards, moderator-only menu items, sign-out,
 * back handling and the banner ad.
 */
package com.belletec.memeslol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adcolony.sdk.AdColonyAdView;
import com.belletec.memeslol.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private DatabaseReference root;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread, so background work the activity starts is
        // done once the looper has been idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        root = FirebaseDatabase.getInstance().getReference();
        // Deleting the whole tree keeps posts and moderators written by earlier tests out of this
        // one.
        root.setValue(null);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Points_Prefs", Context.MODE_PRIVATE);
    }

    static void post(DatabaseReference root, String title, String desc, String image) {
        Map<String, Object> blog = new HashMap<>();
        blog.put("title", title);
        blog.put("desc", desc);
        blog.put("image", image);
        // push() adds a child under a generated key, and those keys sort in insertion order; the
        // newest-first checks rely on this.
        root.child("Blog").push().setValue(blog);
    }

    /** Signs in through LoginActivity, as the picker would answer, and resumes the feed it opens once the moderators arrived. */
    static MainActivity signIn(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        Intent picker = shadowOf(login).getNextStartedActivity();
        // The answer carries "email" and "idToken"; because a token is present, sign-in succeeds
        // and login starts the feed with that email as "user".
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("email", email).putExtra("idToken", "token"));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<MainActivity> feed = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return feed.pause().resume().get();
    }

    private static void idle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.blog_list);
        // Robolectric does no layout by itself, and a RecyclerView binds rows only during layout;
        // forcing both makes findViewHolderForAdapterPosition return the rows.
        list.measure(1000, 5000);
        list.layout(0, 0, 1000, 5000);
    }

    private static String rowTitle(RecyclerView list, int position) {
        // Throws NullPointerException if the row at that position has not been laid out, so
        // callers must call idle first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.post_title)).getText().toString();
    }

    @Test
    public void feedShowsPostsNewestFirstWithPointsAndKeepsThemOnRefresh() throws Exception {
        prefs.edit().putInt("points", 42).commit();
        post(root, "First", "one", "file:///none/1.png");
        post(root, "Second", ".", "file:///none/2.png");
        // A title or desc of "." is shown as an empty string, as the row checks below expect.
        post(root, ".", "three", "file:///none/3.png");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(activity);

        RecyclerView list = activity.findViewById(R.id.blog_list);
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 0 holds the last post pushed, so the feed is newest first: "." at 0, "Second"
        // at 1, "First" at 2.
        assertEquals("", rowTitle(list, 0));
        assertEquals("Second", rowTitle(list, 1));
        assertEquals("", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.post_text)).getText().toString());
        assertEquals("First", rowTitle(list, 2));
        assertEquals("42", ((TextView) activity.findViewById(R.id.points)).getText().toString());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout has no public way to fire its listener, so the test reads the private
        // mListener field and calls onRefresh the way a swipe would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle(activity);
        // Refreshing must reload the same three posts rather than append them again, and it must
        // stop the spinner.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Second", rowTitle(list, 1));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void viewButtonOpensTheMemeWithItsExtras() {
        post(root, "Funny", ".", "file:///none/funny.png");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(activity);

        RecyclerView list = activity.findViewById(R.id.blog_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleMemeActivity.class.getName(), open.getComponent().getClassName());
        // Only desc and image are checked on the intent; the title is checked on the meme screen
        // below.
        assertEquals(".", open.getStringExtra("desc"));
        assertEquals("file:///none/funny.png", open.getStringExtra("image"));

        SingleMemeActivity meme = Robolectric.buildActivity(SingleMemeActivity.class, open).setup().get();
        assertEquals("Funny", ((TextView) meme.findViewById(R.id.titleView)).getText().toString());
        assertEquals(".", ((TextView) meme.findViewById(R.id.descView)).getText().toString());
    }

    @Test
    public void rewardIsShownBackOnTheFeedFromTwoShares() {
        ActivityController<MainActivity> feed = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The prefs change after setup, so the new values only take effect on the resume that
        // follows.
        prefs.edit().putInt("points", 10).putInt("shares", 1).commit();
        feed.pause().resume();
        // A single share earns nothing: points stay at 10 and shares stay at 1.
        assertEquals(10, prefs.getInt("points", 0));
        assertEquals(1, prefs.getInt("shares", 0));

        prefs.edit().putInt("shares", 2).commit();
        feed.pause().resume();
        // At two shares, the resume adds 5 points (10 becomes 15), resets shares to 0, and shows
        // the new total in the points view.
        assertEquals(15, prefs.getInt("points", 0));
        assertEquals(0, prefs.getInt("shares", 0));
        assertEquals("15", ((TextView) feed.get().findViewById(R.id.points)).getText().toString());
    }

    @Test
    public void addItemShowsOnlyForModeratorsWhateverTheCase() {
        // The stored moderator email differs in case from the one that signs in, so the match must
        // ignore case.
        root.child("Moderators").push().setValue("Mod@Example.com");
        assertTrue(shadowOf(signIn("mod@example.com")).getOptionsMenu().findItem(R.id.action_add).isVisible());
        // Each signIn builds a fresh login and feed, so the two checks share no menu state.
        assertFalse(shadowOf(signIn("user@example.com")).getOptionsMenu().findItem(R.id.action_add).isVisible());
    }

    @Test
    public void signOutHidesUserItemsAndNamesTheUser() {
        root.child("Moderators").push().setValue("mod@example.com");
        MainActivity feed = signIn("mod@example.com");
        Menu menu = shadowOf(feed).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_add).isVisible());
        assertTrue(menu.findItem(R.id.action_sign_out).isVisible());

        // Sign-out switches the menu to the anonymous set: add and sign-out are hidden, sign-in is
        // shown, and a toast names the user who left.
        shadowOf(feed).clickMenuItem(R.id.action_sign_out);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.findItem(R.id.action_add).isVisible());
        assertFalse(menu.findItem(R.id.action_sign_out).isVisible());
        assertTrue(menu.findItem(R.id.action_sign_in).isVisible());
        assertEquals("User :mod@example.com has signed out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsALoadedInterstitialElseAsksToExit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press adds no dialog, so the latest dialog is still the one captured
        // after setup.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        activity.onBackPressed();
        assertEquals(progress, ShadowAlertDialog.getLatestAlertDialog());

        // The second press opens an "Exit" dialog; its negative button closes it, and the activity
        // keeps running.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(progress, exit);
        assertEquals("Exit", shadowOf(exit).getTitle().toString());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void adColonyBannerLandsInTheFeedsContainer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = activity.findViewById(R.id.ad_container);
        // The banner must be the container's first child.
        assertTrue(container.getChildAt(0) instanceof AdColonyAdView);
    }
}
