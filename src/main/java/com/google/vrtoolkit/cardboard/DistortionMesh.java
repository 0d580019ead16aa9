package com.google.vrtoolkit.cardboard;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Builds a grid mesh that distorts the rendered image for the lenses. Each vertex holds a
 * position, a vignette factor and per-channel texture coordinates; the mesh is uploaded to
 * GL vertex and index buffers.
 */
class DistortionMesh {
  public static final int FLOAT_BYTES = Float.SIZE / Byte.SIZE;
  public static final int SHORT_BYTES = Short.SIZE / Byte.SIZE;
  /**
   * Nine floats per vertex: position (2), vignette (1), then red, green and blue texture
   * coordinates (2 each), so one vertex is 36 bytes.
   */
  public static final int FLOATS_PER_VERTEX = 9;
  public static final int VERTEX_BYTES = FLOATS_PER_VERTEX * FLOAT_BYTES;
  public static final int POSITION_OFFSET = 0 * FLOAT_BYTES;
  public static final int POSITION_SIZE = 2;
  /**
   * Unlike POSITION_OFFSET, these offsets count floats, not bytes; the constructor adds them to a
   * float array index.
   */
  public static final int VIGNETTE_OFFSET = 2;
  public static final int VIGNETTE_SIZE = 1;
  public static final int RED_UV_OFFSET = 3;
  public static final int GREEN_UV_OFFSET = 5;
  public static final int BLUE_UV_OFFSET = 7;
  public static final int UV_SIZE = 2;
  /** Number of grid vertices along the X (horizontal) axis. */
  public static final int GRID_WIDTH = 40;
  /** Number of grid vertices along the Y (vertical) axis. */
  public static final int GRID_HEIGHT = 40;
  /** Margin over which the vignette fades out, divided by the undistortion scale per vertex. */
  public static final float EDGE_MARGIN = 1f * 0.05f;

  final DistortionConfig distortion;
  public int vertexBufferId;
  public int indexBufferId;
  public int indexCount;

  DistortionMesh(DistortionConfig distortion, DistortionCurve redCurve, DistortionCurve greenCurve,
        DistortionCurve blueCurve, float screenWidth, float screenHeight, float xEyeOffset,
        float yEyeOffset, float textureWidth, float textureHeight, float xTextureOffset,
        float yTextureOffset, float viewportX, float viewportY, float viewportWidth,
        float viewportHeight, boolean vFlip) {
    this.distortion = distortion;
    float viewportMaxX = viewportX + viewportWidth;
    float viewportMaxY = viewportY + viewportHeight;
    vertexBufferId = -1;
    indexBufferId = -1;
    // Vertex fields:
    // 0-1: position (2 floats, X and Y, scaled to [-1..1] for the viewport)
    // 2: vignette (1 float)
    // 3-4: red (2 floats, S and T)
    // 5-6: green (2 floats, S and T)
    // 7-8: blue, the undistorted grid coordinate (2 floats, S and T)
    float[] vertices = new float[GRID_WIDTH * GRID_HEIGHT * FLOATS_PER_VERTEX];
    int nextVertex = 0;
    for (int y = 0; y < GRID_HEIGHT; y++) {
      for (int x = 0; x < GRID_WIDTH; x++, nextVertex += FLOATS_PER_VERTEX) {
        // Grid points are regularly spaced over the viewport, in texture coordinates
        float uTextureCoord = x / (GRID_WIDTH - 1f);
        float vTextureCoord = y / (GRID_HEIGHT - 1f);
        // Maps the grid fraction into the viewport's share of the texture, e.g. x=39 of 40 with
        // viewport 0..500 of a 1000-wide texture gives uTexture 0.5.
        float uTexture = uTextureCoord * (viewportWidth / textureWidth) + viewportX / textureWidth;
        float vTexture = vTextureCoord * (viewportHeight / textureHeight) + viewportY / textureHeight;
        float xInEyeCoord = uTexture * textureWidth - xTextureOffset;
        float yInEyeCoord = vTexture * textureHeight - yTextureOffset;
        float radiusInTextureCoord =
                (float) Math.sqrt(xInEyeCoord * xInEyeCoord + yInEyeCoord * yInEyeCoord);
        // A radius of zero would divide by zero, so the center vertex keeps scale 1.
        float distortionScaleUndistort =
                radiusInTextureCoord > 0 ?
                        blueCurve.inverse(radiusInTextureCoord) / radiusInTextureCoord : 1f;
        // The blue curve's inverse places each vertex on screen so that the blue channel samples
        // the regular grid point unchanged.
        float xDistort = xInEyeCoord * distortionScaleUndistort;
        float yDistort = yInEyeCoord * distortionScaleUndistort;
        float xDistortViewport = xDistort + xEyeOffset;
        float yDistortViewport = yDistort + yEyeOffset;
        float xNdc = xDistortViewport / screenWidth;
        float yNdc = yDistortViewport / screenHeight;
        float radiusInEyeCoord = radiusInTextureCoord * distortionScaleUndistort;
        // Red and green sample with their own forward curves from the same screen radius, which
        // offsets each channel's sampling for its own distortion.
        float distortionScaleGreen =
                radiusInEyeCoord > 0 ? greenCurve.forward(radiusInEyeCoord) : 1f;
        float xTexGreen = (xDistort * distortionScaleGreen + xTextureOffset) / textureWidth;
        float yTexGreen =
                (distortionScaleGreen * yDistort + yTextureOffset) / textureHeight;
        float distortionScaleRed =
                radiusInEyeCoord > 0 ? redCurve.forward(radiusInEyeCoord) : 1f;
        float xTexRed = (xDistort * distortionScaleRed + xTextureOffset) / textureWidth;
        float yTexRed = (yDistort * distortionScaleRed + yTextureOffset) / textureHeight;
        // The vignette fades out within a margin around the viewport edges.
        float marginInEyeCoord = EDGE_MARGIN / distortionScaleUndistort;
        float xInTextureCoord = xInEyeCoord + xTextureOffset;
        float distToPlaneX = xInTextureCoord - DistortionConfig.clamp(xInTextureCoord,
                viewportX + marginInEyeCoord, viewportMaxX - marginInEyeCoord);
        float yInTextureCoord = yInEyeCoord + yTextureOffset;
        float distToPlaneY = yInTextureCoord - DistortionConfig.clamp(yInTextureCoord,
                viewportY + marginInEyeCoord, viewportMaxY - marginInEyeCoord);
        float distToPlane = (float) Math.sqrt(distToPlaneX * distToPlaneX
                + distToPlaneY * distToPlaneY);
        float vignette = 1f;
        if (distortion.vignetteEnabled) {
          // Distance outside the inset rectangle divided by the margin, clamped to 0..1 and then
          // inverted: 1 inside, falling to 0 at the viewport edge.
          vignette = DistortionConfig.clamp(distToPlane / marginInEyeCoord, 0, 1);
          vignette = 1f - vignette;
        }
        // Mirrors the texture coordinates vertically; positions are not changed.
        if (vFlip) {
          vTexture = 1f - vTexture;
          yTexRed = 1f - yTexRed;
          yTexGreen = 1f - yTexGreen;
        }
        // Maps the 0..1 screen fraction to normalized device coordinates -1..1.
        vertices[nextVertex + POSITION_OFFSET + 0] = xNdc * 2 - 1;
        vertices[nextVertex + POSITION_OFFSET + 1] = yNdc * 2 - 1;
        vertices[nextVertex + VIGNETTE_OFFSET] = vignette;
        vertices[nextVertex + RED_UV_OFFSET + 0] = xTexRed;
        vertices[nextVertex + RED_UV_OFFSET + 1] = yTexRed;
        vertices[nextVertex + GREEN_UV_OFFSET + 0] = xTexGreen;
        vertices[nextVertex + GREEN_UV_OFFSET + 1] = yTexGreen;
        vertices[nextVertex + BLUE_UV_OFFSET + 0] = uTexture;
        vertices[nextVertex + BLUE_UV_OFFSET + 1] = vTexture;
      }
    }
    // Indices for a triangle strip
    indexCount = (GRID_HEIGHT - 1) * GRID_WIDTH * 2 + (GRID_HEIGHT - 2);
    short[] indices = new short[indexCount];
    int nextIndex = 0;
    int nextVertexIndex = 0;
    // The strip snakes back and forth so consecutive rows share their end vertex and need no jump.
    for (int y = 0; y < GRID_HEIGHT - 1; y++) {
      if (y > 0) {
        // Repeat the last index to join this row to the previous one.
        indices[nextIndex] = indices[nextIndex - 1];
        nextIndex++;
      }
      for (int x = 0; x < GRID_WIDTH; x++) {
        if (x > 0) {
          // Even rows run left to right, odd rows right to left.
          if (y % 2 == 0) {
            nextVertexIndex++;
          } else {
            nextVertexIndex--;
          }
        }
        // Pair each vertex with the one in the row above it
        indices[nextIndex++] = (short)nextVertexIndex;
        // Indices are stored as shorts, so GRID_WIDTH * GRID_HEIGHT must stay within 32767.
        indices[nextIndex++] = (short)(nextVertexIndex + GRID_WIDTH);
      }
      // Move to the next row
      nextVertexIndex += GRID_WIDTH;
    }
    // Upload the data to GL buffers
    FloatBuffer vb = ByteBuffer.allocateDirect(vertices.length * FLOAT_BYTES)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
    // Resetting position to 0 lets glBufferData read from the start of the buffer.
    vb.put(vertices).position(0);
    ShortBuffer ib = ByteBuffer.allocateDirect(indices.length * SHORT_BYTES)
        .order(ByteOrder.nativeOrder()).asShortBuffer();
    ib.put(indices).position(0);
    int[] buffers = new int[2];
    GLES20.glGenBuffers(2, buffers, 0);
    vertexBufferId = buffers[0];
    indexBufferId = buffers[1];
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * FLOAT_BYTES, vb,
            GLES20.GL_STATIC_DRAW);
    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
    GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.length * SHORT_BYTES, ib,
            GLES20.GL_STATIC_DRAW);
    // Unbinds both buffers so later GL calls do not change this mesh.
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
  }
}
