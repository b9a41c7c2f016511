/*
 * Holds the list of ad sources passed to the constructor; the list is the only constructor
 * argument it keeps.
 */
package adloader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import adsize.Dimensions;

import java.util.List;

import app.mediation.AdSource;

public class AdLoaderConfig
{
    private final List<AdSource> adSources;
    
    public AdLoaderConfig(@RecentlyNonNull final Context context, @RecentlyNonNull final List<AdSource> list, @RecentlyNonNull final Bundle bundle, final Dimensions size) {
        // The caller's list is stored by reference, so later changes to it show through here.
        this.adSources = list;
    }
}
