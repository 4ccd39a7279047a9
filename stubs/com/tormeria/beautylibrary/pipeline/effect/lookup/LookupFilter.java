// Stand-in for the renderer's colour lookup filter (GL rendering is not part of this project): it keeps
// the lookup data it is built from, and logs the image's path; no shader.
package com.tormeria.beautylibrary.pipeline.effect.lookup;

import android.util.Log;

import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;
import com.tormeria.beautylibrary.pipeline.effect.lookup.model.LookupData;

import org.json.JSONObject;

public class LookupFilter extends RenderNode {
    private final LookupData lookupData;
    private final JSONObject settings;

    public LookupFilter(RenderEngine engine, LookupData lookupData, JSONObject settings) {
        super(engine);
        this.lookupData = lookupData;
        this.settings = settings;
        Log.d(TAG, "LookupFilter " + lookupData.lookupPath);
    }
}
