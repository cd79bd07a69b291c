/*
 * Native bridge to the box's system values; the static block loads ngbj_jni once, when the class
 * is initialized, before any native method can run.
 */
package org.ixnelix.system.jzsysteminfo;

/**
 * The box's own system values, read from the device through native calls.
 */
public class JZSystemInfo
{
	static {
		System.loadLibrary("ngbj_jni");
	}

	public native String dvb_GetHardWareVersion();

	/** The NVM item at the given index, as raw bytes. */
	public native byte[] dvb_NVMReadAndroidSerial(int index);

	public native String dvb_GetSystemVersion();
}
