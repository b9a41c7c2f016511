/*
 * Places badge drawables on views and saves and restores them by key. A badge is sized to its
 * anchor view's drawing rectangle. It is then shown either as the foreground of a custom parent or
 * in the view's overlay. The overlay path depends on LEGACY_SDK, which is fixed once at class
 * load. createBadgeDrawables and saveBadgeStates convert in opposite directions between drawables
 * and their saved states, keeping the same integer keys.
 */
package badge;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.internal.ParcelableSparseArray;

public class BadgeUtils
{
    /**
     * True below API 18 (JELLY_BEAN_MR2), the level at which View.getOverlay appeared, so legacy
     * devices cannot use the overlay path.
     */
    public static final boolean LEGACY_SDK;

    /**
     * Bounds must be set before updateBadgeCoordinates, which positions the badge relative to the
     * given frame layout.
     */
    public static void updateBadgeBounds(final BadgeDrawable badgeDrawable, final View view, final FrameLayout frameLayout) {
        final Rect rect = new Rect();
        view.getDrawingRect(rect);
        badgeDrawable.setBounds(rect);
        badgeDrawable.updateBadgeCoordinates(view, frameLayout);
    }

    /**
     * Center (10, 20) with halves 5 and 3 gives (5, 17, 15, 23). The casts truncate toward zero.
     */
    public static void setRectFromCenter(final Rect rect, final float centerX, final float centerY, final float halfWidth, final float halfHeight) {
        rect.set((int)(centerX - halfWidth), (int)(centerY - halfHeight), (int)(centerX + halfWidth), (int)(centerY + halfHeight));
    }

    /**
     * Bounds are refreshed first, so the badge is sized correctly whichever attach path follows.
     */
    public static void attachBadge(final BadgeDrawable badgeDrawable, final View view, final FrameLayout frameLayout) {
        updateBadgeBounds(badgeDrawable, view, frameLayout);
        if (badgeDrawable.getCustomBadgeParent() != null) {
            badgeDrawable.getCustomBadgeParent().setForeground(badgeDrawable);
        }
        else {
            // Without a custom parent on a legacy device there is nowhere to draw the badge, so
            // this throws instead of calling the missing overlay API.
            if (BadgeUtils.LEGACY_SDK) {
                throw new IllegalArgumentException("Trying to reference null customBadgeParent");
            }
            view.getOverlay().add(badgeDrawable);
        }
    }

    public static void detachBadge(final BadgeDrawable badgeDrawable, final View view) {
        // A null badge is ignored, so detaching something never attached is harmless.
        if (badgeDrawable == null) {
            return;
        }
        // Mirrors attachBadge: a badge added to the overlay is removed from it, and a badge shown
        // as a foreground is cleared from its parent.
        if (!BadgeUtils.LEGACY_SDK && badgeDrawable.getCustomBadgeParent() == null) {
            view.getOverlay().remove(badgeDrawable);
        }
        else {
            badgeDrawable.getCustomBadgeParent().setForeground(null);
        }
    }

    /**
     * The result is presized to the number of states and keeps each key, so a badge comes back
     * under the key it was saved with.
     */
    public static SparseArray<BadgeDrawable> createBadgeDrawables(final Context context, final ParcelableSparseArray states) {
        final SparseArray<BadgeDrawable> sparseArray = new SparseArray<>(states.size());
        for (int i = 0; i < states.size(); ++i) {
            final int keyAt = states.keyAt(i);
            final BadgeDrawable.BadgeSavedState badgeSavedState = (BadgeDrawable.BadgeSavedState)states.valueAt(i);
            // A null entry throws at once instead of producing a half-restored array.
            if (badgeSavedState == null) {
                throw new IllegalArgumentException("BadgeDrawable's savedState cannot be null");
            }
            sparseArray.put(keyAt, BadgeDrawable.create(context, badgeSavedState));
        }
        return sparseArray;
    }

    /**
     * Inverse of createBadgeDrawables; a null drawable throws instead of saving a gap.
     */
    public static ParcelableSparseArray saveBadgeStates(final SparseArray<BadgeDrawable> sparseArray) {
        final ParcelableSparseArray states = new ParcelableSparseArray();
        for (int i = 0; i < sparseArray.size(); ++i) {
            final int keyAt = sparseArray.keyAt(i);
            final BadgeDrawable badgeDrawable = sparseArray.valueAt(i);
            if (badgeDrawable == null) {
                throw new IllegalArgumentException("badgeDrawable cannot be null");
            }
            states.put(keyAt, badgeDrawable.getSavedState());
        }
        return states;
    }

    static {
        LEGACY_SDK = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2);
    }
}
