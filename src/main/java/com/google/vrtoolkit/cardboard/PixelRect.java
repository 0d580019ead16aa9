package com.google.vrtoolkit.cardboard;

/**
 * Integer rectangle with an eye position.
 */
class PixelRect {
  /**
   * Edges and eye position are integer pixels, unlike the float EyeViewport.
   */
  public int left;
  public int top;
  public int right;
  public int bottom;
  public int eyeX;
  public int eyeY;
  final DistortionConfig owner;

  PixelRect(DistortionConfig owner) {
    this.owner = owner;
  }

}
