package Wind.Export.Proto;

/**
 * The names, flow indexes and observed statistics of the flows, variables, tables and constants
 * of the model a Wind project is exported to.
 */
public enum ResProtoVar {
	FLOW_ENERGY("Energie", 0), FLOW_POTENTIAL("Potentiel", 1), //$NON-NLS-1$ //$NON-NLS-2$
	EFFECTIVE_PRODUCTION("EFFECTIVE_PRODUCTION", "TS1"), EXPECTED_PRODUCTION("EXPECTED_PRODUCTION", "TS1"), POTENTIAL_PRODUCTION("POTENTIAL_PRODUCTION", "TS1"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	LOSS("LOSS", "TS1"), CURTAILED_PRODUCTION("CURTAILED_PRODUCTION", "TS1"), COMPENSATED_PRODUCTION("COMPENSATED_PRODUCTION", "TS1"), CURTAILMENT_NEEDED("CURTAILMENT_NEEDED", "TS1"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	G_CURTAILMENT_NEEDED("G_CURTAILMENT_NEEDED"), G_LOSS("G_LOSS"), EPSILON("EPSILON"), EPSILON_QT("EPSILON_QT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private final String _exportName;
	private final int _index;
	private final String[] _etatStats;

	ResProtoVar(String exportName, int index) {
		_exportName = exportName;
		_index = index;
		_etatStats = new String[0];
	}

	ResProtoVar(String exportName, String... etatStats) {
		_exportName = exportName;
		_index = -1;
		_etatStats = etatStats;
	}

	public String getExportName() {
		return _exportName;
	}

	/** @return the index of a flow, -1 for the others */
	public int getIndex() {
		return _index;
	}

	/** @return the statistics observed on the variable */
	public String[] getEtatStats() {
		return _etatStats;
	}
}
