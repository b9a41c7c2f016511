package com.dradero.ccpdz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dradero.ccpdz.activities.HomeActivity;
import com.dradero.ccpdz.data.AmountRoomDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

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

    /**
     * Starts HomeActivity; the first-time dialog is skipped unless a test asks for it. The
     * database singleton of an earlier test's application is dropped first.
     */
    public static HomeActivity launch() {
        try {
            Field instance = AmountRoomDatabase.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (!prefs().contains(string(R.string.key_preference_tutorial))) {
            prefs().edit().putBoolean(string(R.string.key_preference_tutorial), false).commit();
        }
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }
}
