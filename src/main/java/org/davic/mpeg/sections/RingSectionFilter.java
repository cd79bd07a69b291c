package org.davic.mpeg.sections;

public class RingSectionFilter extends SectionFilter {

	protected Section[] data = null;
	/**
	 * data starts null, so getSections returns null until sections are stored.
	 */
	protected int ringSize = 0;
	
	protected RingSectionFilter(SectionFilterGroup parent, int sectionSize, int ringSize) {
		super(parent, sectionSize);
		this.ringSize = ringSize;
	}

	 /** 
     * Returns the results of the filtering. 
     * Or null, if no sections have been filtered. 
     */
	public Section[] getSections() {
		return data;
	
	}

}
