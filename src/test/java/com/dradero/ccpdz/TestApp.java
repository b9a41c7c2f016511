package com.dradero.ccpdz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dradero.ccpdz.activities.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Launches the app as its launcher does, with the "Prefs" file it reads. */
public final class TestApp {

    private TestApp() {
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts HomeActivity; the first-time dialog is skipped unless a test asks for it. */
    public static HomeActivity launch() {
        if (!prefs().contains(string(R.string.key_preference_tutorial))) {
            prefs().edit().putBoolean(string(R.string.key_preference_tutorial), false).commit();
        }
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }
}
