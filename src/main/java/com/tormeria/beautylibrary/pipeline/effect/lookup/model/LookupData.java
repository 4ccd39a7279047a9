package com.tormeria.beautylibrary.pipeline.effect.lookup.model;

import org.json.JSONObject;

/**
 * A colour filter read from its folder: the lookup image's path and its settings.
 */
public class LookupData {
    /**
     * Folder plus config.json's lookup entry; it is not checked to exist.
     */
    public final String lookupPath;
    public final JSONObject settings;

    public LookupData(String lookupPath, JSONObject settings) {
        this.lookupPath = lookupPath;
        this.settings = settings;
    }
}
