/*
 * Callback that the guide calls with each EPGUpdateEvent about updated services.
 */
package org.ixnelix.toolkit.epg;

/**
 * 节目指南服务更新的监听器
 */
public interface EPGUpdateListener {

  public void onUpdate(EPGUpdateEvent event);
}
