/*
 * One no-argument callback for when the ad view is ready.
 */
package shared.tools.app.base.ad;

/**
 * Told when a native express ad has rendered into its container.
 */
public interface RenderCallback {

    void onReady();
}
