/*
 * Holds a source type code, with TYPE_ constants for three kinds, plus an offset and a length.
 */
package org.ixnelix.system.jzsysteminfo;

public class PropDateSource 
{
	public static final int TYPE_SERIAL = 1;
	public static final int TYPE_MAC =2;
	public static final int TYPE_PRIVATE =3;
	
	public int DataType;
	public int offset;
	public int length;
}
