package org.davic.mpeg;

/**
 * A service (program) carried in a transport stream.
 */
public abstract class Service {
}
