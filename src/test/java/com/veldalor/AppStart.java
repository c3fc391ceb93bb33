package com.veldalor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalor.nim.login.LoginActivity;

import org.junit.Test;

/**
 * Starts the app as its host does: the backend stand-in on loopback with the seed, ReqUtil pointed at
 * it, then the Application and the launcher activity under Robolectric; prints what the first screen
 * shows. Not a test: run it with -Dtest=AppStart (see README).
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        LoginActivity login = open(LoginActivity.class, null);
        System.out.println("== " + login.getTitle() + " (" + login.getApplication().getClass().getSimpleName() + ")");
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
