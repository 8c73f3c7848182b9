package Cvt.Util.IO;

import Cvt.Document;

import Util.IO.IndentWriter;

import java.io.Writer;

/**
 * The writer of a document file: it knows the document being written.
 */
public class DocumentWriter extends IndentWriter {

	private final Document _doc;

	public DocumentWriter(Document doc, Writer out) {
		super(out);
		_doc = doc;
	}

	public Document getDoc() {
		return _doc;
	}
}
