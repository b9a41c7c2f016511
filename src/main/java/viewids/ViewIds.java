/*
 * Holds two fixed integer view identifiers as compile-time constants.
 */
package viewids;

public final class ViewIds {
  public static final int firstViewId = 2131362037;

  public static final int secondViewId = 2131362435;
}
