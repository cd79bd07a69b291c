package org.davic.mpeg.sections;

public class TableSectionFilter extends SectionFilter {

	protected Section[] data = null;
	
	protected TableSectionFilter(SectionFilterGroup parent, int sectionSize) {
		super(parent, sectionSize);
	}

	 /** 
     * Returns the results of the filtering, waiting while filtering is in progress.
     * @throws FilteringInterruptedException if no sections have been filtered
     */
	public Section[] getSections() throws FilteringInterruptedException{
		 // Returns as soon as data is set, even while filtering runs. Polls every 10 ms and
		 // ignores interrupts.
		 while(data==null && isStarted){
			 try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					
				}
		 }	
		 if(data==null){
			 throw new FilteringInterruptedException();
		 }
		 else{
			 return data;
		 }
	}

}
