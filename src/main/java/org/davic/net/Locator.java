package org.davic.net;

import java.util.Objects;

/**
 A Locator represents the address of a resource in a data broadcast
 major protocol (ATSC/DVB/ARIB/...). The definition of locator for each major
 protocol is defined in the corresponding (profile) subpackage (for instance,
 org.davic.net.dvb.DvbLocator).
 */
public class Locator 
{

	/**
	 * The url representation of this locator.
	 */
	protected String m_url = null;
	/**
	 * Indicates whether this locator may represent different transformation locators depending on which transformation is currently used.
	 */
	protected boolean hasMultipleTransformations = false;

	/**
	 * Creates a new Locator object. This constructor is designed 
	 * for use by implementations which wish to expose their internal resource addressing/naming 
	 * scheme. Backwards compatibility will not be guaranteed for applications utilising 
	 * resource locators created using this constructor. It is not mandatory to supply an 
	 * implementation of this constructor.
	 */	
	public Locator() {
		// The no-argument form leaves the URL unset, so toExternalForm returns null unless a
		// subclass builds one.
		m_url = null;
		hasMultipleTransformations = false;
	}
	
	/**
	 * Creates a new Locator object. This constructor is designed 
	 * for use by implementations which wish to expose their internal resource addressing/naming 
	 * scheme. Backwards compatibility will not be guaranteed for applications utilising 
	 * resource locators created using this constructor. It is not mandatory to supply an 
	 * implementation of this constructor.
	 * @param uri - the URI to associate with this Locator object.
	 */	
	public Locator(String uri) {
		m_url = uri;
		hasMultipleTransformations = false;
	}

	/**
	 * Whether the Locator may represent different transformation locators depending on which transformation is currently applied.
	 * @return true if the Locator may represent different transformation locators, false otherwise
 	 */
	public boolean hasMultipleTransformations()
	{
		return hasMultipleTransformations;
	}
	
	/**
	 * Returns a String representation of this Locator, as required for representing a Locator 
	 * for use in a URI or URL. This is equivalent to calling toString unless that method has 
	 * been overridden in a subclass.
	 */
	public String toExternalForm() {
		return m_url;
	}
	
	/**
	 * Returns a String representation of this Locator. This String may include root, path and 
	 * filename information above and beyond the String returned by toExternalForm.
	 */
	public String toString() {
		// With no stored URL, defer to toExternalForm so that a subclass which builds its URL
		// lazily, such as DvbLocator, still prints it.
		if (m_url == null) {
			return toExternalForm();
		}
		
		return m_url;
	}	
	
	/** 
	 * Compares this Locator to the specified object. The result is true if and only if the 
	 * object is also a Locator and toExternalForm returns 
	 * a String equal to that returned by toExternalForm when invoked on this object.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Locator) )
			return false;
		
		Locator locObj = (Locator) obj;
		// Equality depends only on the external form, so locators of different subclasses with the
		// same string compare equal. Two locators with no URL are equal.
		if (!Objects.equals(this.toExternalForm(), locObj.toExternalForm()))
			return false;
		
		return true;
	}
	
	/**
	 * Hashes the external form, as equals compares it.
	 */
	public int hashCode() {
		return Objects.hashCode(toExternalForm());
	}
	
}
