package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM UI kit's permission helper (not served here): asks the Activity for the
 * permissions not yet granted, then calls the Activity's method annotated for the outcome and
 * request code.
 */
public class MPermission {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Any refusal goes to the denied method. This stub never calls an
        // OnMPermissionNeverAskAgain method, which the kit calls for permissions the user chose
        // never to be asked for again.
        invoke(activity, granted ? OnMPermissionGranted.class : OnMPermissionDenied.class, requestCode);
    }

    private static void invoke(Object target, Class<? extends Annotation> outcome, int requestCode) {
        try {
            for (Method method : target.getClass().getMethods()) {
                Annotation annotation = method.getAnnotation(outcome);
                if (annotation != null && requestCode == (int) outcome.getMethod("value").invoke(annotation)) {
                    method.invoke(target);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
