package com.tormeria.beautylibrary.resource.model;

/**
 * One shipped resource, named by its folder.
 */
public class ResourceItem {
    /**
     * Folder name under color_filter, used as given.
     */
    private final String name;

    public ResourceItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
