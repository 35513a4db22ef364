package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Unity's player (the Unity engine is not rebuilt here). UnitySendMessage prints each
 * message as the game would receive it and keeps it, as "object.method text", for a reader.
 */
public class UnityPlayer {
    public static final List<String> sent = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + "." + method + " \"" + message + "\"");
        sent.add(object + "." + method + " " + message);
    }
}
