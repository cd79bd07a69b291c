/*
 * Holds the services found on one scanned frequency together with the tuning parameters used, both
 * set only by the protected constructor and returned as stored by the getters. toString reports
 * the number of services, or the word null when no array was given.
 */
package org.ixnelix.toolkit.channelscan;

import org.ixnelix.broadcast.dvb.si.SIService;
import org.ixnelix.broadcast.dvb.tuning.TuningParameters;

/**
 * 频道搜索成功时触发的事件。包括：搜索参数和当前频点搜索到的节目。
 */
public class ChannelScanSuccessEvent extends ChannelScanEvent {

  private static final long serialVersionUID = 8059397481976182615L;
  private SIService[] results = null;
  private TuningParameters tuningparam = null;
  protected ChannelScanSuccessEvent(ChannelScanEngine engine, 
		  SIService[] results,
		  TuningParameters param) 
  {
    super(engine);
    this.results = results;
    tuningparam = param;
  }
  
  /**
   * 返回当前扫描的频点的参数。
   * @return
   */
  public TuningParameters getTuningParameters() {
      return tuningparam;
  }

  /**
   * Return搜索到的频点下得到的所有节目。
   * @return
   */
  public SIService[] getResult() {
    return results;
  }
  
  /**
   * 
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    String str = "Channel Scan success: find ";
    // A zero-length array gives "find 0 service", so an empty result and a null one read
    // differently.
    if (results != null)
      str += results.length + " service";
    else
      str += "null service";
    return str;
  }

}
