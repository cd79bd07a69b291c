package org.davic.mpeg.sections;

public class SimpleSectionFilter extends SectionFilter {

	protected Section data = null;
	
	protected SimpleSectionFilter(SectionFilterGroup parent, int sectionSize) {
		super(parent, sectionSize);
	}

	 /** 
     * Returns the results of the filtering, waiting while filtering is in progress.
     * @throws FilteringInterruptedException if no section has been filtered
     */
	public Section getSection() throws FilteringInterruptedException{
		// Polls every 10 ms until filtering stops. Interrupts are swallowed and the wait
		// continues.
		while(isStarted){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				
			}
		}
		// If data is still null after stopping, no section arrived.
		if(data==null)
			throw new FilteringInterruptedException();
		return data;
	}

}
