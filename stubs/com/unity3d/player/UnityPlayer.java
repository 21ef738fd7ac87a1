package com.unity3d.player;

/**
 * Stand-in for Unity's player: Unity is not to be had here. It only prints each message the SDK
 * sends to the game.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
