// Stand-in for the renderer's face-tracking manager (face tracking is not part of this project): it only
// remembers that it was initialised.
package com.tormeria.beautylibrary.manager;

public class BeautyManager {
    private static final BeautyManager INSTANCE = new BeautyManager();
    private boolean initialized;

    public static BeautyManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        initialized = true;
    }
}
