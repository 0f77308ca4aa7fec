/*
 * Holds the camera settings as public mutable fields, with one shared instance in INSTANCE that
 * getInstance returns, though the public constructor still allows separate copies. Each
 * construction runs initDefaults, which assigns every instance field: 16:9 preview at 1280x720, 30
 * fps, mirrored, maximum focus weight and a fresh MeteringConfig. setAspectRatio and setMirrored
 * keep dependent fields in step, and setFocusWeight checks its range, but direct writes to the
 * public fields skip that coupling and checking.
 */
package app.camera.settings;

import app.camera.params.FlashState;
import app.camera.params.PictureSize;
import app.camera.params.PreviewCallbacks;
import app.camera.mode.AspectRatio;
import app.camera.mode.CaptureMode;
import app.engine.core.capture.metering.MeteringConfig;

/**
 * 相机全局配置对象
 */
public final class CameraConfig {

    /**
     * Created during class initialisation; the FOCUS_ constants declared further down are
     * compile-time constants, so initDefaults reads 1000 and 15000 here rather than zero.
     */
    public static final CameraConfig INSTANCE = new CameraConfig();

    /**
     * 默认宽度预览尺寸
     */
    public static final int PREVIEW_WIDTH_16_9 = 1280;

    /**
     * 默认高度预览尺寸
     */
    public static final int PREVIEW_HEIGHT_16_9 = 720;

    /**
     * 以下为4:3宽高参数
     */
    public static final int PREVIEW_WIDTH_4_3 = 1024;

    /**
     * 默认高度预览尺寸
     */
    public static final int PREVIEW_HEIGHT_4_3 = 768;


    /**
     * 默认帧率
     */
    public static final int DEFAULT_FRAME_RATE = 30;

    public static final int DEFAULT_JPEG_QUALITY = 100;

    public int previewWidth;
    public int previewHeight;
    public float previewRatio;
    public int frameRate;
    public boolean mirrored;
    public int displayOrientation;
    public int exposureCompensation;
    public boolean autoFocusEnabled;
    public boolean continuousAutoFocus;
    public boolean videoStabilization;
    public int colorEffect;
    public int rotation;
    public boolean hdrEnabled;
    public PictureSize pictureSize;
    public AspectRatio aspectRatio;
    public CaptureMode captureMode;
    public int flashMode;
    public boolean continuousFocus;
    public FlashState flashState;

    public boolean zoomEnabled;
    public int cameraId;
    public PreviewCallbacks previewCallbacks;

    // 是否开启触摸对焦
    public boolean touchFocusEnabled;
    public boolean faceDetectionEnabled;

    // 测光是否锁住
    public boolean autoExposureLock;
    public boolean meteringEnabled;
    public boolean meteringLocked;
    public boolean shutterPressed;
    public boolean recording;

    public MeteringConfig metering;

    /**
     * Ratios are height over width: 768/1024 = 0.75 and 720/1280 = 0.5625, matching the preview
     * size constants above.
     */
    public final static float RATIO_4_3 = 0.75F;
    public final static float RATIO_16_9 = 0.5625F;

    public CameraConfig() {
        initDefaults();
    }

    public static CameraConfig getInstance() {
        return INSTANCE;
    }

    private void initDefaults() {
        autoFocusEnabled = false;
        continuousFocus = false;
        aspectRatio = AspectRatio.Ratio_16_9;
        previewRatio = RATIO_16_9;
        frameRate = DEFAULT_FRAME_RATE;
        rotation = 0;
        previewWidth = CameraConfig.PREVIEW_WIDTH_16_9;
        previewHeight = CameraConfig.PREVIEW_HEIGHT_16_9;
        exposureCompensation = 0;
        flashMode = 0;
        hdrEnabled = false;
        colorEffect = 0;
        mirrored = true;
        displayOrientation = 0;
        autoExposureLock = false;
        // Focus weight starts at the top of the range that setFocusWeight accepts.
        focusWeight = FOCUS_MAX_WEIGHT;
        meteringEnabled = true;
        focusTimeout = FOCUS_TIMEOUT_MS;
        continuousAutoFocus = true;
        videoStabilization = false;
        recording = false;
        zoomEnabled = false;
        cameraId = -1;
        captureMode = CaptureMode.PICTURE;
        pictureSize = null;
        flashState = null;
        previewCallbacks = null;
        touchFocusEnabled = false;
        faceDetectionEnabled = false;
        meteringLocked = false;
        shutterPressed = false;
        // Each CameraConfig gets its own MeteringConfig, so separate instances never share
        // metering state.
        metering = new MeteringConfig();
    }

    /**
     * Only Ratio_16_9 selects 1280x720 with ratio 0.5625; any other value, including null, falls
     * to 1024x768 with ratio 0.75, while aspectRatio stores the argument unchanged.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (aspectRatio == AspectRatio.Ratio_16_9) {
            this.previewWidth = CameraConfig.PREVIEW_WIDTH_16_9;
            this.previewHeight = CameraConfig.PREVIEW_HEIGHT_16_9;
            previewRatio = RATIO_16_9;

        } else {
            this.previewWidth = PREVIEW_WIDTH_4_3;
            this.previewHeight = PREVIEW_HEIGHT_4_3;
            previewRatio = RATIO_4_3;
        }
    }

    /**
     * displayOrientation follows the flag: true gives 0 and false gives 1, so the two fields stay
     * paired only when set through this method.
     */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        if (mirrored) {
            displayOrientation = 0;
        } else {
            displayOrientation = 1;
        }
    }

    public static final int FOCUS_MAX_WEIGHT = 1000;
    public static final int FOCUS_TIMEOUT_MS = 15000;
    public int focusWeight;
    public int focusTimeout;

    /**
     * The accepted range is 0 to 1000 inclusive; for example 1000 is stored, while -1 or 1001
     * throw and leave the previous weight in place.
     */
    public void setFocusWeight(int focusWeight) {
        if (focusWeight < 0 || focusWeight > FOCUS_MAX_WEIGHT) {
            throw new IllegalArgumentException("focusWeight must be 0 ~ 1000");
        } else {
            this.focusWeight = focusWeight;
        }
    }


    /**
     * Hands back the object held in the field, so changes made through it are seen by everyone
     * using this config.
     */
    public MeteringConfig getMetering() {
        return metering;
    }
}
