// Stand-in for the live SDK's camera preview, com.pelvador.push.VHVideoCaptureView (camera and GL
// preview are devices this build has not). A plain dark view that keeps the camera settings the
// screen sets: switchCamera() flips between camera 0 (back) and 1 (front) and returns the new id,
// changeFlash(on) returns the flash state now in force, setFilterEnable, setBeautyLevel and
// setCameraDrawMode store their values, release() turns the flash off.
package com.pelvador.push;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VHVideoCaptureView extends FrameLayout {
    private int cameraId = 0;
    private boolean flashOn = false;
    private boolean filterEnabled = true;
    private int beautyLevel = 0;
    private int drawMode = 0;

    public VHVideoCaptureView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public VHVideoCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public int switchCamera() {
        cameraId = cameraId == 0 ? 1 : 0;
        // The flash does not follow a camera switch.
        flashOn = false;
        return cameraId;
    }

    public boolean changeFlash(boolean on) {
        flashOn = on;
        return flashOn;
    }

    public void setFilterEnable(boolean enable) {
        filterEnabled = enable;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setCameraDrawMode(int mode) {
        drawMode = mode;
    }

    public void release() {
        flashOn = false;
    }
}
