package org.ixnelix.appmanager.application;

/**
 * <br><B>Description</B>: 应用的标识.
 */
public interface AppID
{
}
