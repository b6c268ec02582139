/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): opens an offer's file in the
 * resource cache.
 */
package com.anythink.myoffer.resource;

import com.anythink.myoffer.storage.ResourceStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /** The cached file of the URL, or null when it is not cached. */
    public FileInputStream getInputStream(String url) {
        try {
            return ResourceStorage.isFileCached(url) ? new FileInputStream(new File(ResourceStorage.getCacheDirPath(), ResourceStorage.toKey(url) + ".0")) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
