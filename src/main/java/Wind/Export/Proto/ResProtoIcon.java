package Wind.Export.Proto;

/** The icons of the objects of a Wind model and of their exported components. */
public enum ResProtoIcon {
	ICO_WHAREHOUSE, ICO_ONSS, ICO_OFSS, ICO_WTG, ICO_TECH_ELEC, ICO_TECH_MECA, ICO_TECH_ROPE
}
