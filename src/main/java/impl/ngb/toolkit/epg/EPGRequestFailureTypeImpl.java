/*
 * Concrete EPGRequestFailureType built from an int type code.
 */
package impl.ngb.toolkit.epg;

import org.ixnelix.toolkit.epg.EPGRequestFailureType;

public class EPGRequestFailureTypeImpl extends EPGRequestFailureType
{
	protected EPGRequestFailureTypeImpl(int type)
	{
		super(type);
	}
}
