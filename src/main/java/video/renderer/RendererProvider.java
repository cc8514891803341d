/*
 * Declares two calls: createRenderers, which returns r_2, and getVideoRenderer.
 */
package video.renderer;

import N0.r_2;

public interface RendererProvider {
    public r_2 createRenderers();
    public VideoRenderer getVideoRenderer();
}
