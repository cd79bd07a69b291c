package org.davic.mpeg;

/**
 * Exception to be thrown when the tuning fails. 
 */
public class TuningException extends ResourceException {

	/**
	 * Both public constructors leave this null; only a subclass can set it.
	 */
	protected TransportStream transportStream = null;

	public TuningException() {
		
	}

	public TuningException(String reason) {
		super(reason);
	}

	/**
	 * @return the TransportStream associated with the exception
	 */
	public TransportStream getTransportStream() {
		return transportStream;
	}

}
