package org.davic.mpeg.sections;

/**
 * Filtering ended before any section arrived.
 */
public class FilteringInterruptedException extends SectionFilterException {
}
