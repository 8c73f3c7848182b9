package Petro.Doc;

/** What a flow carries. */
public enum FlowType {
	OIL, GAS, WATER, ELECTRICITY
}
