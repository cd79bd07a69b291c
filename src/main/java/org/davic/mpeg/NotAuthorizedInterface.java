/*
 * Describes a refused access: a type, the service or elementary streams concerned, and reason
 * codes per index.
 */
package org.davic.mpeg;

/**
 * Tells why access to a service or to elementary streams was refused.
 */
public interface NotAuthorizedInterface {

	public int getType();

	public Service getService();

	public ElementaryStream[] getElementaryStreams();

	public int[] getReason(int index) throws IndexOutOfBoundsException;
}
