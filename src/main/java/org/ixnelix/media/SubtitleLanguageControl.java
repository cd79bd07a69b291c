/*
 * Per-player contract for listing, choosing and reading the subtitle language.
 */
package org.ixnelix.media;

/**
 * The subtitle languages of one player. selectLanguage returns 0 on success.
 */
public interface SubtitleLanguageControl {
	String[] listAvailableLanguages();

	String selectDefaultLanguage();

	int selectLanguage(String lang);

	String getCurrentLanguage();
}
