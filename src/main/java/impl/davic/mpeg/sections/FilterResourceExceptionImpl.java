/*
 * A FilterResourceException subclass in the implementation package that adds nothing to its base.
 */
package impl.davic.mpeg.sections;

import org.davic.mpeg.sections.FilterResourceException;

public class FilterResourceExceptionImpl extends FilterResourceException {
}
