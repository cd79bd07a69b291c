/*
 * Static mute controls backed by native code; the static block loads ngbj_jni when the class is
 * first initialized.
 */
package org.ixnelix.util.setting;

/**
 * Thin static wrappers over the native audio output mute.
 */
public class AudioSetting {

	public static native boolean isMute();

	public static native void mute();

	public static native void unMute();

	static {
		System.loadLibrary("ngbj_jni");
	}
}
