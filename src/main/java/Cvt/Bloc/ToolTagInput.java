package Cvt.Bloc;

import Cvt.Graphic.ToolNode;

/** An input tag of a sub-system: the point its upstream link arrives at. */
public class ToolTagInput extends ToolNode {
}
