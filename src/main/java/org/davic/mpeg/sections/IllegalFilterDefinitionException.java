package org.davic.mpeg.sections;

/**
 * The filter definition given to startFiltering is not valid.
 */
public class IllegalFilterDefinitionException extends SectionFilterException {
}
