package Computation;

import Cvt.Document;

import com.total.grif.messages.GRIFMessages;

import java.io.File;

/**
 * Context of one engine run: the document, the folder of the engine files, the messages.
 */
public class EngineComputeHelper {

	private final Document _doc;
	private final File _dir;
	private final GRIFMessages _messages = new GRIFMessages();

	public EngineComputeHelper(Document doc, File dir) {
		_doc = doc;
		_dir = dir;
	}

	public Document getDoc() {
		return _doc;
	}

	public File getFile(String name) {
		return new File(_dir, name);
	}

	public File getDir() {
		return _dir;
	}

	public GRIFMessages getMessages() {
		return _messages;
	}
}
