/*
 * Robolectric tests of BadgeUtils working with BadgeDrawable. They check where a badge's bounds
 * land, how attaching and detaching hooks it to the anchor or to a parent's foreground, and how
 * badge states survive a save and restore. Each badge is built by the helper from a colour alone.
 */
package badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.internal.ParcelableSparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BadgeUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private BadgeDrawable badge(int color) {
        return BadgeDrawable.create(context, new BadgeDrawable.BadgeSavedState(color));
    }

    @Test
    public void attachDetachAndBoundsOnAnchorCorner() {
        FrameLayout parent = new FrameLayout(context);
        View anchor = new View(context);
        parent.addView(anchor);
        // Places the anchor at left 10, top 20 in the parent, 100 wide and 50 tall; its drawing
        // rect is in its own coordinates.
        anchor.layout(10, 20, 110, 70);
        // Radius 4 dp at density 1, centred on the anchor's top-right corner (100, 0).
        BadgeDrawable overlaid = badge(Color.RED);
        BadgeUtils.attachBadge(overlaid, anchor, null);
        assertEquals(new Rect(96, -4, 104, 4), overlaid.getBounds());
        // Attaching sets the drawable's callback, and detaching clears it.
        assertNotNull(overlaid.getCallback());
        anchor.layout(10, 20, 50, 60);
        BadgeUtils.updateBadgeBounds(overlaid, anchor, null);
        // After the relayout to 40 wide the corner is (40, 0), so updateBadgeBounds gives 40 ± 4
        // by 0 ± 4.
        assertEquals(new Rect(36, -4, 44, 4), overlaid.getBounds());
        BadgeUtils.detachBadge(overlaid, anchor);
        assertNull(overlaid.getCallback());

        // In the parent's coordinates the corner is (50, 20).
        BadgeDrawable hosted = badge(Color.BLUE);
        BadgeUtils.attachBadge(hosted, anchor, parent);
        // 50 ± 4 by 20 ± 4, since the anchor now spans 10 to 50 horizontally and starts at 20.
        assertEquals(new Rect(46, 16, 54, 24), hosted.getBounds());
        // With a parent passed in, the badge becomes that parent's foreground, and detaching
        // removes it again.
        assertSame(hosted, parent.getForeground());
        BadgeUtils.detachBadge(hosted, anchor);
        assertNull(parent.getForeground());
    }

    @Test
    public void saveAndRestoreKeepKeysAndStates() {
        SparseArray<BadgeDrawable> badges = new SparseArray<>();
        badges.put(3, badge(Color.RED));
        badges.put(7, badge(Color.GREEN));
        badges.get(7).setAlpha(128);
        SparseArray<BadgeDrawable> restored = BadgeUtils.createBadgeDrawables(context, BadgeUtils.saveBadgeStates(badges));
        assertEquals(2, restored.size());
        for (int key : new int[] {3, 7}) {
            // assertSame, not assertEquals: restoring reuses each saved state object, so keys and
            // states match one for one.
            assertSame(badges.get(key).getSavedState(), restored.get(key).getSavedState());
        }
        // Alpha lives in the saved state, so the 128 set before saving reappears after restoring.
        assertEquals(128, restored.get(7).getAlpha());

        badges.put(5, null);
        // A null badge makes saving throw, and a null state makes restoring throw, rather than
        // either being skipped.
        assertThrows(IllegalArgumentException.class, () -> BadgeUtils.saveBadgeStates(badges));
        ParcelableSparseArray states = new ParcelableSparseArray();
        states.put(1, null);
        assertThrows(IllegalArgumentException.class, () -> BadgeUtils.createBadgeDrawables(context, states));
    }
}
