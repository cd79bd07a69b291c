package org.davic.mpeg.dvb;

import org.davic.mpeg.Service;

/**
 * A DVB service.
 */
public abstract class DvbService extends Service {
}
