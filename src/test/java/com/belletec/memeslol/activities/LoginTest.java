/*
 * Drives LoginActivity's three outcomes. answerPicker clicks sign-in, takes the started picker
 * intent and feeds it back as a result. It sends RESULT_OK with the given answer, or
 * RESULT_CANCELED when the answer is null. After the looper is idled, each test checks what login
 * started, whether it finished and the last toast.
 */
package com.belletec.memeslol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belletec.memeslol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static LoginActivity answerPicker(Intent answer) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        Intent picker = shadowOf(login).getNextStartedActivity();
        // A null answer sends RESULT_CANCELED with no data, as a dismissed picker would.
        shadowOf(login).receiveResult(picker, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        // Idling lets the Firebase sign-in completion listener run before the caller inspects
        // login.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void pickedAccountOpensTheFeedAsThatUser() {
        LoginActivity login = answerPicker(new Intent().putExtra("email", "ann@example.com").putExtra("idToken", "token"));
        Intent feed = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("ann@example.com", feed.getStringExtra("user"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledOrTokenlessSignInStaysOnLogin() {
        // Cancelling fails at the Google step, so the first toast appears and nothing is started.
        LoginActivity cancelled = answerPicker(null);
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertFalse(cancelled.isFinishing());
        assertEquals("Google sign in failed", ShadowToast.getTextOfLatestToast());

        // With an email but no idToken, the Google step passes and the Firebase sign-in fails, so
        // the second toast appears instead.
        LoginActivity tokenless = answerPicker(new Intent().putExtra("email", "ann@example.com"));
        assertNull(shadowOf(tokenless).getNextStartedActivity());
        assertEquals("Authentication failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipOpensTheFeedWithNoUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.skip_button).performClick();
        Intent feed = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), feed.getComponent().getClassName());
        // The whole extras bundle is null, not just the "user" key, because skip adds no extras at
        // all.
        assertNull(feed.getExtras());
        assertTrue(login.isFinishing());
    }
}
