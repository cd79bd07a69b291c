/*
 * Pairs a property name with three PropDateSource slots, all null until they are filled.
 */
package org.ixnelix.system.jzsysteminfo;

public class Propinfo 
{
	String propname;
	PropDateSource[] source;

	public Propinfo() 
	{
		source = new PropDateSource[3];
	}
}
