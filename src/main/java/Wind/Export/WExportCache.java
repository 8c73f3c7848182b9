package Wind.Export;

/** What an export of a Wind project keeps between its phases. */
public class WExportCache {
}
