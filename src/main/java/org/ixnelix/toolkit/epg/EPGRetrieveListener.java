package org.ixnelix.toolkit.epg;

/**
 * 接收节目指南请求回复的监听器
 */
public interface EPGRetrieveListener {

  /**
   * @param event EPGSuccessRetrieveEvent or EPGFailureRetrieveEvent
   */
  public void postEvent(EPGRetrieveEvent event);
}
