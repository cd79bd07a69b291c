package org.ixnelix.broadcast.dvb.tuning;

/**
 * The parameters a tuner locks on. Each delivery system has its own subclass.
 */
public interface TuningParameters
{
}
