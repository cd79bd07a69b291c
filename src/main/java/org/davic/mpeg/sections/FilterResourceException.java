package org.davic.mpeg.sections;

/**
 * No section filter is free for the request.
 */
public class FilterResourceException extends SectionFilterException {
}
