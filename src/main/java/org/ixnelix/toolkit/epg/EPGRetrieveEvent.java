/*
 * Abstract base of EPG request replies: EventObject keeps the request as the event source, and
 * getAppData returns the object the caller passed with the request.
 */
package org.ixnelix.toolkit.epg;

import java.util.EventObject;

/**
 * 节目指南请求的回复事件，事件源为请求。
 */
public abstract class EPGRetrieveEvent extends EventObject {

  private static final long serialVersionUID = -5032384125496377118L;

  private Object appData;

  protected EPGRetrieveEvent(Object appData, EPGRequest request) {
    super(request);
    this.appData = appData;
  }

  /**
   * 返回请求时传入的requester
   */
  public Object getAppData() {
    return appData;
  }
}
