/*
 * Four int constants 0 through 3, the same values DistortionParams.mergeFrom accepts for field 12.
 */
package com.google.vrtoolkit.cardboard.proto;

public interface LevelConstants {
  public static final int zero = 0;
  public static final int one = 1;
  public static final int two = 2;
  public static final int three = 3;
}
