package com.google.vrtoolkit.cardboard;

/**
 * Settings of the lens distortion pass shared by the mesh and the viewports; vignetteEnabled fades
 * the picture out at the viewport edges.
 */
public class DistortionConfig {
  public boolean vignetteEnabled = true;

  /** Limits v to min..max. */
  public static float clamp(float v, float min, float max) {
    // If min > max the result is min; e.g. clamp(5, 3, 1) gives 3.
    return Math.max(min, Math.min(max, v));
  }
}
