package org.ixnelix.toolkit.epg;

/**
 * 节目指南的异步请求
 */
public interface EPGRequest {

  /**
   * 取消请求。请求尚未回复时，监听器不会再收到事件。
   */
  public void cancelRequest();
}
