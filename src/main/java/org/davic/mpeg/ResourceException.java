/*
 * Checked exception, so callers must catch or declare it; a reason, if given, becomes its message.
 */
package org.davic.mpeg;

/**
 * This exception is thrown when a resource that an operation needs is not available.
 */
public class ResourceException extends Exception
{
	public ResourceException()
	{
		super();
	}

	public ResourceException(String reason)
	{
		super(reason);
	}
}
