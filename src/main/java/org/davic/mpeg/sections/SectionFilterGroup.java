package org.davic.mpeg.sections;

import impl.davic.mpeg.sections.SectionFilterGroupImpl;

import org.davic.mpeg.TransportStream;
import org.davic.mpeg.TuningException;
import org.davic.net.tuning.NetworkInterface;
import org.davic.net.tuning.NetworkInterfaceManager;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusListener;

/**
 * represents a set of shared PSI/SI collection resources under control of the
 * DAVIC resource manager.
 * 
 * The SectionFilterGroup does not tune; it can only be attached to a
 * TransportStream that a NetworkInterface is currently tuned to.
 * 
 * To handle exclusive access, denied access and release of resources, this
 * resource implements ResourceProxy and ResourceServer.
 * 
 * 
 */
public class SectionFilterGroup implements ResourceProxy, ResourceServer {

	/**
	 * The implementation is always created through this subclass, and every public method below
	 * delegates to that instance.
	 */
	class SectionFilterGroupImplEx extends SectionFilterGroupImpl {
		protected SectionFilterGroupImplEx(SectionFilterGroup userObj,
				int numberOfFilters, boolean resourcePriority) {
			super(userObj, numberOfFilters, resourcePriority);
		}
	}

	/**
	 * TuningException has no public way to set transportStream, so this subclass fills the
	 * protected field.
	 */
	class TuningExceptionEx extends TuningException {
		protected TuningExceptionEx() {
			transportStream = null;
		}

		protected TuningExceptionEx(TransportStream stream) {
			transportStream = stream;
		}
	}

	/**
	 * This is assigned once in each constructor and never reassigned, so it is non-null for the
	 * group's lifetime.
	 */
	private SectionFilterGroupImpl impl = null;

	/**
	 * Creates a new SectionFilterGroup with the default resource priority.
	 */
	public SectionFilterGroup(int nOfFilters) {
		// true is the default resource priority flag.
		impl = new SectionFilterGroupImplEx(this, nOfFilters, true);
	}

	/**
	 * Creates a new SectionFilterGroup with the specified resource priority.
	 */
	public SectionFilterGroup(int nOfFilters, boolean resourcePriority) {
		impl = new SectionFilterGroupImplEx(this, nOfFilters, resourcePriority);
	}

	/**
	 * Adds a ResourceStatusListener to the SectionFilterGroup.
	 */
	public void addResourceStatusEventListener(
			ResourceStatusListener statusListener) {
		// Listener bookkeeping lives in the implementation, and this class keeps no list of its
		// own.
		impl.addResourceStatusEventListener(statusListener);
	}

	/**
	 * Removes a ResourceStatusListener from the SectionFilterGroup. The
	 * listener will no longer be notified on any respective events.
	 */
	public void removeResourceStatusEventListener(
			ResourceStatusListener statusListener) {
		impl.removeResourceStatusEventListener(statusListener);
	}

	/**
	 * Attach this SectionFilterGroup to the neccessary local resources to gain
	 * access to the specified source. A NetworkInterface must be found that is
	 * currently tuned to the source.
	 * 
	 * @param source
	 *            is the TransportStream on which PSI/SI data is filtered
	 * @param client
	 *            is the ResourceClient the Resource Manager must inform in case
	 *            of conflict
	 * @param requestData
	 *            an opaque object provided by the application
	 * 
	 * @throws FilterResourceException
	 *             If the filtering resources cannot be attached
	 * @throws InvalidSourceException
	 *             If there is no NetworkInterface for the TransportStream
	 * @throws TuningException
	 *             If the NetworkInterface is not tuned to the TransportStream
	 */
	public void attach(TransportStream source, ResourceClient client,
			Object requestData) throws FilterResourceException,
			InvalidSourceException, TuningException {
		boolean tuningResult = true;
		// This looks up the interface tuned to the stream, or a free one that can reach it; attach
		// never tunes.
		NetworkInterface nwif = NetworkInterfaceManager.getInstance()
				.getNetworkInterface(source);
		if (nwif == null) {
			// No interface is associated with this stream, so nothing is attached.
			throw new InvalidSourceException();
		}
		TransportStream curStream = nwif.getCurrentTransportStream();
		// Streams are matched by transport_stream_id, not by object identity. A null current
		// stream counts as untuned.
		if ((curStream == null)
				|| (curStream.getTransportStreamId() != source
						.getTransportStreamId())) {
			tuningResult = false; // NWIF还没有调谐
		}
		if (!tuningResult) { // 调谐失败
			// The exception carries the requested stream, which getTransportStream returns.
			throw new TuningExceptionEx(source);
		}
		// This is reached only when the interface is on a stream with the same transport_stream_id
		// as the source.
		impl.attach(nwif, source, client, requestData);
	}

	/**
	 * Detach every resources associated and all the events previously posted by
	 * this SectionFilterGroup.
	 */
	public void detach() {
		impl.detach();
	}

	/**
	 * Get the ResourceClient
	 * 
	 * @return Returns the ResourceClient associated to the ResourceProxy.
	 * 
	 */
	public ResourceClient getClient() {
		return impl.getClient();
	}

	/**
	 * Get the TransportStream
	 * 
	 * @return Returns the TransportStream associated to the SectionFilterGroup.
	 */
	public TransportStream getSource() {
		return impl.getSource();
	}

	/**
	 * Returns a newly created RingSectionFilter associated with this
	 * SectionFilterGroup with a section size of 4096 bytes that can hold as
	 * many sections as specified by the ringSize parameter.
	 * 
	 * @param ringSize
	 *            is the maximum number of sections the RingSectionFilter must
	 *            be able to cache.
	 */
	public RingSectionFilter newRingSectionFilter(int ringSize) {
		// 4096 bytes is the largest MPEG-2 private section, so a section of any legal length fits.
		// The other factories without a size argument use the same default.
		return impl.newRingSectionFilter(ringSize, 4096);
	}

	/**
	 * Returns a newly created RingSectionFilter that can hold as many sections
	 * as specified by the ringSize parameter and a section size of sectionSize,
	 * associated with this SectionFilterGroup.
	 * 
	 * @param ringSize
	 *            is the maximum number of sections the RingSectionFilter must
	 *            be able to cache.
	 * @param sectionSize
	 *            is the maximum length of the filtered sections
	 */
	public RingSectionFilter newRingSectionFilter(int ringSize, int sectionSize) {
		return impl.newRingSectionFilter(ringSize, sectionSize);
	}

	/**
	 * Returns a newly created SimpleSectionFilter, which has a section size of
	 * 4096 bytes and is associated with this SectionFilterGroup.
	 */
	public SimpleSectionFilter newSimpleSectionFilter() {
		// This uses the same 4096-byte default as newRingSectionFilter(int).
		return impl.newSimpleSectionFilter(4096);
	}

	/**
	 * Returns a newly created SimpleSectionFilter, which has a section size of
	 * sectionSize and is is associated with this SectionFilterGroup.
	 * 
	 * @param sectionSize
	 *            is the maximum length of the filtered section
	 */
	public SimpleSectionFilter newSimpleSectionFilter(int sectionSize) {
		return impl.newSimpleSectionFilter(sectionSize);
	}

	/**
	 * Returns a newly created TableSectionFilter, which has a section size of
	 * 4096 bytes and is associated with this SectionFilterGroup.
	 */
	public TableSectionFilter newTableSectionFilter() {
		// This uses the same 4096-byte default as newRingSectionFilter(int).
		return impl.newTableSectionFilter(4096);
	}

	/**
	 * Returns a newly created TableSectionFilter, which has a section size of
	 * sectionSize and is associated with this SectionFilterGroup.
	 * 
	 * @param sectionSize
	 *            is the maximum length of the filtered section
	 */
	public TableSectionFilter newTableSectionFilter(int sectionSize) {
		return impl.newTableSectionFilter(sectionSize);
	}
}
