/*
 * Exposes video output settings as static native calls into the ngbj_jni library: the output
 * interface list and each interface's enabled state, picture match method, brightness, contrast,
 * saturation, output standard per output and transparency. Each setter has a matching getter, and
 * the Java side keeps no state of its own, so every value read comes from native code. The int
 * constants are plain codes passed to and returned from those calls.
 */
package org.ixnelix.util.setting;

public class VideoSetting {

	/**
	 * Interface names come back as strings, and the per-interface methods below take a String of
	 * the same kind; nothing here checks the name before it reaches native code.
	 */
	public static native String[] getOutputInterfaceList();

	public static native boolean getOutputInterfaceStatus(String vout);

	public static native void enableOutputInterface(String vout);

	public static native void disableOutputInterface(String vout);

	/**
	 * The method is passed as a raw int; the MATCH_METHOD codes follow, and no Java check rejects
	 * other values.
	 */
	public static native void setOutputMatchMethod(int method);

	/**
	 * Compile-time constants are copied into calling classes, so reading them does not initialise
	 * this class or load the native library.
	 */
	public static final int MATCH_METHOD_LETTER_BOX = 0x00000001;
	public static final int MATCH_METHOD_PAN_SCAN = 0x00000002;
	public static final int MATCH_METHOD_COMBINED = 0x00000003;
	public static final int MATCH_METHOD_IGNORE = 0x00000004;

	public static native int getOutputMatchMethod();

	/**
	 * Brightness, contrast and saturation each go through a set and get pair; the range each
	 * accepts is decided by native code, not checked here.
	 */
	public static native void setOutputBrightness(int brightness);
	
	public static native int getOutputBrightness();
	
	public static native void setOutputContrast(int contrast);
	
	public static native int getOutputContrast();
	
	public static native void setOutputSaturation(int saturation);
	
	public static native int getOutputSaturation();

	public final static int VOUT_SD = 1;
	public final static int VOUT_HD = 2;
	
	/**
	 * UnsupportedOperationException is unchecked, so callers are not made to catch it even though
	 * it is declared; the int result is returned from native code unchanged.
	 */
	public static native int setOutputStandard(int type, int standard) throws UnsupportedOperationException;

	/** 输出标准：未知 */
	public final static int VOUT_STANDARD_UNKNOWN = 0x00000000;
	/** 输出标准：NTSC-J */
	public final static int VOUT_STANDARD_NTSC_J = 0x00000065;
	/** 输出标准：NTSC-M */
	public final static int VOUT_STANDARD_NTSC_M = 0x00000066;
	/** 输出标准：NTSC-443 */
	public final static int VOUT_STANDARD_NTSC_443 = 0x00000067;
	/** 输出标准：PAL-B */
	public final static int VOUT_STANDARD_PAL_B = 0x000000d3;
	/** 输出标准：PAL-B1 */
	public final static int VOUT_STANDARD_PAL_B1 = 0x000000d4;
	/** 输出标准：PAL-D */
	public final static int VOUT_STANDARD_PAL_D = 0x000000d5;
	/** 输出标准：PAL-D1 */
	public final static int VOUT_STANDARD_PAL_D1 = 0x000000d6;
	/** 输出标准：PAL-G */
	public final static int VOUT_STANDARD_PAL_G = 0x000000d7;
	/** 输出标准：PAL-H */
	public final static int VOUT_STANDARD_PAL_H = 0x000000d8;
	/** 输出标准：PAL-I */
	public final static int VOUT_STANDARD_PAL_I = 0x000000d9;
	/** 输出标准：PAL-K */
	public final static int VOUT_STANDARD_PAL_K = 0x000000da;
	/** 输出标准：PAL-M */
	public final static int VOUT_STANDARD_PAL_M = 0x000000dc;
	/** 输出标准：PAL-N */
	public final static int VOUT_STANDARD_PAL_N = 0x000000dd;
	/** 输出标准：PAL-NC */
	public final static int VOUT_STANDARD_PAL_NC = 0x000000de;
	/** 输出标准：SECAM-B */
	public final static int VOUT_STANDARD_SECAM_B = 0x00000137;
	/** 输出标准：SECAM-D */
	public final static int VOUT_STANDARD_SECAM_D = 0x00000138;
	/** 输出标准：SECAM-G */
	public final static int VOUT_STANDARD_SECAM_G = 0x00000139;
	/** 输出标准：SECAM-I */
	public final static int VOUT_STANDARD_SECAM_I = 0x0000013a;
	/** 输出标准：SECAM-K */
	public final static int VOUT_STANDARD_SECAM_K = 0x0000013b;
	/** 输出标准：SMPTE274-1080i-50 */
	public final static int VOUT_STANDARD_SMPTE274_1080I_50 = 0x00006b08;
	/** 输出标准：SMPTE274-1080i-59.94 */
	public final static int VOUT_STANDARD_SMPTE274_1080I_59_94 = 0x00006b09;
	/** 输出标准：SMPTE274-1080i-60 */
	public final static int VOUT_STANDARD_SMPTE274_1080I_60 = 0x00006b0a;
	/** 输出标准：SMPTE274-1080p-23.98Hz */
	public final static int VOUT_STANDARD_SMPTE274_1080P_23_98 = 0x00006b12;
	/** 输出标准：SMPTE274-1080p-24Hz */
	public final static int VOUT_STANDARD_SMPTE274_1080P_24 = 0x00006b13;
	/** 输出标准：SMPTE274-1080p-25Hz */
	public final static int VOUT_STANDARD_SMPTE274_1080P_25 = 0x00006b14;
	/** 输出标准：SMPTE274-1080p-29.97Hz */
	public final static int VOUT_STANDARD_SMPTE274_1080P_29_97 = 0x00006b15;
	/** 输出标准：SMPTE274-1080p-30Hz */
	public final static int VOUT_STANDARD_SMPTE274_1080P_30 = 0x00006b16;
	/** 输出标准：SMPTE274-1080p-50Hz */
	public final static int VOUT_STANDARD_SMPTE274_1080P_50 = 0x00006b17;
	/** 输出标准：SMPTE274-1080p-59.94Hz */
	public final static int VOUT_STANDARD_SMPTE274_1080P_59_94 = 0x00006b18;
	/** 输出标准：SMPTE274-1080p-60Hz */
	public final static int VOUT_STANDARD_SMPTE274_1080P_60 = 0x00006b19;
	/** 输出标准：SMPTE295-1080i-50 */
	public final static int VOUT_STANDARD_SMPTE295_1080I_50 = 0x0000733c;
	/** 输出标准：SMPTE295-1080p-50Hz */
	public final static int VOUT_STANDARD_SMPTE295_1080P_50 = 0x00007346;
	/** 输出标准：SMPTE296-720p-23.98Hz */
	public final static int VOUT_STANDARD_SMPTE296_720P_23_98 = 0x000073aa;
	/** 输出标准：SMPTE296-720p-24Hz */
	public final static int VOUT_STANDARD_SMPTE296_720P_24 = 0x000073ab;
	/** 输出标准：SMPTE296-720p-25Hz */
	public final static int VOUT_STANDARD_SMPTE296_720P_25 = 0x000073ac;
	/** 输出标准：SMPTE296-720p-29.97Hz */
	public final static int VOUT_STANDARD_SMPTE296_720P_29_97 = 0x000073ad;
	/** 输出标准：SMPTE296-720p-30Hz */
	public final static int VOUT_STANDARD_SMPTE296_720P_30 = 0x000073ae;
	/** 输出标准：SMPTE296-720p-50Hz */
	public final static int VOUT_STANDARD_SMPTE296_720P_50 = 0x000073af;
	/** 输出标准：SMPTE296-720p-59.94Hz */
	public final static int VOUT_STANDARD_SMPTE296_720P_59_94 = 0x000073b0;
	/** 输出标准：SMPTE296-720p-60Hz */
	public final static int VOUT_STANDARD_SMPTE296_720P_60 = 0x000073b1;



	public static native int getOutputStandard(int output);

	/**
	 * Returns an array of codes for the given output; its length and order come from native code.
	 */
	public static native int[] getOutputStandards(int output);

	/**
	 * Transparency is one value for the whole output, since neither this method nor its getter
	 * takes an output argument.
	 */
	public static native void setOutputTransparency(int transparency);
	
	public static native int getOutputTransparency();
	
	static {
		// Runs on the first call of any native method here, before that call proceeds; if loading
		// fails the UnsatisfiedLinkError propagates and later uses of the class fail with
		// NoClassDefFoundError.
		System.loadLibrary("ngbj_jni");
	}	
}
