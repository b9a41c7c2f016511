package com.dradero.ccpdz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.dradero.ccpdz.activities.HomeActivity;
import com.dradero.ccpdz.data.AmountRoomDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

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
     * database and view-model factory singletons of an earlier test's application are dropped
     * first.
     */
    public static HomeActivity launch() {
        return launchController().get();
    }

    /** The same launch, handing back the controller that drives the activity. */
    public static ActivityController<HomeActivity> launchController() {
        ReflectionHelpers.setStaticField(AmountRoomDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        if (!prefs().contains(string(R.string.key_preference_tutorial))) {
            prefs().edit().putBoolean(string(R.string.key_preference_tutorial), false).commit();
        }
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return controller;
    }
}
