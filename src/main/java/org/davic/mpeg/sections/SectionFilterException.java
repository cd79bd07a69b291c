/*
 * Checked base class, so catching it covers every section filtering exception, with or without a
 * reason.
 */
package org.davic.mpeg.sections;

/**
 * Base of the exceptions of section filtering.
 */
public class SectionFilterException extends Exception {

	public SectionFilterException() {
	}

	public SectionFilterException(String reason) {
		super(reason);
	}
}
