package Petri12;

/** A document whose model the Moca engine simulates: its data manager writes it for the engine. */
public interface MocaExportableDoc {
}
