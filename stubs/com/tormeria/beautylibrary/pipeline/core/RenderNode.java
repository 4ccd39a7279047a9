// Stand-in for the renderer's graph node (GL rendering is not part of this project): it keeps its
// targets and hands each frame on to them in the order linked, logging what it is handed.
package com.tormeria.beautylibrary.pipeline.core;

import android.util.Log;

import com.tormeria.beautylibrary.pipeline.core.rotation.RotationMode;

import java.util.ArrayList;
import java.util.List;

public class RenderNode {
    protected static final String TAG = "RenderNode";
    protected final RenderEngine engine;
    private final List<RenderNode> targets = new ArrayList<>();
    private RotationMode rotation = RotationMode.kMHGPUImageNoRotation;
    private int width;
    private int height;
    private float intensity;

    public RenderNode(RenderEngine engine) {
        this.engine = engine;
    }

    public void addTarget(RenderNode target) {
        targets.add(target);
    }

    public void clearTargets() {
        targets.clear();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        Log.d(TAG, getClass().getSimpleName() + " size " + width + "x" + height);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        Log.d(TAG, getClass().getSimpleName() + " intensity " + intensity);
    }

    public void setRotation(RotationMode rotation) {
        this.rotation = rotation;
        Log.d(TAG, getClass().getSimpleName() + " rotation " + rotation);
    }

    public void processTexture(int textureId, int width, int height) {
        Log.d(TAG, getClass().getSimpleName() + " frame " + textureId);
        for (RenderNode target : targets) {
            target.processTexture(textureId, width, height);
        }
    }

    public void destroy() {
        targets.clear();
    }

    public void release() {
        destroy();
    }
}
