/*
 * Four compile-time int constants; readers inline the values, so changes need recompiling those
 * readers.
 */
package app.resources;

/**
 * Resource id constants.
 */
public final class DrawableIds {

  public static final int drawableOne = 2130837505;
  public static final int drawableTwo = 2130837506;
  public static final int drawableThree = 2130837526;
  public static final int drawableFour = 2130837527;
}
