/*
 * Per-player contract for listing, choosing and reading the audio language.
 */
package org.ixnelix.media;

/**
 * The audio languages of one player. selectLanguage returns 0 on success.
 */
public interface AudioLanguageControl {
	String[] listAvailableLanguages();

	String selectDefaultLanguage();

	int selectLanguage(String lang);

	String getCurrentLanguage();
}
