package org.davic.mpeg.sections;

/**
 * A Section read while it holds no data.
 */
public class NoDataAvailableException extends SectionFilterException {
}
