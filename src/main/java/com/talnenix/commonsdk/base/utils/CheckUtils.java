/*
 * Tests whether a class can be loaded by name. Any Throwable, including a missing class or a
 * failing static initialiser, yields false.
 */
package com.talnenix.commonsdk.base.utils;

public class CheckUtils {

    /**
     * 判断类是否存在(插件是否集成)
     */
    public static boolean checkClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
