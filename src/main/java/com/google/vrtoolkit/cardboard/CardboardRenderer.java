package com.google.vrtoolkit.cardboard;

import javax.microedition.khronos.egl.EGLConfig;

/** Glue between Cardboard world and a renderer. */
public interface CardboardRenderer {

  /** Set up rendering context. */
  void onSurfaceCreated(EGLConfig eglConfig);

  /** Called when the size of the target surface changes. */
  void onSurfaceChanged(int width, int height);

  /** Called when it's time to draw a frame. */
  void onDrawFrame();

  /** Called with the head transform and the transforms of both eyes. */
  @CardboardInternal
  void onHeadTransform(HeadTransform transform, EyeTransform left, EyeTransform right);

  /** Called when the renderer is given a new RenderConfig. */
  @CardboardInternal
  void onRenderConfigChanged(RenderConfig config);
}
