/*
 * Holds one viewport rectangle and eye position as floats, tied to the DistortionConfig given at
 * construction.
 */
package com.google.vrtoolkit.cardboard;

/**
 * Viewport rectangle and eye position, in floating point.
 */
class EyeViewport {
  public float x;
  public float y;
  public float width;
  public float height;
  public float eyeX;
  public float eyeY;
  final DistortionConfig owner;

  EyeViewport(DistortionConfig owner) {
    this.owner = owner;
  }

  @Override
  public String toString() {
    // Prints one indented "name: value," line per field inside braces, with a comma after the last
    // one too.
    return "{\n"
        + "  x: " + x + ",\n"
        + "  y: " + y + ",\n"
        + "  width: " + width + ",\n"
        + "  height: " + height + ",\n"
        + "  eyeX: " + eyeX + ",\n"
        + "  eyeY: " + eyeY + ",\n"
        + "}";
  }
}
