package com.google.vrtoolkit.cardboard;

/**
 * Integer rectangle with an eye position and an additional X and Y offset.
 */
class PixelViewport extends PixelRect {
  /**
   * Extra X and Y offset on top of the PixelRect bounds.
   */
  public int offsetX;
  public int offsetY;
  final DistortionConfig parentConfig;

  PixelViewport(DistortionConfig owner) {
    super(owner);
    this.parentConfig = owner;
  }

}
