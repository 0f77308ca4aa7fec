package app.engine.core.capture.metering;

/**
 * Metering / focus-area settings; CameraConfig makes a fresh one per config and hands it out live
 * through getMetering().
 */
public class MeteringConfig {
}
