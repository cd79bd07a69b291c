/*
 * Abstract success reply to an EPG request holding the matching services; getResult returns the
 * stored array itself, so all callers share one array.
 */
package org.ixnelix.toolkit.epg;

/**
 * 请求成功的事件，带有找到的服务及其节目事件。
 */
public abstract class EPGSuccessRetrieveEvent extends EPGRetrieveEvent {

  private static final long serialVersionUID = 3300914327542745811L;

  private ProgramService[] results;

  protected EPGSuccessRetrieveEvent(Object appData, EPGRequest request, ProgramService[] results) {
    super(appData, request);
    this.results = results;
  }

  /**
   * 返回找到的服务，每个服务的getProgramEvents(null)给出请求所选的节目事件。
   */
  public ProgramService[] getResult() {
    return results;
  }
}
