package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayer (the Unity Android host), with only the members the plug-ins use.
 * Whoever plays the host sets currentActivity; each message a plug-in sends to a game object is
 * printed and kept in {@link #messages}.
 */
public class UnityPlayer {

	/** The game's Activity; the host sets it. */
	public static Activity currentActivity;

	/** Every message sent so far, oldest first, each as {gameObject, method, message}. */
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", \"" + message + "\")");
		messages.add(new String[] { gameObject, method, message });
	}
}
