/*
 * A GPU beauty pipeline on a RenderEngine. initialize creates the engine, an optional
 * SurfaceTexture and the filter nodes. Each frame method makes the engine current, lets
 * prepareChain run queued tasks and lazily build inputNode → optional filters → outputNode, then
 * wires an entry processor into inputNode and outputNode into an exit processor. Changes that
 * alter the chain, such as setFilter, are queued with enqueue and take effect at the next
 * prepareChain, which rebuilds whenever chainBuilt has been cleared. The NV21 frame methods save
 * the caller's GL bindings first and restore them afterwards. release tears everything down so
 * initialize can run again.
 */
package com.tormeria.beautylibrary.pipeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;

import com.tormeria.beautylibrary.pipeline.effect.adjust.BlurFilter;
import com.tormeria.beautylibrary.pipeline.effect.adjust.BrightnessFilter;
import com.tormeria.beautylibrary.pipeline.effect.adjust.ContrastFilter;
import com.tormeria.beautylibrary.pipeline.effect.adjust.SaturationFilter;
import com.tormeria.beautylibrary.pipeline.effect.lookup.LookupFilter;
import com.tormeria.beautylibrary.pipeline.effect.lookup.model.LookupData;
import com.tormeria.beautylibrary.pipeline.effect.overlay.OverlayFilter;
import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;
import com.tormeria.beautylibrary.pipeline.core.rotation.RotationMode;
import com.tormeria.beautylibrary.pipeline.core.processor.ColorFilter;
import com.tormeria.beautylibrary.pipeline.core.processor.ToneFilter;
import com.tormeria.beautylibrary.pipeline.core.processor.ShapeFilter;
import com.tormeria.beautylibrary.pipeline.core.processor.FaceLiftFilter;
import com.tormeria.beautylibrary.pipeline.core.processor.EyeFilter;
import com.tormeria.beautylibrary.pipeline.core.processor.MakeupFilter;
import com.tormeria.beautylibrary.pipeline.core.processor.SmoothFilter;
import com.tormeria.beautylibrary.pipeline.core.processor.WhitenFilter;
import com.tormeria.beautylibrary.pipeline.core.processor.SharpenFilter;
import com.tormeria.beautylibrary.manager.BeautyManager;
import com.tormeria.beautylibrary.render.filter.ksyFilter.KsyFilter;
import com.tormeria.beautylibrary.resource.ResourceHelper;
import com.tormeria.beautylibrary.resource.ResourceParser;
import com.tormeria.beautylibrary.resource.model.ResourceItem;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class BeautyPipeline {
    /**
     * Decides whether blur, contrast and brightness join the chain. It is read only when the chain
     * is rebuilt, so changing it has no effect until chainBuilt is cleared.
     */
    private boolean beautyEnabled = false;
    /**
     * Like beautyEnabled, this is read only during a chain rebuild, and it adds both Ksy filters
     * at the ends of the chain.
     */
    private boolean ksyEnabled;
    private boolean initialized;
    private Context context;
    /**
     * Created in initialize and filled by enqueue from any thread. It is drained on the render
     * thread at the start of each prepareChain.
     */
    private LinkedList<Runnable> pendingTasks;
    private RenderEngine engine;
    private SurfaceTexture surfaceTexture;
    private SmoothFilter smoothFilter;
    private SharpenFilter sharpenFilter;
    private WhitenFilter whitenFilter;
    private ShapeFilter shapeFilter;
    private FaceLiftFilter faceLiftFilter;
    private ColorFilter colorFilter;
    private ToneFilter toneFilter;
    private EyeFilter eyeFilter;
    private MakeupFilter makeupFilter;
    private RenderNode inputNode;
    private RenderNode outputNode;
    private KsyFilter ksyFilter;
    private KsyFilter ksyOutputFilter;
    private BlurFilter blurFilter;
    private ContrastFilter contrastFilter;
    private BrightnessFilter brightnessFilter;
    private SaturationFilter saturationFilter;
    private OverlayFilter overlayFilter;
    private LookupFilter lookupFilter;
    /**
     * Holds the GL bindings that captureGlState saves and bindOutput puts back.
     */
    private int[] savedFramebuffer = new int[1];
    private int[] savedRenderbuffer = new int[1];
    private int[] savedViewport = new int[4];
    /**
     * The number of vertex attribute indices probed, 0 through 4.
     */
    private int attributeCount = 5;
    private ArrayList<Integer> enabledAttributes;
    /**
     * The current order of filters between inputNode and outputNode.
     */
    private List<RenderNode> renderChain;
    /**
     * When false, the next prepareChain rebuilds and relinks the chain. Lookup changes and release
     * clear it.
     */
    private boolean chainBuilt = false;
    /**
     * Set by whichever frame method runs first after initialize, and cleared only by release. The
     * entry and exit processors are therefore wired once per lifetime.
     */
    private boolean chainWired = false;
    private int pendingIndex;

    public void setKsyEnabled(boolean enabled) {
        this.ksyEnabled = enabled;
    }


    public void setBrightness(int value) {
        // Maps a step value to an intensity by dividing by 9. For example, 9 gives 1.0 and 4 gives
        // about 0.444. Before initialize the filter is null and the call is ignored.
        float intensity = value * 1.0f / 9;
        if (brightnessFilter != null) {
            brightnessFilter.setIntensity(intensity);
        }
    }

    public void setBlur(int value) {
        // Uses the same division by 9 as setBrightness, for example 3 → 0.333.
        float intensity = value * 1.0f / 9;
        if (blurFilter != null) {
            blurFilter.setIntensity(intensity);
        }
    }


    public boolean isInitialized() {
        return initialized;
    }

    public void setContrast(int value) {
        // Uses the same division by 9, for example 0 → 0.0.
        float intensity = value * 1.0f / 9;
        if (contrastFilter != null) {
            contrastFilter.setIntensity(intensity);
        }
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Runs queued tasks in arrival order on the calling thread, under the lock enqueue takes; it
     * must be called only after initialize, because pendingTasks is created there.
     */
    protected void runPendingTasks() {
        synchronized (BeautyPipeline.class) {
            // Tasks run first-in first-out while the lock is held, so an enqueue from another
            // thread waits until the whole drain finishes.
            while (!pendingTasks.isEmpty()) {
                pendingTasks.removeFirst().run();
            }
        }
    }

    public void captureGlState() {
        // Saves the bindings current after makeCurrent, so that bindOutput can restore them once
        // the pipeline has drawn.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, savedFramebuffer, 0);
        GLES20.glGetIntegerv(GLES20.GL_RENDERBUFFER_BINDING, savedRenderbuffer, 0);

        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, savedViewport, 0);

        // The list is cleared on each capture, so only indices enabled right now are re-enabled
        // later. It requires initialize, because enabledAttributes is created there.
        enabledAttributes.clear();
        for (int i = 0; i < attributeCount; ++i) {
            int[] isEnabled = new int[1];
            GLES20.glGetVertexAttribiv(i, GLES20.GL_VERTEX_ATTRIB_ARRAY_ENABLED, isEnabled, 0);
            if (isEnabled[0] != 0) {
                enabledAttributes.add(i);
            }
        }
    }

    public void initialize(final Context context, final boolean underWifi) {
        // A second call is a no-op until release clears initialized.
        if (initialized) {
            return;
        }
        this.context = context;
        pendingTasks = new LinkedList<>();
        enabledAttributes = new ArrayList<>(attributeCount);
        engine = new RenderEngine();
        // With underWifi true and an EGL context already current on this thread, no SurfaceTexture
        // is attached. In every other case one is created with texture name 0 and attached.
        if (underWifi) {
            if (EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
                surfaceTexture = new SurfaceTexture(0);
                engine.attachSurface(surfaceTexture);
            }
        } else {
            surfaceTexture = new SurfaceTexture(0);
            engine.attachSurface(surfaceTexture);
        }

        // The shared BeautyManager is initialized only once across pipelines.
        if (!BeautyManager.getInstance().isInitialized()) {
            BeautyManager.getInstance().initialize();
        }

        // Every node is built against the same engine. lookupFilter is not created here and is
        // made only by a task queued from setFilter.
        smoothFilter = new SmoothFilter(engine);
        sharpenFilter = new SharpenFilter(engine);
        whitenFilter = new WhitenFilter(engine);
        shapeFilter = new ShapeFilter(engine);
        faceLiftFilter = new FaceLiftFilter(engine);
        colorFilter = new ColorFilter(engine);
        toneFilter = new ToneFilter(engine);
        eyeFilter = new EyeFilter(engine);
        makeupFilter = new MakeupFilter(engine);
        inputNode = new RenderNode(engine);
        outputNode = new RenderNode(engine);
        ksyFilter = new KsyFilter(engine);
        ksyOutputFilter = new KsyFilter(engine);
        blurFilter = new BlurFilter(engine, context);
        contrastFilter = new ContrastFilter(engine);
        brightnessFilter = new BrightnessFilter(engine);
        saturationFilter = new SaturationFilter(engine);
        overlayFilter = new OverlayFilter(engine);
        // Set last, after every node exists.
        initialized = true;
    }

    public void setPendingIndex(int index) {
        this.pendingIndex = index;
    }

    /**
     * Sizes the chain from the frame's width and height.
     */
    public void processFrameMakeup(final byte[] nv21, int textureId, int quality, int width, int height) {
        // makeCurrent runs before captureGlState, so the saved bindings are those of the context
        // that is current once the engine is.
        engine.makeCurrent();
        captureGlState();
        prepareChain(true, width, height);
        if (!chainWired) {
            // Gives the route eyeFilter → inputNode → chain → outputNode → makeupFilter.
            eyeFilter.addTarget(inputNode);
            outputNode.addTarget(makeupFilter);
            chainWired = true;
        }
        makeupFilter.prepareOutput(nv21, textureId, quality, textureId);
        eyeFilter.processFrame(nv21, textureId, quality, textureId);
        // Puts back the caller's framebuffer, renderbuffer, viewport and attribute state saved
        // above.
        bindOutput();
    }

    /**
     * A texture path with the route smoothFilter → chain → whitenFilter. Unlike the NV21 methods,
     * it neither saves nor restores GL state. It returns the texture id that whitenFilter
     * produced.
     */
    public int renderWithWhiten(int textureId, int width, int height, boolean resetAnimation) {
        engine.makeCurrent();
        prepareChain(false, width, height);
        if (!chainWired) {
            smoothFilter.addTarget(inputNode);
            outputNode.addTarget(whitenFilter);
            chainWired = true;
        }
        whitenFilter.prepareOutput(textureId, width, height, resetAnimation);
        smoothFilter.processTexture(textureId, width, height);
        return whitenFilter.getOutputTexture();
    }

    public void bindOutput() {
        // Restores the values from the latest captureGlState. Attributes are only re-enabled; any
        // that the pipeline enabled beyond those are left on.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, savedFramebuffer[0]);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, savedRenderbuffer[0]);

        GLES20.glViewport(savedViewport[0], savedViewport[1], savedViewport[2], savedViewport[3]);

        for (int i = 0; i < enabledAttributes.size(); ++i) {
            GLES20.glEnableVertexAttribArray(enabledAttributes.get(i));
        }
    }


    /**
     * Gives the route shapeFilter → inputNode → chain → outputNode → faceLiftFilter.
     */
    public void processFrameShape(final byte[] nv21, int textureId, int quality, int width, int height) {
        engine.makeCurrent();
        captureGlState();
        prepareChain(true, width, height);
        if (!chainWired) {
            shapeFilter.addTarget(inputNode);
            outputNode.addTarget(faceLiftFilter);
            chainWired = true;
        }
        faceLiftFilter.prepareOutput(nv21, textureId, quality, textureId);
        shapeFilter.processFrame(nv21, textureId, quality, textureId);
        bindOutput();
    }

    public void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
    }

    /**
     * Unlike the integer setters, the value is passed to the filter as-is, without division by 9.
     */
    public void setSaturation(float saturation) {
        if (saturationFilter != null) {
            saturationFilter.setIntensity(saturation);
        }
    }

    /**
     * Requires initialize, because the processors are dereferenced without null checks. The
     * entry-side processors receive targetRotation unchanged.
     */
    public void setRotation(RotationMode targetRotation) {
        smoothFilter.setRotation(targetRotation);
        shapeFilter.setRotation(targetRotation);
        colorFilter.setRotation(targetRotation);
        eyeFilter.setRotation(targetRotation);

        // the output side turns the opposite way for left and right rotations
        RotationMode swappedRotation;
        // For example, Left becomes Right and Right becomes Left; every other mode passes through
        // unchanged.
        if (targetRotation == RotationMode.kMHGPUImageRotateLeft) {
            swappedRotation = RotationMode.kMHGPUImageRotateRight;
        } else if (targetRotation == RotationMode.kMHGPUImageRotateRight) {
            swappedRotation = RotationMode.kMHGPUImageRotateLeft;
        } else {
            swappedRotation = targetRotation;
        }
        sharpenFilter.setRotation(swappedRotation);
        faceLiftFilter.setRotation(swappedRotation);
        toneFilter.setRotation(swappedRotation);
        makeupFilter.setRotation(swappedRotation);
    }

    /**
     * Releases every GL object with this engine's context current and then clears initialized so
     * initialize can run again, with a chain that is built and wired anew.
     */
    public void release() {
        // A null engine means the pipeline was never initialized or was already released, so a
        // repeated release does nothing.
        if (engine != null) {
            // Making the engine current first means the GL objects are deleted in the context that
            // created them.
            engine.makeCurrent();
            smoothFilter.destroy();
            sharpenFilter.release();
            whitenFilter.release();
            shapeFilter.destroy();
            faceLiftFilter.release();
            colorFilter.destroy();
            toneFilter.release();
            eyeFilter.destroy();
            makeupFilter.release();
            inputNode.destroy();
            outputNode.destroy();
            if (ksyFilter != null) {
                ksyFilter.destroy();
            }

            if (ksyOutputFilter != null) {
                ksyOutputFilter.destroy();
            }

            if (blurFilter != null) {
                blurFilter.destroy();
            }
            if (contrastFilter != null) {
                contrastFilter.destroy();
            }
            if (brightnessFilter != null) {
                brightnessFilter.destroy();
            }
            if (saturationFilter != null) {
                saturationFilter.destroy();
            }
            if (overlayFilter != null) {
                overlayFilter.destroy();
            }
            if (lookupFilter != null) {
                lookupFilter.destroy();
                // lookupFilter is nulled so a later initialize starts without one. The other nodes
                // are simply replaced by initialize.
                lookupFilter = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            // The engine is released only after every node built on it.
            engine.release();
            engine = null;
            chainBuilt = false;
            chainWired = false;
            // initialize recreates pendingTasks, so tasks still queued at this point are never
            // run.
            initialized = false;
        }
    }

    public void setOverlay(Bitmap bitmap) {
        if (overlayFilter == null) {
            return;
        }
        overlayFilter.setBitmap(bitmap);
    }

    public Bitmap readPixels(int width, int height) {
        // Each pixel takes 4 bytes of RGBA, so 720×1280 needs 3,686,400 bytes. The pixels are read
        // from the framebuffer currently bound, starting at the origin.
        ByteBuffer pixelBuffer = ByteBuffer.allocate(width * height * 4);
        GLES20.glReadPixels(0, 0, width, height,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        bitmap.copyPixelsFromBuffer(pixelBuffer);
        Matrix matrix = new Matrix();
        // glReadPixels returns rows bottom-up, so the bitmap is flipped vertically to put the
        // first row at the top.
        matrix.setScale(1, -1);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

    }

    /**
     * The same as the four-argument overload with resetAnimation fixed to true.
     */
    public int renderWhiten(int textureId, int width, int height) {
        engine.makeCurrent();
        prepareChain(false, width, height);
        if (!chainWired) {
            smoothFilter.addTarget(inputNode);
            outputNode.addTarget(whitenFilter);
            chainWired = true;
        }
        whitenFilter.prepareOutput(textureId, width, height, true);
        smoothFilter.processTexture(textureId, width, height);
        return whitenFilter.getOutputTexture();
    }

    public int renderWhiten(int textureId, int width, int height, boolean resetAnimation) {
        engine.makeCurrent();
        prepareChain(false, width, height);
        if (!chainWired) {
            smoothFilter.addTarget(inputNode);
            outputNode.addTarget(whitenFilter);
            chainWired = true;
        }
        whitenFilter.prepareOutput(textureId, width, height, resetAnimation);
        smoothFilter.processTexture(textureId, width, height);
        return whitenFilter.getOutputTexture();
    }

    /**
     * Gives the route colorFilter → inputNode → chain → outputNode → toneFilter.
     */
    public void processFrameColor(final byte[] nv21, int textureId, int quality, int width, int height) {
        engine.makeCurrent();
        captureGlState();
        prepareChain(true, width, height);
        if (!chainWired) {
            colorFilter.addTarget(inputNode);
            outputNode.addTarget(toneFilter);
            chainWired = true;
        }
        toneFilter.prepareOutput(nv21, textureId, quality, textureId);
        colorFilter.processFrame(nv21, textureId, quality, textureId);
        bindOutput();
    }

    private void prepareChain(boolean colorOutput, int width, int height) {
        // Queued tasks run first, so a lookup change that clears chainBuilt is already part of the
        // rebuild on this same frame.
        runPendingTasks();
        if (!chainBuilt) {
            // Old links are dropped before the nodes are relinked, so no node keeps a stale
            // target.
            if (inputNode != null) {
                inputNode.clearTargets();
            }

            if (renderChain != null && renderChain.size() > 0) {
                for (RenderNode node : renderChain) {
                    node.clearTargets();
                }
                renderChain.clear();
            }

            renderChain = new ArrayList<>();

            // The resulting order is Ksy input, blur/contrast/brightness, saturation, lookup,
            // overlay, then Ksy output. After initialize, saturation and overlay are always
            // present.
            if (ksyEnabled && ksyFilter != null) {
                renderChain.add(ksyFilter);
            }

            if (beautyEnabled) {
                if (blurFilter != null) {
                    renderChain.add(blurFilter);
                }
                if (contrastFilter != null) {
                    renderChain.add(contrastFilter);
                }
                if (brightnessFilter != null) {
                    renderChain.add(brightnessFilter);
                }
            }


            if (saturationFilter != null) {
                renderChain.add(saturationFilter);
            }

            if (lookupFilter != null) {
                renderChain.add(lookupFilter);
            }

            if (overlayFilter != null) {
                renderChain.add(overlayFilter);
            }

            if (ksyEnabled && ksyOutputFilter != null) {
                renderChain.add(ksyOutputFilter);
            }

            if (ksyEnabled && ksyFilter != null) {
                ksyFilter.setSize(width, height);
            }
            if (ksyEnabled && ksyOutputFilter != null) {
                ksyOutputFilter.setSize(width, height);
            }

            // These calls are unguarded, so prepareChain needs initialize first. Sizes are applied
            // only on a rebuild, so a change in frame size alone does not resize these filters.
            blurFilter.setSize(width, height);
            contrastFilter.setSize(width, height);
            brightnessFilter.setSize(width, height);
            saturationFilter.setSize(width, height);

            if (lookupFilter != null) {
                lookupFilter.setSize(width, height);
            }

            // link input -> chain filters in order -> output
            if (inputNode != null) {
                inputNode.clearTargets();

                // For example, the chain [saturation, overlay] links input → saturation → overlay
                // → output. An empty chain links input straight to output.
                if (renderChain.size() > 0) {
                    inputNode.addTarget(renderChain.get(0));
                    for (int i = 0; i < renderChain.size() - 1; i++) {
                        renderChain.get(i).addTarget(renderChain.get(i + 1));
                    }
                    renderChain.get(renderChain.size() - 1).addTarget(outputNode);
                } else {
                    inputNode.addTarget(outputNode);
                }
            }

            chainBuilt = true;
        }
    }

    protected void enqueue(Runnable runnable) {
        // Locks on the class, as runPendingTasks does while it drains the queue.
        synchronized (BeautyPipeline.class) {
            // The queue is created in initialize, so enqueue cannot be used before that.
            pendingTasks.addLast(runnable);
        }
    }

    public void setFilter(final int index) {
      // context is set only by initialize, so setFilter calls made earlier are dropped.
      if (context==null){
          return;
      }
        // 1000 removes the lookup filter
        if (index == 1000) {
            enqueue(new Runnable() {
                public void run() {
                    if (lookupFilter != null) {
                        lookupFilter.destroy();
                        lookupFilter = null;
                        // chainBuilt is cleared only when a filter was actually removed, so
                        // removing nothing causes no rebuild.
                        chainBuilt = false;
                    }
                }
            });
            return;
        }
        // An index with no resource item returns without queuing anything, so the current lookup
        // filter stays.
        ResourceItem item = ResourceHelper.getResourceData(index);
        if (item == null) {
            return;
        }
        String baseDir = ResourceHelper.getColorFilterResourceDirectory(context);
        String targetPath = baseDir + File.separator + item.getName();
        LookupData data = null;
        try {
            // A parse failure is printed and leaves data null. The branch below then removes any
            // current lookup filter.
            data = ResourceParser.parseLookupData(targetPath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data == null) {
            enqueue(new Runnable() {
                public void run() {
                    if (lookupFilter != null) {
                        lookupFilter.destroy();
                        lookupFilter = null;
                        chainBuilt = false;
                    }
                }
            });
            return;
        }

        // A final copy is made so the anonymous task can capture it.
        final LookupData lookupData = data;
        enqueue(new Runnable() {
            public void run() {
                // After release the engine is null, and the task then does nothing.
                if (engine != null) {
                    if (lookupFilter != null) {
                        lookupFilter.destroy();
                        lookupFilter = null;
                    }
                    // The filter is created on the thread that drains the queue, replacing the old
                    // one, and the cleared flag makes the next rebuild put it after saturation.
                    lookupFilter = new LookupFilter(engine, lookupData, lookupData.settings);
                    chainBuilt = false;
                }
            }
        });
    }
}
