package SIL.Doc;

/**
 * A secondary actuator, data type 506: its CCFs are those of the secondary actuators (SUB).
 */
public class SLogComponentSecActuator extends SLogComponent {

	public static final int DATA_TYPE = 506;

	@Override
	public int getDataType() {
		return DATA_TYPE;
	}
}
