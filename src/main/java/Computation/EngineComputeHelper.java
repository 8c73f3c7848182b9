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
		dir.deleteOnExit();
	}

	public Document getDoc() {
		return _doc;
	}

	/** @return a file of the folder, deleted when the program ends */
	public File getFile(String name) {
		File file = new File(_dir, name);
		file.deleteOnExit();
		return file;
	}

	public File getDir() {
		return _dir;
	}

	public GRIFMessages getMessages() {
		return _messages;
	}
}
