/*
 * Checks under Robolectric how the PermissionUtil singleton answers for the fine and coarse
 * location permissions. Permissions already held answer the listener at once with no request. A
 * missing one is requested. A result passed by hand to onRequestPermissionsResult answers only for
 * the matching request code.
 */
package com.velrotor.mapbox.util;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity and an
     * empty answers list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> answers = new ArrayList<>();
    /**
     * Records each answer as the granted flag, a colon and the message, so a grant with no message
     * reads "true:" in the list.
     */
    private final PermissionUtil.OnPermissionListener listener = (isAllGranted, prohibitionMsg) -> answers.add(isAllGranted + ":" + prohibitionMsg);

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        PermissionUtil.getInstance().requestPermissions(activity, listener);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("[true:]", answers.toString());
    }

    @Test
    public void aMissingPermissionIsRequestedAndItsResultAnswered() {
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        PermissionUtil.getInstance().requestPermissions(activity, listener);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the fine location permission is asked for, because coarse is already held.
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertEquals("[]", answers.toString());

        // A code one off from the request's is ignored: the final list holds no answer for it.
        PermissionUtil.getInstance().onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        PermissionUtil.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        PermissionUtil.getInstance().requestPermissions(activity, listener);
        // After a fresh request, a denied result answers false with the prohibition message, as
        // the second entry of the list shows.
        PermissionUtil.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertEquals("[true:, false:定位权限被禁止啦！]", answers.toString());
    }
}
