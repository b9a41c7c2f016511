package com.dradero.ccpdz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradero.ccpdz.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.cheque.CheckFillingFragment;

/** Issue #12: turning the phone on the Check tab lays out the same screen again. */
@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    @Test
    public void rotationKeepsCheckTabAndCheque() {
        ActivityController<HomeActivity> controller = TestApp.launchController();
        HomeActivity home = controller.get();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_frameLayout);
        assertTrue(shown instanceof CheckFillingFragment);

        // what a device sends on a rotation: the activity's own configuration, turned
        Configuration current = ReflectionHelpers.getField(home, "mCurrentConfig");
        Configuration rotated = new Configuration(current);
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        rotated.screenWidthDp = current.screenHeightDp;
        rotated.screenHeightDp = current.screenWidthDp;
        controller.configurationChange(rotated);
        TestApp.idle();

        assertSame(home, controller.get());
        assertSame(shown, home.getSupportFragmentManager().findFragmentById(R.id.fragment_frameLayout));
        assertEquals("5 800.50", ((TextView) home.findViewById(R.id.amount_numbers)).getText().toString());
    }
}
