/*
 * Reads a filter folder's config.json whole, parses it as UTF-8 JSON and returns a LookupData with
 * the folder joined to the lookup value as its image path, plus the settings object.
 */
package com.tormeria.beautylibrary.resource;

import com.tormeria.beautylibrary.pipeline.effect.lookup.model.LookupData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a colour-filter folder: config.json names the lookup image and holds its settings.
 */
public class ResourceParser {
    private static final String CONFIG_FILE = "config.json";

    public static LookupData parseLookupData(String folder) throws IOException, JSONException {
        File config = new File(folder, CONFIG_FILE);
        byte[] bytes = new byte[(int) config.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(config))) {
            in.readFully(bytes);
        }
        JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
        // getString and getJSONObject throw JSONException if the key is absent or of the wrong
        // type.
        return new LookupData(folder + File.separator + json.getString("lookup"),
                json.getJSONObject("settings"));
    }
}
