/*
 * Carries the parameters of one service-information retrieval and reports its outcome to a
 * listener. The action string names one of the no-argument retrieve methods declared here, and run
 * looks that method up by reflection and calls it. Each retrieve method passes the stored network,
 * stream, service and time fields to the tuner's SIDataProxy. It then turns the returned item or
 * list into a success event, or into a failure event when nothing came back. handleRequest hands
 * the transaction to the proxy's execute, and cancelRequest removes it from the proxy and posts
 * failure reason 1.
 */
package impl.ngb.broadcast.dvb.si;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.ixnelix.broadcast.dvb.si.SIDatabase;
import org.ixnelix.broadcast.dvb.si.SIFailureRetrieveEvent;
import org.ixnelix.broadcast.dvb.si.SIRequest;
import org.ixnelix.broadcast.dvb.si.SIRetrieveListener;
import org.ixnelix.broadcast.dvb.si.SISuccessRetrieveEvent;

public class SITransaction implements Runnable, SIRequest {
    /**
     * Must match the exact name of a no-argument method declared on the runtime class, such as
     * "retrieveServices", or run finds nothing to call.
     */
    private String action;

    /**
     * Looked up once from the tuner ID; when it is null, handleRequest and cancelRequest do
     * nothing.
     */
    private SIDataProxy proxy;

    private Object appData;
    private SIRetrieveListener listener;

    /**
     * Null, or the single value -1, lets every descriptor through in retrieveDescriptors;
     * otherwise only descriptors whose tag is listed are kept.
     */
    private short[] someDescriptorTags;

    private int bouquetID;
    private int networkID;
    private int originalNetworkID;
    private int transportStreamID;
    private int serviceID;
    private Date startTime;
    private Date endTime;
    private int type;
    private int eventID;
    private int esPID;

    public SITransaction(String action, int tunerID,
                         Object appData, SIRetrieveListener listener) {
        this.action = action;
        this.proxy = SIDatabase.getSIDataProxy(tunerID);
        this.appData = appData;

        this.listener = listener;

        // The identifiers start at -1 and keep it until a setter assigns them, and each retrieve
        // method passes them to the proxy as they stand. startTime, endTime, type and
        // someDescriptorTags keep the Java defaults (null, 0, null).
        bouquetID = -1;
        networkID = -1;
        originalNetworkID = -1;
        transportStreamID = -1;
        serviceID = -1;

        eventID = -1;
        esPID = -1;
    }

    public Object getAppData() {
        return appData;
    }

    public void setAppData(Object appData) {
        this.appData = appData;
    }

    public SIRetrieveListener getListener() {
        return listener;
    }

    public void setListener(SIRetrieveListener listener) {
        this.listener = listener;
    }

    public short[] getSomeDescriptorTags() {
        return someDescriptorTags;
    }

    public void setSomeDescriptorTags(short[] someDescriptorTags) {
        this.someDescriptorTags = someDescriptorTags;
    }

    public int getBouquetID() {
        return bouquetID;
    }

    public void setBouquetID(int bouquetID) {
        this.bouquetID = bouquetID;
    }

    public int getNetworkID() {
        return networkID;
    }

    public void setNetworkID(int networkID) {
        this.networkID = networkID;
    }

    public int getOriginalNetworkID() {
        return originalNetworkID;
    }

    public void setOriginalNetworkID(int originalNetworkID) {
        this.originalNetworkID = originalNetworkID;
    }

    public int getTransportStreamID() {
        return transportStreamID;
    }

    public void setTransportStreamID(int transportStreamID) {
        this.transportStreamID = transportStreamID;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEventID() {
        return eventID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public int getElementaryStreamPID() {
        return esPID;
    }

    public void setElementaryStreamPID(int esPID) {
        this.esPID = esPID;
    }

    /**
     * A null result is reported as failure reason 0. Otherwise the proxy's tuner ID is stamped on
     * the item and it is wrapped in a one-element list, so listeners get a list from both
     * overloads. With no listener nothing is posted.
     */
    private void successEvent(SIICommonInformation result) {
        if (result == null) {
            failureEvent(0);
            return;
        }
        if (listener == null) {
            return;
        }
        result.setTunerID(proxy.getTunerID());
        listener.postEvent(new SISuccessRetrieveEvent(appData, this, Arrays.asList(new SIICommonInformation[] { result })));
    }

    /**
     * Works like the single-item overload, but the list is posted as given and no tuner ID is set
     * on its items; an empty list still counts as success here.
     */
    private void successEvent(List<SIICommonInformation> items) {
        if (items == null) {
            failureEvent(0);
            return;
        }
        if (listener == null) {
            return;
        }
        listener.postEvent(new SISuccessRetrieveEvent(appData, this, items));
    }

    /**
     * Reason 0 marks a missing or empty result and 1 a cancelled request; with no listener the
     * outcome is dropped.
     */
    private void failureEvent(int reason) {
        if (listener == null) {
            return;
        }
        listener.postEvent(new SIFailureRetrieveEvent(appData, this, reason));
    }

    /**
     * Example: tags {0x48, 0x4D} accept a descriptor with tag 0x4D and reject 0x50. {-1} accepts
     * all, but {-1, 0x48} matches only tags -1 and 0x48, since -1 acts as a wildcard only when it
     * is the sole entry.
     */
    private boolean isIncludedIn(SIIDescriptor descriptor) {
        if ((someDescriptorTags == null)
                || ((someDescriptorTags.length == 1) && (someDescriptorTags[0] == -1)))
        {
            return true;
        }

        for (int i = 0; i < someDescriptorTags.length; i++) {
            if (descriptor.getTag() == someDescriptorTags[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null input so that retrieveDescriptors can treat a missing result and an
     * empty one alike; kept descriptors stay in input order.
     */
    private List<SIIDescriptor> filterResult(List<SIIDescriptor> descriptors) {
        List<SIIDescriptor> results = null;
        if (descriptors != null) {
            results = new ArrayList<SIIDescriptor>();
            for (SIIDescriptor descriptor : descriptors) {
                if (isIncludedIn(descriptor)) {
                    results.add(descriptor);
                }
            }
        }
        return results;
    }

    protected void retrieveActualNetwork() {
        successEvent(proxy.native_retrieveActualNetwork());
    }

    protected void retrievePMTService() {
        successEvent(proxy.native_retrievePMTService(networkID, originalNetworkID, transportStreamID, serviceID));
    }

    protected void retrieveService() {
        successEvent(proxy.native_retrieveService(networkID, originalNetworkID, transportStreamID, serviceID));
    }

    protected void retrieveActualServices() {
        successEvent(proxy.native_retrieveActualServices());
    }

    protected void retrieveActualTransportStreams() {
        successEvent(proxy.native_retrieveActualTransportStreams());
    }

    protected void retrieveNetworks() {
        successEvent(proxy.native_retrieveNetworks(networkID));
    }

    protected void retrieveBouquets() {
        successEvent(proxy.native_retrieveBouquets(networkID, bouquetID));
    }

    protected void retrieveTransportStreams() {
        successEvent(proxy.native_retrieveTransportStreams(networkID));
    }

    public void retrieveTransportStreamsFromBouquet() {
        successEvent(proxy.native_retrieveTransportStreamsFromBouquet(networkID, bouquetID));
    }

    protected void retrieveServices() {
        successEvent(proxy.native_retrieveServices(networkID, originalNetworkID, transportStreamID));
    }

    protected void retrieveElementaryStreams() {
        successEvent(proxy.native_retrieveElementaryStreams(networkID, originalNetworkID, transportStreamID, serviceID));
    }

    protected void retrievePresentEvent() {
        successEvent(proxy.native_retrievePresentEvent(networkID, originalNetworkID, transportStreamID, serviceID));
    }

    protected void retrieveFollowingEvent() {
        successEvent(proxy.native_retrieveFollowingEvent(networkID, originalNetworkID, transportStreamID, serviceID));
    }

    /**
     * startTime and endTime go to the proxy unchecked and are null unless set.
     */
    protected void retrieveScheduleEvent() {
        successEvent(proxy.native_retrieveScheduleEvent(networkID, originalNetworkID, transportStreamID, serviceID, startTime, endTime));
    }

    protected void retrieveTimeFromTDT() {
        // No time yet (the table not received) gives no result, which successEvent reports as
        // failure reason 0.
        Date time = proxy.native_retrieveTimeFromTDT();
        successEvent(time == null ? null : new SIITime(time));
    }

    protected void retrieveTimeFromTOT() {
        Date time = proxy.native_retrieveTimeFromTOT();
        successEvent(time == null ? null : new SIITime(time));
    }

    protected void retrieveDescriptors() {
        System.out.println(">>>>>>>>>>>>>>>SITransaction retrieveDescriptors1");
        List<SIIDescriptor> descriptors = proxy.native_retrieveDescriptors(type, bouquetID, networkID, originalNetworkID, transportStreamID, serviceID, eventID, esPID);
        System.out.println(">>>>>>>>>>>>>>>SITransaction retrieveDescriptors2");
        // Tag filtering happens here, on the list the proxy returned.
        List<SIIDescriptor> results = filterResult(descriptors);
        // Zero descriptors after filtering is a failure, even if the proxy found some with other
        // tags. Example: the proxy returns tags 0x48 and 0x4D and the tags are set to {0x50};
        // results is empty and reason 0 is posted.
        if ((results == null) || (results.size() <= 0)) {
            failureEvent(0);
        }
        else if (listener != null) {
            System.out.println(">>>>>>>>>>>>>>>SITransaction retrieveDescriptors3");
            listener.postEvent(new SISuccessRetrieveEvent(appData, this, results));
            System.out.println(">>>>>>>>>>>>>>>SITransaction retrieveDescriptors4");
        }
        else {
            // Reached only with no listener, so failureEvent returns at once and nothing is
            // posted.
            failureEvent(0);
        }
    }

    public void handleRequest() {
        // Whether and when run executes is left to the proxy.
        if (proxy != null) proxy.execute(this);
    }

    @Override
    public void cancelRequest() {
        // The proxy drops the request before the failure event goes out; with a null proxy no
        // event is posted at all.
        if (proxy != null) {
            proxy.remove(this);
            failureEvent(1);
            SIUtils.error(this, "the request is canceled");
        }
    }

    // Dispatches to the retrieve method named by action
    @Override
    public void run() {
        try {
            // getDeclaredMethod finds protected and public methods declared on the runtime class
            // but not inherited ones. An unknown action, or an exception thrown inside the
            // retrieve method, is only printed, and no event reaches the listener.
            Method retrieveMethod = getClass().getDeclaredMethod(action);
            retrieveMethod.invoke(this);
            Thread.sleep(100L);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
