package Wind.Export.Flex.Bundle;

/** What the export gives each exporter to create its part of the model. */
public class WExpBundle {
}
