/*
 * Tests SingleMemeActivity opened with title, desc and image extras. open builds the screen and
 * idles the main looper so its loading work finishes. The share test seeds "Points_Prefs" and
 * clicks share. It checks the written file, the chooser wrapping a send intent and the updated
 * counters. The second test checks where the banner ad lands.
 */
package com.belletec.memeslol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColonyAdView;
import com.belletec.memeslol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MemeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private SingleMemeActivity open() {
        Intent intent = new Intent(app, SingleMemeActivity.class)
                .putExtra("title", "Funny").putExtra("desc", "Very").putExtra("image", "file:///none/funny.png");
        SingleMemeActivity meme = Robolectric.buildActivity(SingleMemeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return meme;
    }

    @Test
    public void shareWritesTheImageOpensTheChooserAndCountsAPoint() {
        SharedPreferences prefs = app.getSharedPreferences("Points_Prefs", Context.MODE_PRIVATE);
        prefs.edit().putInt("points", 3).putInt("shares", 1).commit();
        SingleMemeActivity meme = open();

        meme.findViewById(R.id.shareButton).performClick();
        // Advancing the looper 150 ms of virtual time runs the share steps posted up to then,
        // including writing the file and starting the chooser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));

        // A length above zero proves bytes were written to the file under MemeBlast in external
        // storage, not just an empty file created.
        File image = new File(Environment.getExternalStorageDirectory(), "MemeBlast/image.png");
        assertTrue(image.length() > 0);
        Intent chooser = shadowOf(meme).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title, then the desc, then two blank lines, then the store link,
        // all joined by newlines.
        assertEquals("Funny\nVery\n\n\nhttps://play.google.com/store/apps/details?id=com.belletec.memeslol", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // One share adds one point and one share: points go from 3 to 4 and shares from 1 to 2.
        assertEquals(4, prefs.getInt("points", 0));
        assertEquals(2, prefs.getInt("shares", 0));
    }

    @Test
    public void adColonyBannerLandsInTheMemesContainer() {
        ViewGroup container = open().findViewById(R.id.ad_container);
        assertTrue(container.getChildAt(0) instanceof AdColonyAdView);
    }
}
