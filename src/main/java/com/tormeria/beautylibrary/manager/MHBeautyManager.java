package com.tormeria.beautylibrary.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.tormeria.beautylibrary.pipeline.BeautyPipeline;

/**
 * Facade the plug-in drives: owns one BeautyPipeline, maps the plug-in's levels onto it and runs
 * camera frames through it.
 */
public class MHBeautyManager {
    private final BeautyPipeline pipeline = new BeautyPipeline();
    /** Texture the pixel path hands the pipeline, made on the first pixel frame. */
    private int pixelTextureId;

    /**
     * @param underWifi passed to BeautyPipeline.initialize: use the caller's current EGL context
     *                  when there is one
     */
    public MHBeautyManager(Context context, boolean underWifi) {
        pipeline.initialize(context, underWifi);
        // Beauty is switched on here, and nothing in this class turns it off.
        pipeline.setBeautyEnabled(true);
    }

    public void setBrightness(int level) {
        pipeline.setBrightness(level);
    }

    public void setSkinSmooth(int level) {
        pipeline.setBlur(level);
    }

    public void setSkinWhiting(int level) {
        // Whitening drives the pipeline's contrast filter.
        pipeline.setContrast(level);
    }

    public void setSkinTenderness(int level) {
        // Divides by 9: level 9 gives saturation 1.0, level 2 about 0.22.
        pipeline.setSaturation(level / 9f);
    }

    public void setFilter(Bitmap bitmap) {
        pipeline.setOverlay(bitmap);
    }

    public void destroy() {
        pipeline.release();
    }

    public Result render(int type, int textureId, int width, int height, float[] matrix) {
        // type and matrix are ignored; the result is the pipeline's output texture rather than
        // textureId, and carries no pixels.
        return new Result(pipeline.renderWhiten(textureId, width, height), null);
    }

    public Result processPixels(int type, int quality, byte[] data, int width, int height) {
        // Needs a current GL context. The texture is made once and reused for every later pixel
        // frame, whatever its size.
        if (pixelTextureId == 0) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            pixelTextureId = textures[0];
        }
        pipeline.processFrameColor(data, pixelTextureId, quality, width, height);
        // Hands back the caller's array itself, not a copy; the engine test checks that the frame
        // keeps the same array.
        return new Result(pixelTextureId, data);
    }

    /** What a frame came out as: the output texture, and the pixels for the pixel path. */
    public static class Result {
        public final int textureId;
        public final byte[] data;

        Result(int textureId, byte[] data) {
            this.textureId = textureId;
            this.data = data;
        }
    }
}
