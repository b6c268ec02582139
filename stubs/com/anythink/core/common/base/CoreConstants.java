/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the names of its preferences
 * file and of its folders.
 */
package com.anythink.core.common.base;

public final class CoreConstants {
    public static final String PREFERENCE_NAME = "anythink_sdk";
    public static final String DIR_PREFIX = "anythink";
}
