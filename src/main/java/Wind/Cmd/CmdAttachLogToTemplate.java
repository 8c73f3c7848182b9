package Wind.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Document;
import Cvt.Logical.LogSetUtils;
import Cvt.Logical.Logical;

import java.util.List;

/**
 * Attaches an object to a template, undoably: the template lists it, and it names the template.
 */
public class CmdAttachLogToTemplate extends CmdArray {

	/**
	 * @param templateListProperty the list of the template that receives the child
	 * @param childTemplateProperty the property of the child naming its template
	 */
	public CmdAttachLogToTemplate(Document doc, Logical template, String templateListProperty, Logical child, String childTemplateProperty) {
		super(doc);
		List<Logical> children = LogSetUtils.getLogChildren(template, templateListProperty);
		children.add(child);
		add(new CmdLogModifierFormatLogical(doc, template, templateListProperty, children));
		add(new CmdLogModifierFormatLogical(doc, child, childTemplateProperty, template));
	}
}
