/*
 * Stand-in for the box's channel scan natives of ChannelScanEngineImpl (library ngbj_jni). A scan
 * runs on a worker thread (Box.scanWorker) over the cable plant in Box.plant and reports through
 * the engine's callbacks; the services it finds are kept in Box.scanFound until
 * saveScanResultCall writes them into the saved list Box.saved, which the EPG reads.
 */
package ngbj;

import impl.ngb.broadcast.dvb.si.SIIService;
import impl.ngb.broadcast.dvb.si.SIITransportStream;
import impl.ngb.toolkit.channelscan.ChannelScanEngineImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ngbj.Box.Svc;
import ngbj.Box.Ts;

import org.ixnelix.broadcast.dvb.tuning.DvbcTuningParameters;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(ChannelScanEngineImpl.class)
public class ShadowChannelScanEngineImpl {
	@RealObject
	private ChannelScanEngineImpl real;

	/** Type 0 scans params[0], type 1 every param, type 2 each plant frequency from params[0] to params[1]. */
	@Implementation
	protected void startScanCall(int scantype, DvbcTuningParameters[] params, int pnum) {
		List<DvbcTuningParameters> targets = new ArrayList<>();
		synchronized (Box.class) {
			if (scantype == 2) {
				List<Integer> freqs = new ArrayList<>();
				for (int f : Box.plant.keySet())
					if (params[0].getFrequency() <= f && f <= params[1].getFrequency())
						freqs.add(f);
				Collections.sort(freqs);
				for (int f : freqs)
					targets.add(new DvbcTuningParameters(f, params[0].getModulation(), params[0].getSymbolRate()));
			} else {
				for (int i = 0; i < (scantype == 0 ? 1 : pnum); i++)
					targets.add(params[i]);
			}
		}
		ChannelScanEngineImpl engine = real;
		stopCall();
		synchronized (Box.class) {
			Box.scanFound.clear();
			Box.scanWorker = new Thread(() -> scan(engine, targets));
			Box.scanWorker.start();
		}
	}

	/** Stops the running scan; from another thread than the scan's, it returns when the scan has ended. */
	@Implementation
	protected static void stopCall() {
		Thread worker = Box.scanWorker;
		Box.scanWorker = null;
		if (worker != null && worker != Thread.currentThread()) {
			try {
				worker.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Implementation
	protected static int saveScanResultCall() {
		synchronized (Box.class) {
			for (Svc s : Box.scanFound)
				if (!Box.saved.contains(s))
					Box.saved.add(s);
		}
		ShadowEPGManagerImpl.savedChanged();
		return 0;
	}

	private static boolean running() {
		return Box.scanWorker == Thread.currentThread();
	}

	private static void scan(ChannelScanEngineImpl engine, List<DvbcTuningParameters> targets) {
		int tuner = Box.tunerIds.length > 0 ? Box.tunerIds[0] : 0;
		List<SIITransportStream> tss = new ArrayList<>();
		int count = 0;
		for (DvbcTuningParameters p : targets) {
			List<SIIService> found = new ArrayList<>();
			boolean locked = false;
			synchronized (Box.class) {
				if (!running())
					return;
				for (Ts ts : Box.plant.getOrDefault(p.getFrequency(), Collections.emptyList())) {
					if (ts.modulation != p.getModulation() || ts.symbolRate != p.getSymbolRate())
						continue;
					locked = true;
					tss.add(ShadowSIDataProxy.transportStream(tuner, ts, 0));
					for (Svc s : ts.services) {
						found.add(ShadowSIDataProxy.service(tuner, s, true));
						Box.scanFound.add(s);
					}
				}
			}
			if (!running())
				return;
			if (!locked) {
				engine.setScanFailureReason(1, p.getFrequency());
				continue;
			}
			count += found.size();
			engine.setServiceResultCall(p.getFrequency(), found.toArray(new SIIService[0]));
		}
		if (running())
			engine.setTSResultCall(tss.toArray(new SIITransportStream[0]));
		if (running())
			engine.setCountResultCall(count, tss.size());
	}
}
