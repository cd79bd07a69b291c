/*
 * Abstract failure reply to an EPG request; it adds the failure type to the appData and request
 * source that its base keeps, and only a concrete subclass can build it.
 */
package org.ixnelix.toolkit.epg;

/**
 * 请求失败的事件。
 */
public abstract class EPGFailureRetrieveEvent extends EPGRetrieveEvent {

  private static final long serialVersionUID = -1873650924466310552L;

  private EPGRequestFailureType failureType;

  protected EPGFailureRetrieveEvent(Object appData, EPGRequest request, EPGRequestFailureType failureType) {
    super(appData, request);
    this.failureType = failureType;
  }

  public EPGRequestFailureType getFailureType() {
    return failureType;
  }
}
