package org.davic.mpeg.sections;

/**
 * The data to filter can no longer be reached.
 */
public class ConnectionLostException extends SectionFilterException {
}
