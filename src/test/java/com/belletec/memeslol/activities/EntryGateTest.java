/*
 * Checks that RequestPermissionActivity requires both storage permissions before it moves to
 * login. The permissions granted on the shared Application decide the outcome. With both held, it
 * goes straight to LoginActivity. Otherwise it requests them, and only a result that grants both
 * moves on. Any refusal, full or partial, shows a toast and leaves the gate on screen.
 */
package com.belletec.memeslol.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.belletec.memeslol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryGateTest {
    /**
     * Order matters here, because assertArrayEquals compares the requested array with this one
     * element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantedPermissionsOpenLogin() {
        shadowOf(app).grantPermissions(STORAGE);
        RequestPermissionActivity gate = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        // With both permissions held, no request is made; the first activity started is login, and
        // the gate finishes.
        assertEquals(LoginActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void askedPermissionsOpenLoginOnGrantAndWarnOnRefusal() {
        RequestPermissionActivity gate = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Robolectric records a permission request as a started activity; draining it keeps the
        // next getNextStartedActivity check about the gate's own navigation.
        shadowOf(gate).getNextStartedActivity(); // the system's permission dialog

        gate.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("We need access to write and read files in your phone", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gate).getNextStartedActivity());

        // The grant button repeats the request, so a refused user can ask again without reopening
        // the gate.
        gate.findViewById(R.id.grant_permissions_button).performClick();
        assertArrayEquals(STORAGE, shadowOf(gate).getLastRequestedPermission().requestedPermissions);
        shadowOf(gate).getNextStartedActivity();

        // The app's permission state is granted too, so it matches the granted result passed next.
        shadowOf(app).grantPermissions(STORAGE);
        // The code recorded from the first request is reused, and only this all-granted result
        // opens login.
        gate.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(LoginActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void partialGrantKeepsTheUserOnTheGate() {
        // Only write is held, so the gate still requests both; the request shows up as an
        // ACTION_REQUEST_PERMISSIONS intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RequestPermissionActivity gate = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gate).getNextStartedActivity().getAction());

        // One denied entry out of two is enough to keep the user on the gate and show the warning.
        gate.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertEquals("We need access to write and read files in your phone", ShadowToast.getTextOfLatestToast());
    }
}
