/*
 * Two compile-time int constants, copied into reading classes when they compile.
 */
package app.resources;

/**
 * Resource id constants.
 */
public final class LayoutIds {

  public static final int layoutOne = 2131427330;
  public static final int layoutTwo = 2131427352;
}
