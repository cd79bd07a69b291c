/*
 * Shared base of the player controls. It keeps the native player handle and a stream kind, and it
 * forwards the stream and language calls to MediaManager with that kind. Each subclass therefore
 * only chooses AUDIO, VIDEO or SUBTITLE and adds its own extra calls.
 */
package org.ixnelix.media;

/**
 * What the player controls share: the native handle and the kind of stream they handle, which the
 * stream and language natives take as their type.
 */
class MediaControlImpl {
	static final int AUDIO = 0;
	static final int VIDEO = 1;
	static final int SUBTITLE = 2;

	protected final int nativePlayer;
	private final int type;

	MediaControlImpl(int nativePlayer, int type) {
		this.nativePlayer = nativePlayer;
		this.type = type;
	}

	public Stream[] listAvailableStreams() {
		return MediaManager.listAvailableStreams(this.nativePlayer, type);
	}

	public Stream getCurrentStream() {
		return MediaManager.getCurrentStream(this.nativePlayer, type);
	}

	public int selectStream(int id) {
		return MediaManager.selectStream(this.nativePlayer, type, id);
	}

	public String[] listAvailableLanguages() {
		return MediaManager.listAvailableLanguages(this.nativePlayer, type);
	}

	public String selectDefaultLanguage() {
		return MediaManager.selectDefaultLanguage(this.nativePlayer, type);
	}

	public int selectLanguage(String lang) {
		return MediaManager.selectLanguage(this.nativePlayer, type, lang);
	}

	/**
	 * Unlike the other language calls, this one passes no kind, so audio and subtitle controls
	 * make the same native call here.
	 */
	public String getCurrentLanguage() {
		return MediaManager.getCurrentLanguage(this.nativePlayer);
	}
}
