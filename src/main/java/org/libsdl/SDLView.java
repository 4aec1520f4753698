/*
 * Holds process-wide static state and declares native methods, bound through JNI, that tell native
 * code about surface resizes, surface changes and loss, and pause or resume.
 */
package org.libsdl;

import android.media.AudioTrack;
import android.view.Surface;

public class SDLView {

	public interface OnMessageHandler {
	};

	static boolean initialized = false;

	private static int displayMode = 1;

	public static Surface surface = null;

	/**
	 * Width, height and type go to native code unchanged.
	 */
	public static native void onNativeResize(int width, int height, int type);

	public static native void onNativeSurfaceChanged();

	public static native void onNativeSurfaceDestroyed();

	public static native void nativePause();

	public static native void nativeResume();

	static OnMessageHandler messageHandler = null;

	protected static AudioTrack audioTrack = null;

	private static boolean active = false;

}
