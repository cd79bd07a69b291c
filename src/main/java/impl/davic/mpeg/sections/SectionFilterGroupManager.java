/*
 * Keeps a static list of every SectionFilterGroupImpl, which each group adds itself to when it is
 * built. It routes section and forced-disconnect callbacks to whichever filter holds a given id.
 * For a high-priority attach, it asks other groups to give up their filters.
 */
package impl.davic.mpeg.sections;

import java.util.Vector;

public class SectionFilterGroupManager {

	private static Vector<SectionFilterGroupImpl> groups = new Vector<SectionFilterGroupImpl>();
	
	public static void addSectionFilterGroup( SectionFilterGroupImpl instanceIn ) {
		groups.add( instanceIn );
	}
	
	/**
	 * Asks each other attached group that is not high priority. Release happens only if the
	 * agreeing groups together have enough filters: with 3 needed and two groups of 2 agreeing, 4
	 * >= 3 and both are released. Otherwise none are, even those that agreed.
	 */
	public static void requestReleaseFilter(  SectionFilterGroupImpl instanceIn, int filterCountIn ) {

		int releasableFilters = 0;
		Vector<SectionFilterGroupImpl> releasableGroups = new Vector<SectionFilterGroupImpl>();
		for( int i=0; i<groups.size(); i++ ) {
			SectionFilterGroupImpl impl = groups.get(i);
			if( impl.equals(instanceIn) ) {
				continue;
			}
			if( impl.isHighPriority() ) {
				continue;
			}
			if( impl.isAttached() ) {
				if( impl.requestRelease() ) {
					// Counts the filters each group has created, not the ids those filters hold
					// now.
					releasableFilters += impl.getSectionFilterNumber();
					releasableGroups.add(impl);
				}
			}
		}
		
		if( releasableFilters >= filterCountIn ) {
			
			for( int i=0; i<releasableGroups.size(); i++ ) {
				SectionFilterGroupImpl impl = releasableGroups.get(i);
				impl.releaseFilter();
			}
			
			
		}
	}
	
	public static void reportSection( int filterId, byte[] data ) {
		// Every group is searched, so the section reaches each matching filter in any group.
		for( int i=0; i<groups.size(); i++ ) {
			SectionFilterGroupImpl impl = groups.get(i);
			SectionFilterResource filter = impl.findSectionFilter( filterId );
			if( filter != null ) {
				filter.receiveSection( data );
			}
		}
	}

	public static void reportForceDisconnected( int filterId ) {
		for( int i=0; i<groups.size(); i++ ) {
			SectionFilterGroupImpl impl = groups.get(i);
			SectionFilterResource filter = impl.findSectionFilter( filterId );
			if( filter != null ) {
				filter.receiveForceDisconnected();
			}
		}
	}

}
