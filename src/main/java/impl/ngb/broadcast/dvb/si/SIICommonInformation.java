/*
 * Base for SI records: holds the tuner ID that finds the SIDatabase and that subclasses pass to
 * native lookups, and supplies defaults that subclasses override.
 */
package impl.ngb.broadcast.dvb.si;

import java.util.List;

import org.ixnelix.broadcast.dvb.si.SICommonInformation;
import org.ixnelix.broadcast.dvb.si.SIDatabase;
import org.ixnelix.broadcast.dvb.si.SIRequest;
import org.ixnelix.broadcast.dvb.si.SIRetrieveListener;

public class SIICommonInformation implements SICommonInformation {

	protected int tunerID;
	
	protected List<SIIDescriptor> descriptors;
	
	public SIICommonInformation() {
		super();
	}

	@Override
	public int getType() {
		// Default type -1; SIIBouquet returns 0 and SIIElementaryStream returns 4.
		return -1;
	}

	public int getTunerID() {
		return tunerID;
	}
	
	public void setTunerID(int TunerID) {
		this.tunerID=TunerID;
	}

	@Override
	public SIDatabase getSIDatabase() {
		// Prints the tuner ID to standard output before looking up the database for that tuner.
		System.out.println("TunerID "+tunerID);
		return SIDatabase.getDatabaseByID(tunerID);
	}

	@Override
	public SIRequest retrieveDescriptors(Object appData,
			SIRetrieveListener listener, short[] descriptorTags)
			throws IllegalArgumentException {
		// The base gives null instead of a request; SIIBouquet and SIIElementaryStream return a
		// started transaction instead.
		return null;
	}

}
