// Stand-in for androidx.annotation.RecentlyNonNull: the nullness annotation the Android SDK's
// android.jar carries, which no served AndroidX artifact holds.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
