package util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour of a colour resource, through ContextCompat so that every API level gives the themed
 * value.
 */
public final class ResourceColors {

    private ResourceColors() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
