package Cvt.Att;

import Cvt.Att.Constraint.AttConstraint;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Util.Draw.ShapePaintConfiguration;

import Util.Graphics.TextPaintConfiguration;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

/**
 * Definition of a predefined attribute: what {@link GRIFAttributes#create} gives the attribute
 * of a document, and when it may be offered.
 */
@Builder
@Getter
public class GRIFAttributesDefine {
	private final String name;
	/** the data types the attribute is linked to */
	@Singular
	private final List<Integer> dataTypes;
	private final String desc;
	private final AttDomain domain;
	/** makes a new constraint for each document, null for none */
	private final Supplier<AttConstraint> constraint;
	/** true when the attribute may be offered in the document, null for always */
	private final Predicate<Document> canBeUsed;
	/** true when the user may create the attribute in the document, null for always */
	private final Predicate<Document> canBeCreated;
	/** runs, and returns for undo, the commands to do before the attribute is created */
	private final Function<Document, Command> doPreCmds;
	private final String defaultValue;
	private final boolean stringValueMultiLine;
	@Builder.Default
	private final boolean enumValueStyleEditable = true;
	private final ShapePaintConfiguration enumValueDefaultShapeConf;
	private final TextPaintConfiguration enumValueDefaultTextConf;
	/** false to give the attribute no column in the tables of its data types */
	@Builder.Default
	private final boolean delegateVisible = true;
}
