/*
 * Launches HomeActivity and checks that it opens on the check tab. The content frame holds a
 * CheckFillingFragment, the toolbar title is the check title with a bold span, and the check item
 * is selected in the bottom navigation. Selecting the key tab stores 2 under the navigation
 * preference, and a second launch restores that tab with a KeypadFragment. The title and the tab's
 * fragment class are also printed.
 */
package com.dradero.ccpdz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.appcompat.widget.Toolbar;

import com.dradero.ccpdz.activities.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cheque.CheckFillingFragment;
import app.cheque.KeypadFragment;

/** The start command of the README: launches HomeActivity and prints what came up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnCheckTabAndRestoresStoredTab() {
        HomeActivity activity = TestApp.launch();
        Toolbar toolbar = activity.findViewById(R.id.toolBar);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        CharSequence title = toolbar.getTitle();
        System.out.println("HomeActivity is up: title \"" + title + "\", tab "
                + activity.getSupportFragmentManager().findFragmentById(R.id.fragment_frameLayout).getClass().getSimpleName());

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_frameLayout) instanceof CheckFillingFragment);
        assertEquals(activity.getString(R.string.title_check), title.toString());
        StyleSpan[] spans = ((Spanned) title).getSpans(0, title.length(), StyleSpan.class);
        // Reads spans[0], so a title with no StyleSpan fails with ArrayIndexOutOfBoundsException
        // rather than an assertion.
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(R.id.navigation_check, navigation.getSelectedItemId());

        navigation.setSelectedItemId(R.id.navigation_key);
        TestApp.idle();
        // The default of -1 makes a missing value fail the check instead of passing as 0; the
        // value is read only after TestApp.idle.
        assertEquals(2, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_navigation), -1));

        // A fresh launch reads the stored tab, so it opens on the key tab instead of the check
        // tab.
        HomeActivity restarted = TestApp.launch();
        assertTrue(restarted.getSupportFragmentManager().findFragmentById(R.id.fragment_frameLayout) instanceof KeypadFragment);
        assertEquals(R.id.navigation_key, ((BottomNavigationView) restarted.findViewById(R.id.navigation)).getSelectedItemId());
    }
}
