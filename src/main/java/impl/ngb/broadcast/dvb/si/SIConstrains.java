/*
 * Describes which SI table to monitor and the IDs that narrow it: a type code plus up to five
 * 16-bit IDs. Static factories build anonymous subclasses whose onGet* overrides return the
 * factory arguments. The constructor calls those hooks once to fill the protected ID fields, and
 * equals, hashCode and validate then read only those fields. IDs that a table kind does not use
 * stay 0. Equality needs the same runtime class, so two constraints match only when the same
 * factory built them with equal type and IDs; the monitor ID is ignored by equals and hashCode.
 */
package impl.ngb.broadcast.dvb.si;

public class SIConstrains {
	/**
	 * Table type codes passed to the constructor and returned by getType; no constant here uses
	 * 0x06.
	 */
	public static final int TABLE_BAT = 0x01;
	public static final int TABLE_NIT = 0x02;
	public static final int TABLE_PAT = 0x03;
	public static final int TABLE_PMT = 0x04;
	public static final int TABLE_SDT = 0x05;
	public static final int TABLE_PFEVENT = 0x07;
	public static final int TABLE_SCHEDULE = 0x08;

	/**
	 * type is fixed at construction and feeds equals and hashCode; monitorID starts at -1, changes
	 * only through setMonitorID, and affects neither.
	 */
	private int type;
	private int monitorID;

	/**
	 * Set once by the constructor from the onGet* hooks and then read directly by subclass equals,
	 * hashCode and validate; changing a field later does not re-run the hooks.
	 */
	protected int bouquetID;
	protected int networkID;
	protected int originalNetworkID;
	protected int transportStreamID;
	protected int serviceID;

	public SIConstrains(int constrainsType) {
		this.type = constrainsType;
		this.monitorID = -1;
		
		// These calls run before any subclass field initialisers, so an override must not rely on
		// subclass instance fields; the factory overrides only return captured arguments. A base
		// hook called here returns its own field, which is still 0, so every ID a factory does not
		// override ends up 0.
		bouquetID = onGetBouquetID();
		networkID = onGetNetworkID();
		originalNetworkID = onGetOriginalNetworkID();
		transportStreamID = onGetTransportStreamID();
		serviceID = onGetServiceID();
	}

	public int getType() {
		return type;
	}

	public int getMonitorID() {
		return monitorID;
	}

	public void setMonitorID(int monitorID) {
		this.monitorID = monitorID;
	}

	/**
	 * Base hooks return the field as it stands; during construction that is 0.
	 */
	public int onGetBouquetID() {
		return bouquetID;
	}

	public int onGetNetworkID() {
		return networkID;
	}

	public int onGetOriginalNetworkID() {
		return originalNetworkID;
	}

	public int onGetTransportStreamID() {
		return transportStreamID;
	}

	public int onGetServiceID() {
		return serviceID;
	}

	/**
	 * BAT constraint keyed by network and bouquet; original network, transport stream and service
	 * IDs stay 0.
	 */
	public static SIConstrains newSIConstrainsBAT(final int _networkID,
			final int _bouquetID) {
		return new SIConstrains(TABLE_BAT) {
			@Override
			public int onGetBouquetID() {
				return _bouquetID;
			}

			@Override
			public int onGetNetworkID() {
				return _networkID;
			}

			@Override
			public int hashCode() {
				final int prime = 31;
				int result = super.hashCode();
				result = prime * result + bouquetID;
				result = prime * result + networkID;
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				// super.equals has already required the same runtime class and the same type, so
				// the cast below cannot fail and only the IDs remain to compare.
				if (!super.equals(obj))
					return false;
				SIConstrains other = (SIConstrains) obj;
				if (bouquetID != other.bouquetID)
					return false;
				if (networkID != other.networkID)
					return false;
				return true;
			}

			@Override
			public boolean validate() {
				// Each ID must fit in 16 bits, 0 to 0xffff; for example, a bouquetID of 0x10000 or
				// -1 makes this return false.
				if (bouquetID < 0 || bouquetID > 0xffff || networkID < 0
						|| networkID > 0xffff) {
					return false;
				}
				return true;
			}
		};
	}
	
	/**
	 * NIT constraint keyed only by network ID; bouquet, original network, transport stream and
	 * service IDs stay 0.
	 */
	public static SIConstrains newSIConstrainsNIT(final int _networkID) {
		return new SIConstrains(TABLE_NIT) {
			@Override
			public int onGetNetworkID() {
				return _networkID;
			}
			

			@Override
			public int hashCode() {
				final int prime = 31;
				int result = super.hashCode();
				// With networkID 0x10, the base hash is 31*1+2 = 33, then 31*33+16 = 1039.
				result = prime * result + networkID;
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				if (!super.equals(obj))
					return false;
				SIConstrains other = (SIConstrains) obj;
				if (networkID != other.networkID)
					return false;
				return true;
			}

			@Override
			public boolean validate() {
				if (networkID < 0 || networkID > 0xffff) {
					return false;
				}
				return true;
			}
		};
	}

	/**
	 * PAT uses the plain base class with no hooks overridden, so every ID is 0 and any two
	 * PAT-factory instances are equal.
	 */
	public static SIConstrains newSIConstrainsPAT() {
		return new SIConstrains(TABLE_PAT);
	}

	/**
	 * PMT constraint keyed by network, original network, transport stream and service; bouquetID
	 * stays 0.
	 */
	public static SIConstrains newSIConstrainsPMT(final int _networkID,
			final int _originalNetworkID, final int _transportStreamID,
			final int _serviceID) {
		return new SIConstrains(TABLE_PMT) {
			@Override
			public int onGetNetworkID() {
				return _networkID;
			}

			@Override
			public int onGetOriginalNetworkID() {
				return _originalNetworkID;
			}

			@Override
			public int onGetTransportStreamID() {
				return _transportStreamID;
			}

			@Override
			public int onGetServiceID() {
				return _serviceID;
			}

			@Override
			public int hashCode() {
				final int prime = 31;
				int result = super.hashCode();
				result = prime * result + networkID;
				result = prime * result + originalNetworkID;
				result = prime * result + serviceID;
				result = prime * result + transportStreamID;
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				if (!super.equals(obj))
					return false;
				SIConstrains other = (SIConstrains) obj;
				if (networkID != other.networkID)
					return false;
				if (originalNetworkID != other.originalNetworkID)
					return false;
				if (serviceID != other.serviceID)
					return false;
				if (transportStreamID != other.transportStreamID)
					return false;
				return true;
			}

			@Override
			public boolean validate() {
				if (networkID < 0 || networkID > 0xffff
						|| originalNetworkID < 0
						|| originalNetworkID > 0xffff
						|| transportStreamID < 0
						|| transportStreamID > 0xffff || serviceID < 0
						|| serviceID > 0xffff) {
					return false;
				}
				return true;
			}
		};
	}

	/**
	 * SDT constraint keyed by network, original network and transport stream; bouquet and service
	 * IDs stay 0.
	 */
	public static SIConstrains newSIConstrainsSDT(final int _networkID,
			final int _originalNetworkID, final int _transportStreamID) {
		return new SIConstrains(TABLE_SDT) {
			@Override
			public int onGetNetworkID() {
				return _networkID;
			}

			@Override
			public int onGetOriginalNetworkID() {
				return _originalNetworkID;
			}

			@Override
			public int onGetTransportStreamID() {
				return _transportStreamID;
			}

			@Override
			public int hashCode() {
				final int prime = 31;
				int result = super.hashCode();
				result = prime * result + networkID;
				result = prime * result + originalNetworkID;
				result = prime * result + transportStreamID;
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				if (!super.equals(obj))
					return false;
				SIConstrains other = (SIConstrains) obj;
				if (networkID != other.networkID)
					return false;
				if (originalNetworkID != other.originalNetworkID)
					return false;
				if (transportStreamID != other.transportStreamID)
					return false;
				return true;
			}

			@Override
			public boolean validate() {
				if (networkID < 0 || networkID > 0xffff
						|| originalNetworkID < 0
						|| originalNetworkID > 0xffff
						|| transportStreamID < 0
						|| transportStreamID > 0xffff) {
					return false;
				}
				return true;
			}
		};
	}

	/**
	 * Same IDs as the PMT factory but with type TABLE_PFEVENT; it is a separate anonymous class,
	 * so it never equals a PMT constraint with identical IDs.
	 */
	public static SIConstrains newSIConstrainsPFEvent(final int _networkID,
			final int _originalNetworkID, final int _transportStreamID,
			final int _serviceID) {
		return new SIConstrains(TABLE_PFEVENT) {
			@Override
			public int onGetNetworkID() {
				return _networkID;
			}

			@Override
			public int onGetOriginalNetworkID() {
				return _originalNetworkID;
			}

			@Override
			public int onGetTransportStreamID() {
				return _transportStreamID;
			}

			@Override
			public int onGetServiceID() {
				return _serviceID;
			}

			@Override
			public int hashCode() {
				final int prime = 31;
				int result = super.hashCode();
				result = prime * result + networkID;
				result = prime * result + originalNetworkID;
				result = prime * result + serviceID;
				result = prime * result + transportStreamID;
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				if (!super.equals(obj))
					return false;
				SIConstrains other = (SIConstrains) obj;
				if (networkID != other.networkID)
					return false;
				if (originalNetworkID != other.originalNetworkID)
					return false;
				if (serviceID != other.serviceID)
					return false;
				if (transportStreamID != other.transportStreamID)
					return false;
				return true;
			}

			@Override
			public boolean validate() {
				if (networkID < 0 || networkID > 0xffff
						|| originalNetworkID < 0
						|| originalNetworkID > 0xffff
						|| transportStreamID < 0
						|| transportStreamID > 0xffff
						|| serviceID < 0 || serviceID > 0xffff) {
					return false;
				}
				return true;
			}
		};
	}

	/**
	 * Same ID set as the PMT and PFEvent factories with type TABLE_SCHEDULE; it is again its own
	 * class, so equal IDs across these three factories never make constraints equal.
	 */
	public static SIConstrains newSIConstrainsSchedule(final int _networkID,
			final int _originalNetworkID, final int _transportStreamID,
			final int _serviceID) {
		return new SIConstrains(TABLE_SCHEDULE) {
			@Override
			public int onGetNetworkID() {
				return _networkID;
			}

			@Override
			public int onGetOriginalNetworkID() {
				return _originalNetworkID;
			}

			@Override
			public int onGetTransportStreamID() {
				return _transportStreamID;
			}

			@Override
			public int onGetServiceID() {
				return _serviceID;
			}

			@Override
			public int hashCode() {
				final int prime = 31;
				int result = super.hashCode();
				result = prime * result + networkID;
				result = prime * result + originalNetworkID;
				result = prime * result + serviceID;
				result = prime * result + transportStreamID;
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				if (!super.equals(obj))
					return false;
				SIConstrains other = (SIConstrains) obj;
				if (networkID != other.networkID)
					return false;
				if (originalNetworkID != other.originalNetworkID)
					return false;
				if (serviceID != other.serviceID)
					return false;
				if (transportStreamID != other.transportStreamID)
					return false;
				return true;
			}

			@Override
			public boolean validate() {
				if (networkID < 0 || networkID > 0xffff
						|| originalNetworkID < 0
						|| originalNetworkID > 0xffff
						|| transportStreamID < 0
						|| transportStreamID > 0xffff
						|| serviceID < 0 || serviceID > 0xffff) {
					return false;
				}
				return true;
			}
		};
	}

	/**
	 * Every factory subclass except PAT overrides this with a range check. The plain base instance,
	 * used for PAT, has no IDs to check and returns true.
	 */
	public boolean validate() {
		return true;
	}

	/**
	 * Base hash covers only type; subclasses start from this value and fold in their IDs in a
	 * fixed order.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + type;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing runtime classes rather than using instanceof keeps instances from different
		// factories apart, because each anonymous class is a distinct class.
		if (getClass() != obj.getClass())
			return false;
		SIConstrains other = (SIConstrains) obj;
		if (type != other.type)
			return false;
		return true;
	}
}
