/*
 * Final scan event carrying the transport stream and service counts as plain ints fixed at
 * construction; the protected constructor limits creation to subclasses and this package.
 */
package org.ixnelix.toolkit.channelscan;

/**
 * 搜索结束时触发的事件。包括搜索到的传输流数和服务数。
 */
public class ChannelScanFinishEvent extends ChannelScanEvent {

  private static final long serialVersionUID = 6117520863478829303L;

  private int tsCount;
  private int serviceCount;

  protected ChannelScanFinishEvent(ChannelScanEngine engine, int tsCount, int serviceCount) {
    super(engine);
    this.tsCount = tsCount;
    this.serviceCount = serviceCount;
  }

  public int getTransportStreamCount() {
    return tsCount;
  }

  public int getServiceCount() {
    return serviceCount;
  }
}
