/*
 * Predicate that accepts or rejects one program event.
 */
package org.ixnelix.toolkit.epg;

/**
 * 节目事件过滤器
 */
public interface ProgramEventFilter {

  public boolean accept(ProgramEvent event);
}
