/*
 * Wraps one native player handle and forwards playback calls to MediaManager's static native
 * methods using it. The handle comes from the DataSource in prepare, which runs at construction
 * and on every setDataSource. When the handle changes, cached controls and the listener
 * registration are reset, waiting listeners are registered and the stored surface is applied.
 * Listeners live in a set guarded by its own lock; a native registration is made when a listener
 * meets a positive handle and dropped when the last listener leaves. deallocate releases the
 * handle and removes the player from MediaManager's list.
 */
package org.ixnelix.media;

import android.util.Log;
import android.view.Surface;

import java.util.HashSet;
import java.util.Iterator;

import org.davic.net.Locator;

class PlayerImpl implements Player
{
	private static final String TAG = "playerImpl";
	private DataSource ds = null;
	private AudioControl ac = null;
	private VideoControl vc = null;
	private AudioLanguageControl alc = null;
	private SubtitleLanguageControl slc = null;
	/**
	 * Zero means no handle yet, and -1 is set after a successful deallocate. The forwarding
	 * methods pass this value without checking it, but registration only happens for positive
	 * values.
	 */
	private int nativePlayer = 0;
	/**
	 * Zero means no native listener registration; any nonzero value comes from
	 * registPlayerListener.
	 */
	private int regHandle = 0;
    private final HashSet listeners = new HashSet();
    /**
     * Kept so that prepare can apply it to each new handle.
     */
    private Surface surface;
	
	/**
	 * An existing resource is reused only when the given data source already marks one as
	 * available.
	 */
	PlayerImpl(DataSource ds){
    	Log.d(TAG,"^^^^create PlayerImpl.....");
		this.ds = ds;
		prepare(ds!=null && ds.resourceAvailable);
    	Log.d(TAG,"^^^^after create PlayerImpl......");
	}

	int getNativePlayer() {
		return nativePlayer;
	}

	/**
	 * With no handle yet, the surface is only stored, and prepare applies it later.
	 */
	public void setSurface(Surface surface){
		this.surface = surface;
		if (nativePlayer != 0) {
			Log.d(TAG, "^^^^setSurface........");
		     MediaManager.setSurface(nativePlayer, this.surface);
		}else {
			Log.d(TAG, "^^^^nativePlayer is null");
		}
	}

	/**
	 * A listener that adds or removes listeners while being notified changes the set but not the
	 * copy used for this round.
	 */
	void sendMediaEvent(PlayerEvent event) {
        PlayerListener[] l = null;
        // copy the listeners so they are notified outside the lock
        synchronized (listeners) {
            l = new PlayerListener[listeners.size()];
            Iterator i = listeners.iterator();
            for (int j = 0; j < l.length && i.hasNext(); j++)
                l[j] = (PlayerListener) i.next();
        }
        for (int k = 0; k < l.length; k++)
            l[k].OnPlayerEvent(event);
	}

	/**
	 * When the handle is not yet positive, registration waits until prepare sees listeners. Adding
	 * a listener again does not register twice, because regHandle is then already nonzero.
	 */
	public void addListener(PlayerListener listener)
	  throws IllegalStateException{
		synchronized (listeners) {
            listeners.add(listener);
            // The first listener added while a native player exists registers it once.
            if(listeners.size() > 0 && this.nativePlayer>0 && regHandle == 0){
                regHandle = MediaManager.registPlayerListener(this.nativePlayer);
            }
        }

		if(regHandle == 0){
		}
	}

	/**
	 * Once the set is empty and the handle is positive, unregistration runs and regHandle returns
	 * to zero, whichever listener was removed.
	 */
	public void removeListener(PlayerListener listener)
	  throws IllegalStateException{
		synchronized(listeners){
            listeners.remove(listener);
            // Native unregistration happens only when the last listener goes.
            if(listeners.size() <= 0 && this.nativePlayer>0){
                MediaManager.unregistPlayerListener(this.nativePlayer,regHandle);
                regHandle = 0;
            }
		}
	}

	public long getAbsoluteTimePosition(){
		return MediaManager.getAbsoluteTimePosition(this.nativePlayer);
	}

	/**
	 * Controls are built lazily with the handle current at that moment and then cached. prepare
	 * clears the cache when the handle changes, so the next call builds a control for the new
	 * handle.
	 */
	public AudioControl getAudioControl(){
		if(ac == null) {
			ac = new AudioControlImpl(nativePlayer);
		}
		return ac;
	}

	public AudioLanguageControl getAudioLanguageControl(){
		if(alc == null){
			alc = new AudioLanguageControlImpl(this.nativePlayer);
		}
		return alc;
	}

	public DataSource getDataSource(){
    	Log.d(TAG,"^^^^getDataSource");
		return ds;
	}

	public long getDuration(){
		return MediaManager.getDuration(this.nativePlayer);
	}

	public Locator getLocator(){
		if(ds != null){
			return ds.getLocator();
		}else{
			Log.e(TAG,"DataSource is null!");
		}
		return null;
	}

	public float getRate(){
		return MediaManager.getRate(this.nativePlayer);
	}

	public long getRelativeTimePosition(){
		return MediaManager.getRelativeTimePosition(this.nativePlayer);
	}

	public SubtitleLanguageControl getSubtitleLanguageControl(){
		if(slc == null){
			Log.d(TAG,"getSubtitleLanguageControl");
			slc = new SubtitleLanguageControlImpl(this.nativePlayer);
			Log.d(TAG,"after getSubtitleLanguageControl");
		}
		return slc;
	}

	public VideoControl getVideoControl(){
		if(vc == null){
			vc = new VideoControlImpl(this.nativePlayer);
		}
		return vc;
	}

	public void pause(){
		MediaManager.pause(this.nativePlayer);
	}

	public void resume(){
		MediaManager.resume(this.nativePlayer);
	}

	public void seek(long ms){
		MediaManager.seek(this.nativePlayer, ms);
	}

	public void setAbsoluteTimePosition(long time){
		MediaManager.setAbsoluteTimePosition(this.nativePlayer, time);
	}

	/**
	 * After ds.getResource, resourceId is taken as the handle. For example, if the player held 5
	 * and the source now reports 7, the controls and regHandle reset, nativePlayer becomes 7, any
	 * listeners register against 7 and the surface is set on 7.
	 */
	private void prepare(boolean reuseResource){
    	Log.d(TAG,"^^^^^prepare.");
		// With no data source, the current handle, controls and registration are left as they
		// were.
		if(ds == null) {
	    	Log.d(TAG,"no DataSource!!!");
			return;
		}
		ds.getResource(reuseResource);
		// A new handle gets its own controls and listener registration.
		if(ds.resourceId != nativePlayer){
			ac = null;
			vc = null;
			alc = null;
			slc = null;
			regHandle = 0;
		}
		this.nativePlayer = ds.resourceId;
		// Listeners added before this native handle existed are registered here.
		if(nativePlayer>0 && regHandle==0
				&& listeners.size()>0){
			regHandle = MediaManager.registPlayerListener(nativePlayer);
			if(regHandle == 0){
		    	Log.d(TAG,"Player: deferred Listener failed!");

			}
		}
		// The stored surface is applied whenever a handle exists.
		if(nativePlayer>0){
	    	MediaManager.setSurface(nativePlayer, surface);
		}
	}

	/**
	 * If the current source holds a resource and the new source also marks one as available, the
	 * new source takes over the old handle, and prepare reuses it. In every other case where the
	 * old source holds a resource, the old source's locator is set to null.
	 */
	public void setDataSource(DataSource ds){
		Log.d(TAG,"^^^^setDataSource datasource");
		boolean reuseResource = false;
		if(this.ds != null && this.ds.resourceAvailable){
			if(ds!=null){
				if(!ds.resourceAvailable){
			    	Log.d(TAG,"^^^^setLocator null");
					this.ds.setLocator(null);
				}else{
			    	Log.d(TAG,"^^^^set reuseResource true");
					reuseResource = true;
					ds.resourceAvailable = this.ds.resourceAvailable;
					ds.resourceId = this.ds.resourceId;
				}
			}else{
		    	Log.d(TAG,"^^^^data ==null,setLocator null");
				this.ds.setLocator(null);
			}
		}
		this.ds = ds;
    	Log.d(TAG,"^^^^setDataSource call prepare...");
    	Log.d(TAG,"^^^^reuseResource==="+reuseResource);
		prepare(reuseResource);
	}

	/**
	 * Unlike the DataSource overload, a held resource is always handed to the new source and
	 * reused. This is also the only synchronized method in the class.
	 */
	public synchronized void setDataSource(Locator URL){
    	Log.d(TAG,"^^^^setDataSource Locator");
		boolean reuseResource = false;
		DataSource tempDS = new DataSource(URL);
		if(this.ds != null && this.ds.resourceAvailable){
			reuseResource = true;
			tempDS.resourceAvailable = this.ds.resourceAvailable;
			tempDS.resourceId = this.ds.resourceId;
		}
		this.ds = tempDS;
		prepare(reuseResource);
	}

	public void setRate(float rate){
		MediaManager.setRate(this.nativePlayer, rate);
	}

	public void setRelativeTimePosition(long ms){
		MediaManager.setRelativeTimePosition(this.nativePlayer, ms);
	}

	public void start(){
		MediaManager.start(this.nativePlayer);
	}

	/**
	 * The stop mode is read from the video control, which is created here if it does not exist
	 * yet.
	 */
	public void stop(){
		MediaManager.stop(this.nativePlayer, getVideoControl().getStopMode());
	}

	/**
	 * Listeners are cleared only when a registration existed. The handle becomes -1 only when the
	 * native deallocate returns 0. The player is still removed from MediaManager's list on any
	 * result, so it stops receiving events either way.
	 */
	public void deallocate(){
		if(listeners.size() > 0 && regHandle != 0){
            MediaManager.unregistPlayerListener(nativePlayer,regHandle);
            listeners.clear();
		}

		int result = MediaManager.deallocate(this.nativePlayer);
		if(result == 0){
			this.nativePlayer = -1;
			this.regHandle = 0;
			if(ds != null){
				ds.resourceAvailable = false;
			}
		}
		MediaManager.notifyPlayerRelease(this);
	}

	/**
	 * If the source still marks its resource as available at collection time, its locator is set
	 * to null.
	 */
	protected void finalize()
	  throws Throwable
	{
		if(ds!=null && ds.resourceAvailable){
			ds.setLocator(null);
		}
		super.finalize();
	}

	/**
	 * The native return value is discarded, so callers cannot tell whether the frame was saved.
	 */
	public void getVidFrameToPicture(String filePath)
	{
		MediaManager.getVidFrameToPicture(nativePlayer, filePath);
	}
}
