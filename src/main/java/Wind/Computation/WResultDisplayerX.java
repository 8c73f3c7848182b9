package Wind.Computation;

import Computation.DefaultResultSynthDisplayer;

/** Shows the results of the cases of a Wind project. */
public class WResultDisplayerX extends DefaultResultSynthDisplayer {
}
