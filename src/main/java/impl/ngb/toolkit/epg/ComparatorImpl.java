/*
 * Comparator for sorting ProgramEvents by begin date, earliest first.
 */
package impl.ngb.toolkit.epg;

import java.util.Comparator;

import org.ixnelix.toolkit.epg.ProgramEvent;

/**
 * Orders events by ascending begin date.
 */
public class ComparatorImpl implements Comparator<ProgramEvent>
{
	public int compare(ProgramEvent e1, ProgramEvent e2)
	{
		// A null begin date on either side throws NullPointerException.
		return e1.getBeginDate().compareTo(e2.getBeginDate());
	}
}
