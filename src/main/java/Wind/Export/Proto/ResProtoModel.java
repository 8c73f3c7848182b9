package Wind.Export.Proto;

/** The prototypes of the components of the exported model: a station component, an equivalent converter. */
public enum ResProtoModel {
	PROTO_COMPONENT, PROTO_CONV_EQUI
}
