package com.dradero.ccpdz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Spinner;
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

    /** Issue #17: a restore rebuilds each tab's fragments through their empty constructors. */
    @Test
    public void recreationRebuildsEachTab() {
        // the cheque of the Check tab, the operations of its tab, the default account of the Key tab
        int[] shown = {R.id.amount_numbers, R.id.operations_spinner, R.id.ccp_account};
        String[] texts = {"5 800.50", null, "0000123456"};
        for (int tab = 0; tab < 3; tab++) {
            TestApp.prefs().edit().putInt(TestApp.string(R.string.key_preference_navigation), tab).commit();
            ActivityController<HomeActivity> controller = TestApp.launchController().recreate();
            TestApp.idle();
            View view = controller.get().findViewById(shown[tab]);
            if (tab == 1) {
                assertEquals(7, ((Spinner) view).getAdapter().getCount());
            } else {
                assertEquals(texts[tab], ((TextView) view).getText().toString());
            }
        }
    }
}
