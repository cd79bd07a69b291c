/*
 * Predicate that accepts or rejects one program service.
 */
package org.ixnelix.toolkit.epg;

/**
 * 节目频道过滤器
 */
public interface ProgramServiceFilter {

  public boolean accept(ProgramService service);
}
