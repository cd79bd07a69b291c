/*
 * Read-only view of one guide program: its title, its begin and end dates, and its duration.
 */
package org.ixnelix.toolkit.epg;

import java.util.Date;

/**
 * 节目事件
 */
public interface ProgramEvent {

  public String getTitle();

  public Date getBeginDate();

  public Date getEndDate();

  /**
   * 节目时长（秒）
   */
  public long getDuration();
}
