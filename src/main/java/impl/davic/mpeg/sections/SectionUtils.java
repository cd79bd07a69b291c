/*
 * Static bridge to the native section filter functions in the ngbj_jni library. The forwarding
 * methods are one-line calls into the native side. reportSection and reportForceDisconnected carry
 * results back the other way, into SectionFilterGroupManager, which finds the filter that holds
 * the given id.
 */
package impl.davic.mpeg.sections;

import org.davic.mpeg.NotAuthorizedException;
import org.davic.mpeg.sections.ConnectionLostException;

public class SectionUtils {

	static {
		// Runs when the class is first initialized. If the library cannot be found, that first use
		// throws UnsatisfiedLinkError.
		System.loadLibrary("ngbj_jni");
	}
	
	/**
	 * attach compares this count with the number of ids it needs before it requests new filters.
	 */
	public static int getUnusedFilterNumber() {
		return native_getUnusedFilterNumber();
	}
	
	public static int requestFilter() {
		return native_requestFilter();
	}
	
	public static void releaseFilter( int filterId ) {
		native_releaseFilter(filterId);
	}
	
	public static void attachStream( int filterId, int tunerId, int streamId ) {
		native_attachStream(filterId, tunerId, streamId);
	}
	
	public static void detachStream( int filterId ) {
		native_detachStream(filterId);
	}
	
	public static void startFiltering( int filterId, int PID, int tableID, int offset, byte[] filterValue, byte[] filterMask, byte[] exFilterValue, byte[] exFilterMask )
	throws NotAuthorizedException, ConnectionLostException {
		// NotAuthorizedException and ConnectionLostException thrown by the native call pass
		// straight to the caller.
		native_startFiltering( filterId, PID, tableID, offset, filterValue, filterMask, exFilterValue, exFilterMask );
	}

	public static void stopFiltering( int filterId ) {
		native_stopFiltering(filterId);
	}
	
	/**
	 * Section bytes go to every matching filter, and each filter cuts them to its own sectionSize.
	 */
	public static void reportSection( int filterId, byte[] buf ) {
		SectionFilterGroupManager.reportSection( filterId, buf );
	}
	
	public static void reportForceDisconnected( int filterId ) {
		SectionFilterGroupManager.reportForceDisconnected( filterId );
	}
	

	private static native int native_getUnusedFilterNumber();
	private static native int native_requestFilter();
	private static native void native_releaseFilter( int filterId );
	private static native void native_attachStream( int filterId, int tunerId, int streamId );
	private static native void native_detachStream( int filterId );
	private static native void native_startFiltering( int filterId, int PID, int tableID, int offset, byte[] filterValue, byte[] filterMask, byte[] exFilterValue, byte[] exFilterMask )
	throws NotAuthorizedException, ConnectionLostException;
	private static native void native_stopFiltering( int filterId );
	
	
}
