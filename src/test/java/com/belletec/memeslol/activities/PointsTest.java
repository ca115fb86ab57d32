/*
 * Tests PointsActivity, which shows the user's email or "Anonymous", the points stored in
 * "Points_Prefs", and lines from R.array.instructions_array chosen by those points. open writes
 * the points before building the screen and then asserts they appear. Every screen checked
 * therefore also verifies the points view.
 */
package com.belletec.memeslol.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belletec.memeslol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read from resources, so the expected text follows the array's contents instead of copying
     * them.
     */
    private final String[] lines = app.getResources().getStringArray(R.array.instructions_array);

    private PointsActivity open(Intent intent, int points) {
        app.getSharedPreferences("Points_Prefs", Context.MODE_PRIVATE).edit().putInt("points", points).commit();
        PointsActivity screen = Robolectric.buildActivity(PointsActivity.class, intent).setup().get();
        assertEquals(String.valueOf(points), text(screen, R.id.userPointsTextView));
        return screen;
    }

    private static String text(PointsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsItemOfAnAnonymousFeedShowsEveryInstruction() {
        // Inline AsyncTasks let the feed finish its setup work synchronously before its menu is
        // clicked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity feed = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(feed).clickMenuItem(R.id.action_points);
        PointsActivity screen = open(shadowOf(feed).getNextStartedActivity(), 7);
        assertEquals("Anonymous", text(screen, R.id.userEmailTextView));
        // Without a user, every line of the array is shown, each followed by a newline, the last
        // one included.
        assertEquals(String.join("\n", lines) + "\n", text(screen, R.id.instructionsTextView));
        // A PointsActivity opened directly with no "user" extra is anonymous as well.
        assertEquals("Anonymous", text(open(new Intent(app, PointsActivity.class), 0), R.id.userEmailTextView));
    }

    @Test
    public void signedInUserSeesInstructionsByPoints() {
        Intent intent = new Intent(app, PointsActivity.class).putExtra("user", "ann@example.com");
        PointsActivity below = open(intent, 4999);
        assertEquals("ann@example.com", text(below, R.id.userEmailTextView));
        assertEquals(lines[1] + "\n" + lines[2] + "\n" + lines[3] + "\n", text(below, R.id.instructionsTextView));

        PointsActivity above = open(intent, 5000);
        assertEquals(lines[1] + "\n" + lines[2] + "\n", text(above, R.id.instructionsTextView));
    }
}
