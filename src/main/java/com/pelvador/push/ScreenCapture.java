/*
 * Mirrors the screen through a MediaProjection virtual display into an ImageReader, converts each
 * RGBA image to YUV 4:2:0 semi-planar through native calls, and hands frames to a
 * DataReceivedListener at a paced rate. Two threads meet at frameQueue. The image listener runs on
 * callbackHandler's looper and writes converted frames, while captureThread reads them at roughly
 * frameRate and delivers them with a wall-clock timestamp. startCapture starts the thread and then
 * the reader and display. stopCapture releases them and ends the pacing loop, after which the
 * instance cannot be started again.
 */
package com.pelvador.push;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.util.Log;

import com.pelvador.jni.PelvadorLiveApi;
import com.pelvador.player.Constants;
import com.pelvador.push.listener.DataReceivedListener;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenCapture implements CaptureSource {
    private final static String TAG = "VHScreenCapture";
    private DataReceivedListener dataListener;
    private MediaProjection mediaProjection;

    /**
     * Set by stopCapture to end the pacing loop in captureThread.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Guards against starting captureThread twice, since a Thread can run only once.
     */
    private AtomicBoolean capturing = new AtomicBoolean(false);
    private VirtualDisplay virtualDisplay = null;
    private byte[] rgbaBuffer = null;
    private byte[] rowBuffer = null;
    private byte[] yuvBuffer = null;
    private byte[] frameBuffer = null;
    private CircleQueue frameQueue = null;
    private Thread captureThread;
    private int screenWidth;
    private int screenHeight;
    private ImageReader imageReader;
    private Constants.State state = Constants.State.IDLE;
    private Handler callbackHandler;
    private int frameRate;

    public ScreenCapture(final StreamConfig streamConfig, MediaProjection mediaProjection) {
        this.screenWidth = streamConfig.getWidth();
        this.screenHeight = streamConfig.getHeight();
        this.frameRate = streamConfig.frameRate;
        this.mediaProjection = mediaProjection;
        // new Handler() binds to the constructing thread's Looper, so the constructor must run on
        // a thread that has one; image callbacks run there.
        callbackHandler = new Handler();
        // Buffers are sized once from the configured resolution: at 1280x720 that is 3,686,400
        // bytes for RGBA (4 per pixel) and 1,382,400 for YUV (1.5 per pixel).
        rgbaBuffer = new byte[screenWidth * screenHeight * 4];
        yuvBuffer = new byte[screenWidth * screenHeight * 3 / 2];
        frameBuffer = new byte[screenWidth * screenHeight * 3 / 2];
        frameQueue = new CircleQueue(3);
        captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Milliseconds per frame, one less than the exact period; at 15 fps this is 1000 /
                // 15 - 1 = 65. A frameRate of 0 makes this division throw when the thread starts.
                long SPF = 1000 / frameRate - 1;
                long lastTS = 0;
                long targetTS = 0;
                long now = 0;
                long last = 0;
                while (!stopped.get()) {
                    now = System.currentTimeMillis();
                    // lastTS sums real elapsed time and targetTS adds one frame period per pass,
                    // so the sleep below makes up the gap. The first pass only records the time,
                    // and later passes sleep about 65 ms each at 15 fps.
                    if (last != 0) {
                        lastTS += (now - last);
                        targetTS += SPF;
                    }
                    // A frame is delivered only when the queue read reports one; otherwise the
                    // pass just sleeps.
                    if (frameQueue.read(frameBuffer)) {
                        if (dataListener != null) {
                            dataListener.onDataReceived(frameBuffer, System.currentTimeMillis());
                        }
                    }
                    long wait = targetTS - lastTS;
                    if (wait > 0) {
                        try {
                            Thread.sleep(wait);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    last = now;
                }
            }
        });
    }

    @Override
    public void init(StreamConfig streamConfig) {

    }

    @Override
    public void setOnDataReceivedListener(DataReceivedListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public int startCapture() {
        int result = -1;
        switch (state) {
            case IDLE:
            case STOP:
                // state never becomes START here, so a second call while capturing falls into this
                // branch and returns 2.
                if (!capturing.get()) {
                    captureThread.start();
                    // The reader must exist before the virtual display, which renders into the
                    // reader's surface.
                    setupImageReader();
                    createVirtualDisplay();
                    capturing.set(true);
                } else {
                    result = 2;
                    Log.e(TAG, "video capture start failed,please check camera permission");
                }

                break;
            case END:
                result = 1;
                Log.e(TAG, "status error:videoCapture already released");
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public int releaseCapture() {
        // Frees the display, projection and reader but leaves captureThread running; stopCapture
        // calls this and then ends the thread.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        if(imageReader!=null){
            imageReader.close();
        }
        return -1;
    }

    @Override
    public int stopCapture() {
        releaseCapture();
        stopped.set(true);
        capturing.set(false);
        // END is final: any later startCapture returns 1.
        state = Constants.State.END;
        return -1;
    }

    @Override
    public boolean setEnable(boolean enabled) {
        // The argument is ignored, so screen capture cannot be muted or paused this way.
        return false;
    }

    private void setupImageReader() {
        // At most three images may be held at once; each callback closes its image in the finally
        // block so the reader does not run out.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, 1, 3);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = null;
                try {
                    // Takes the newest image and drops older queued ones, so slow conversion skips
                    // frames rather than falling behind.
                    image = imageReader.acquireLatestImage();
                    if (image != null) {
                        Image.Plane[] planes = image.getPlanes();
                        if (planes[0].getBuffer() == null) {
                            return;
                        }
                        int width = imageReader.getWidth();
                        int height = imageReader.getHeight();
                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        // These are the extra bytes at the end of each row. For example, width
                        // 1280, pixelStride 4 and rowStride 5184 give 5184 - 5120 = 64 bytes of
                        // padding per row.
                        int rowPadding = rowStride - pixelStride * width;
                        ByteBuffer buffer;
                        buffer = planes[0].getBuffer();
                        if (rowPadding > 0) {
                            // Allocated once from the first padded buffer's capacity and reused
                            // for later frames.
                            if (rowBuffer == null) {
                                rowBuffer = new byte[buffer.capacity()];
                            }
                            buffer.get(rowBuffer);
                            // The padded plane is copied whole, and the native call packs it into
                            // rgbaBuffer without the padding.
                            PelvadorLiveApi.ConvertABGRPlaneToData(rowBuffer, rgbaBuffer, width, height, pixelStride, rowPadding);
                        } else {
                            // Without padding, the plane holds width * height * 4 bytes and is
                            // copied straight in.
                            buffer.get(rgbaBuffer);
                        }
                        PelvadorLiveApi.ConvertABGR8888ToYUV420SP(rgbaBuffer, yuvBuffer, width, height);
                        // Both conversion buffers are reused for every image, and the queue holds
                        // the frames handed to the pacing thread.
                        frameQueue.write(yuvBuffer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (image != null) {
                        image.close();
                    }
                }
            }
        },callbackHandler);
    }

    private void createVirtualDisplay() {

        // Uses density 1 and passes no callback or handler; the display's size matches the reader,
        // so images need no scaling.
        virtualDisplay = mediaProjection.createVirtualDisplay("VHScreenCapture-display",
                screenWidth, screenHeight, 1,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                imageReader.getSurface(), null, null);

    }

}
