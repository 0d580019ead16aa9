package com.google.vrtoolkit.cardboard;

/**
 * Radial lens distortion as a polynomial in r squared: forward(r) is the scale
 * 1 + k1*r^2 + k2*r^4 + ... that a point at radius r is moved by, inverse(r) is the radius that
 * distorts to r (found by the secant method).
 */
public class DistortionCurve {
  private final float[] coefficients;

  public DistortionCurve(float... coefficients) {
    this.coefficients = coefficients == null ? new float[0] : coefficients.clone();
  }

  /** Scale factor at radius r. */
  public float forward(float r) {
    float r2 = r * r;
    float factor = 1f;
    // power starts at r^2, so the i-th coefficient multiplies r^(2i+2); with no coefficients the
    // factor is 1.
    float power = r2;
    for (float k : coefficients) {
      factor += k * power;
      power *= r2;
    }
    return factor;
  }

  /** The undistorted radius whose distorted radius is r. */
  public float inverse(float r) {
    // Starting guesses around r; for r = 0 both are 0, the loop never runs and 0 is returned.
    float r0 = r / 0.9f;
    float r1 = r * 0.9f;
    float dr0 = r - r0 * forward(r0);
    for (int i = 0; i < 100 && Math.abs(r1 - r0) > 0.0001f; i++) {
      float dr1 = r - r1 * forward(r1);
      // Equal residuals would divide by zero in the secant step.
      if (dr1 == dr0) {
        break;
      }
      float r2 = r1 - dr1 * ((r1 - r0) / (dr1 - dr0));
      r0 = r1;
      r1 = r2;
      dr0 = dr1;
    }
    return r1;
  }
}
