package org.ixnelix.toolkit.channelscan;

/**
 * 接收频道搜索事件的监听器。
 */
public interface ChannelScanListener {

  /**
   * @param event ChannelScanSuccessEvent, ChannelScanNITSuccessEvent, ChannelScanFinishEvent or
   * ChannelScanFailureEvent
   */
  public void processEvent(ChannelScanEvent event);
}
