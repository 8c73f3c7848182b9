package Wind.Log.Vehicule;

import Cvt.Logical.Logical;

/** A vessel carrying technicians. */
public class WLogVehicle extends Logical {

	public static final int TYPE = 602;

	/** @return the data types of the vehicles that carry technicians */
	public static int[] getVehiculesDataTypesForTechs() {
		return new int[] { TYPE };
	}

	@Override
	public int getDataType() {
		return TYPE;
	}
}
