/*
 * Boots the app's own Application under Robolectric and opens LoginActivity through its full
 * lifecycle. It checks the login-type switch label, then answers the permission request the
 * activity made during setup with two denials and expects the refusal toast.
 */
package com.veldalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.veldalor.nim.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loginScreenOpensAndRefusedStorageShowsToast() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NimApplication);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("验证码登录", ((TextView) activity.findViewById(R.id.login_type_switch)).getText().toString());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The answer reuses exactly the permissions the activity asked for, but both results are
        // denials.
        activity.onRequestPermissionsResult(110, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }
}
