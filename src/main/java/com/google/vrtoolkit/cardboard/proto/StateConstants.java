/*
 * Three int constants 0 through 2, the same values DistortionParams.mergeFrom accepts for field
 * 11.
 */
package com.google.vrtoolkit.cardboard.proto;

public interface StateConstants {
  public static final int zero = 0;
  public static final int one = 1;
  public static final int two = 2;
}
