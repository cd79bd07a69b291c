package org.davic.mpeg.sections;

/**
 * SectionFilter.fireEvent calls this synchronously. A listener that throws stops later listeners.
 */
public interface SectionFilterListener {

	/**
	 * posted when a Section is available from a specific source.
	 */
	public void sectionFilterUpdate(SectionFilterEvent event);
		
}
