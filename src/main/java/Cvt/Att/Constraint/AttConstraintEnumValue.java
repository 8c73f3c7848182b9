/*
 * Holds one allowed value of an enumerated attribute, along with free-form properties, a colour
 * and shape and text styles for drawing it. Its string form is the value itself, which is what the
 * enumeration compares and writes.
 */
package Cvt.Att.Constraint;

import Cvt.Util.Draw.ShapePaintConfiguration;

import Util.Bean.CvtCloneable;
import Util.Graphics.TextPaintConfiguration;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;

/**
 * One allowed value of an enumerated attribute, with its description ("desc"), the colour and
 * the styles of the marker that shows it.
 */
public class AttConstraintEnumValue implements CvtCloneable {

	public static final ShapePaintConfiguration __DEFAULT_RECT = new ShapePaintConfiguration();
	/**
	 * The default text style is 10-point plain Dialog in black.
	 */
	public static final TextPaintConfiguration __DEFAULT_FONT = new TextPaintConfiguration(new Font(Font.DIALOG, Font.PLAIN, 10), Color.BLACK);

	private final Object _value;
	/**
	 * The field is not final because clone replaces it with a copy.
	 */
	private HashMap<String, Object> _props = new HashMap<>();
	private Color _color;
	private ShapePaintConfiguration _shapeConf;
	private TextPaintConfiguration _textConf;

	public AttConstraintEnumValue(Object value) {
		_value = value;
	}

	public void setProperty(String key, Object value) {
		_props.put(key, value);
	}

	public void setColor(Color color) {
		_color = color;
	}

	public void setConfiguration(ShapePaintConfiguration conf) {
		_shapeConf = conf;
	}

	public void setConfiguration(TextPaintConfiguration conf) {
		_textConf = conf;
	}

	@Override
	@SuppressWarnings("unchecked")
	public AttConstraintEnumValue clone() {
		try {
			AttConstraintEnumValue v = (AttConstraintEnumValue) super.clone();
			// Object.clone is shallow, so the properties map is copied to let a clone change its
			// own properties without touching the original. The colour and both styles stay shared
			// with the original.
			v._props = (HashMap<String, Object>) _props.clone();
			return v;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** @return the value, as the logicals hold it */
	@Override
	public String toString() {
		// String.valueOf turns a null value into "null" instead of throwing.
		return String.valueOf(_value);
	}
}
