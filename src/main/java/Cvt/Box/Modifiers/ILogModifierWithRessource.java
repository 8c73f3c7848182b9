package Cvt.Box.Modifiers;

/**
 * A child modifier of a panel, as the panel keeps it.
 */
public interface ILogModifierWithRessource {

	ILogModifierBox getModifier();
}
