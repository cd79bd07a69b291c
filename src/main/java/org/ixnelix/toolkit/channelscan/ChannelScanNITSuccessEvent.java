/*
 * Scan event carrying the transport streams found in a NIT; getResult returns the stored array
 * itself without copying it, and returns null if the event was built with null.
 */
package org.ixnelix.toolkit.channelscan;

import org.ixnelix.broadcast.dvb.si.SITransportStream;

/**
 * 搜索到NIT时触发的事件。包括NIT中的传输流。
 */
public class ChannelScanNITSuccessEvent extends ChannelScanEvent {

  private static final long serialVersionUID = -2387715400781361047L;

  private SITransportStream[] results;

  protected ChannelScanNITSuccessEvent(ChannelScanEngine engine, SITransportStream[] results) {
    super(engine);
    this.results = results;
  }

  /**
   * 返回NIT中的传输流。
   */
  public SITransportStream[] getResult() {
    return results;
  }
}
