package com.dradero.ccpdz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dradero.ccpdz.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue #7: the two banners, hidden while loading fails and reloaded every 3 s. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    /** Uptimes at which the pending ad reloads (of every HomeActivity) on the main looper are due. */
    private static List<Long> reloads() {
        List<Long> due = new ArrayList<>();
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() != null && m.getCallback().getClass().getSimpleName().equals("ReloadAdsTask")) {
                due.add(m.getWhen());
            }
        }
        return due;
    }

    private static List<Integer> shown(Activity a) {
        return Arrays.asList(a.findViewById(R.id.ad_top).getVisibility(), a.findViewById(R.id.ad_bottom).getVisibility());
    }

    /** Shows both banners, idles up to the given uptime and returns their visibility. */
    private static List<Integer> shownUntil(Activity a, long uptime) {
        a.findViewById(R.id.ad_top).setVisibility(View.VISIBLE);
        a.findViewById(R.id.ad_bottom).setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
        return shown(a);
    }

    private static final List<Integer> SHOWN = Arrays.asList(View.VISIBLE, View.VISIBLE);
    private static final List<Integer> HIDDEN = Arrays.asList(View.GONE, View.GONE);

    @Test
    public void bannersHideReloadEvery3sThroughDemoAndLifecycle() {
        HomeActivity home = TestApp.launch();
        assertEquals(HIDDEN, shown(home));
        long due = reloads().get(0);
        assertEquals(1, reloads().size());
        assertEquals(SHOWN, shownUntil(home, due - 100));
        assertEquals(HIDDEN, shownUntil(home, due + 100));
        // Only one reload is pending, 3 s after the failure (frames move the clock on a little).
        long next = reloads().get(0);
        assertEquals(1, reloads().size());
        assertEquals(3000, next - due, 50);

        // The demo starts 1 s after the failed reload, with reloads due at next, next + 3 s, ...
        shownUntil(home, next - 2000);
        Toolbar toolbar = home.findViewById(R.id.toolBar);
        home.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_demo));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HIDDEN, shownUntil(home, next - 1900)); // hideAds
        // 25600 ms of demo and 800 ms more: it ends 0.4 s after the reload due at next + 24 s and
        // reloads both banners; its failure replaces the reload due at next + 27 s.
        shownUntil(home, next + 24100);
        assertEquals(HIDDEN, shownUntil(home, next + 25000));
        assertEquals(1, reloads().size());
        assertTrue(reloads().get(0) > next + 27000);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity other = controller.get();
        TestApp.idle();
        assertEquals(2, reloads().size());
        controller.pause();
        // Paused banners hold the answer of the reload 3 s on, so nothing hides them and no
        // reload is posted again; the first activity's reload stays.
        assertEquals(SHOWN, shownUntil(other, SystemClock.uptimeMillis() + 3100));
        assertEquals(1, reloads().size());
        controller.resume();
        TestApp.idle();
        assertEquals(HIDDEN, shown(other));
        assertEquals(2, reloads().size());
        controller.pause().stop().destroy();
        assertEquals(1, reloads().size());
    }
}
