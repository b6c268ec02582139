/*
 * Stand-in for the Unity engine's player (Unity is not rebuilt): the host activity it runs in, and
 * the messages that Java sends to the game's scripts, which are printed and kept in order.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Every message sent, as "gameObject.method(arg)".
     */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String message = gameObject + "." + method + "(" + arg + ")";
        messages.add(message);
        System.out.println("UnitySendMessage " + message);
    }
}
