/*
 * Serves as the single entry point to the native media library. It loads the JNI library, starts
 * native initialization on a background thread, creates players and routes native events to them.
 * Each player it creates stays in a static vector until that player's deallocate calls
 * notifyPlayerRelease, and mediaEvent finds players there by native handle. The static native
 * methods each take a native player handle and are called from PlayerImpl rather than by clients.
 * A surface given to setVideoPlane is applied to players created afterwards.
 */
package org.ixnelix.media;

import android.util.Log;
import android.view.Surface;

import java.util.Vector;

import org.davic.net.Locator;

public class MediaManager {
	private static String TAG = "MediaManager";

    static {
        // The library must be loaded before any native method runs. initMediaNative then runs on
        // its own thread, so class loading does not wait for it, and native calls made immediately
        // afterwards can run before that initialization has finished.
        System.loadLibrary("ngbj_jni");
        Log.d(TAG, "call initmedianative================lk");
        (new Thread("MediaManager") { public void run() { initMediaNative(); }}).start();
    }

    /**
     * Receives an event together with the handle of the player it concerns, and drops a null
     * event. The vector is copied to an array first, so a listener that deallocates its player,
     * which removes it from the vector, does not disturb the loop. Every player whose handle
     * matches gets the event, so two players sharing one handle would both be notified.
     */
    private static void mediaEvent(PlayerEvent event, int nativePlayer) {
    	if(event == null)return;
		int len = players.size();
		if(len > 0){
			PlayerImpl[] snapshot = new PlayerImpl[0];
			snapshot = (PlayerImpl[]) players.toArray(snapshot);
			for(int i = 0;i<snapshot.length;i++){
				if(snapshot[i].getNativePlayer() == nativePlayer){
					snapshot[i].sendMediaEvent(event);
				}
			}
		}
    }

    private static native void initMediaNative();

    static native String[] listAvailableLanguages(int nativePlayer,int type);
    static native String selectDefaultLanguage(int nativePlayer,int type);
    static native int selectLanguage(int nativePlayer,int type,String lang);
    static native String getCurrentLanguage(int nativePlayer);
    static native int registPlayerListener(int nativePlayer);
    static native void unregistPlayerListener(int nativePlayer,int regHandle);
    static native float getRate(int nativePlayer);
    static native long getDuration(int nativePlayer);
    static native long getAbsoluteTimePosition(int nativePlayer);
    static native long getRelativeTimePosition(int nativePlayer);
    static native void pause(int nativePlayer);
    static native void resume(int nativePlayer);
    static native void seek(int nativePlayer,long ms);
    static native void setRate(int nativePlayer,float rate);
    static native void start(int nativePlayer);
    static native void stop(int nativePlayer,int stopMode);
    static native int deallocate(int nativePlayer);
    static native void setAbsoluteTimePosition(int nativePlayer,long ms);
    static native void setRelativeTimePosition(int nativePlayer,long ms);
    static native int preparePlayer(byte[] URL);

    static native int getVolume(int nativePlayer);
    static native boolean setVolume(int nativePlayer,int level);

    static native int closeVideo(int nativePlayer);
    static native int openVideo(int nativePlayer);
    static native boolean isVideoOpen(int nativePlayer);
    static native void resetBounds(int nativePlayer);
    static native int setBounds(int nativePlayer,int x,int y,int w,int h);
    static native int[] getBounds(int nativePlayer);

    static native int setClip(int nativePlayer,int x,int y,int w,int h);
    static native int[] getClip(int nativePlayer);

    static native int getStopMode(int nativePlayer);
    static native boolean setStopMode(int nativePlayer,int mode);

    static native int getAspectRatio(int nativePlayer);
    static native void setAspectRatio(int nativePlayer,int aspectRatio);

    static native void setMatchMethod(int nativePlayer,int matchMethod);
    static native int getMatchMethod(int nativePlayer);

    static native int selectStream(int nativePlayer,int streamType,int id);
    static native Stream[] listAvailableStreams(int nativePlayer,int streamType);
    static native Stream getCurrentStream(int nativePlayer,int streamType);

    static native boolean isSupportTrickMode(int nativePlayer);

    static native int setPlayerUrl(int nativePlayer, byte[] url);

    static native void setSurface(int nativePlayer, Surface surface);
    
    static native int getVidFrameToPicture(int nativePlayer, String path);

	/**
	 * Raw Vector of PlayerImpl, locked per call. Entries leave only through notifyPlayerRelease,
	 * so a player that is never deallocated stays here.
	 */
	private static Vector players = new Vector();

	private static MediaManager mm = null;

	private static Surface videoPlane = null;


	/**
	 * Stored statically for players created later; players that already exist keep whatever
	 * surface they had.
	 */
	public void setVideoPlane(Surface plane){
		videoPlane = plane;
	}
	/**
	 * A null data source is only logged. The player is still built, but it has no native handle
	 * until setDataSource supplies one.
	 */
	public Player createPlayer(DataSource dataSource) {
		if(dataSource == null) {
			Log.d(TAG,"^^^^MediaManager createPlayer dataSource null.");
		}
		PlayerImpl p = new PlayerImpl(dataSource);
		if(videoPlane != null){
			p.setSurface(videoPlane);
		}
		players.add(p);
		return p;
	}

	/**
	 * A non-null locator is wrapped in a new DataSource, while a null one gives a player with no
	 * data source, as in the other overload.
	 */
	public Player createPlayer(Locator URL) {
		DataSource ds = null;
		Log.d(TAG,"^^^^createPlayer.URL==null? "+(URL==null));
		if(URL != null){
			ds = new DataSource(URL);
		}
		PlayerImpl p = new PlayerImpl(ds);
		if(videoPlane != null){
			p.setSurface(videoPlane);
		}
		players.add(p);
		return p;
	}

	/**
	 * The instance is created during class initialization, so this never returns null once the
	 * class has loaded.
	 */
	public static MediaManager getInstance() {
		return mm;
	}

	static {
		mm = new MediaManager();
	}

	/**
	 * Called from PlayerImpl.deallocate; removing a player that is not in the vector does nothing.
	 */
	static void notifyPlayerRelease(Player p){
		players.remove(p);
	}
}
