/*
 * SectionFilterEvent that also carries the table's version number before and after the change.
 */
package org.davic.mpeg.sections;

/**
 * A section of the filtered table came with another version_number.
 */
public class VersionChangeDetectedEvent extends SectionFilterEvent {

	private int originalVersion;
	private int newVersion;

	/**
	 * The two versions are stored as given; nothing checks that they differ.
	 */
	public VersionChangeDetectedEvent(SectionFilter f, Object appData, int originalVersion, int newVersion) {
		super(f, appData);
		this.originalVersion = originalVersion;
		this.newVersion = newVersion;
	}

	public int getOriginalVersion() {
		return originalVersion;
	}

	public int getNewVersion() {
		return newVersion;
	}
}
