package Util.Update;

import Cvt.GRIFVersions;

import Util.Logging.Loggeur;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the update site, a local folder (<code>file:</code>) or a web server: the list of the
 * versions (<code>updates.xml</code>) and the files of an update.
 * <pre>
 * &lt;updates&gt;
 *   &lt;update version="18.9.1.0"&gt;
 *     &lt;notes lang="0"&gt;notes in HTML, one per language index&lt;/notes&gt;
 *     &lt;file&gt;path of a file of the installation&lt;/file&gt;
 *   &lt;/update&gt;
 * &lt;/updates&gt;
 * </pre>
 */
public class UpdateDownloader {

	private boolean _read;
	private String _latestVersion;
	private final Map<Integer, String> _notes = new HashMap<>();
	private final List<String> _files = new ArrayList<>();

	/**
	 * Reads the list of the versions once and keeps the greatest version, its notes and its files.
	 *
	 * @return the latest version, null when the site can't be read
	 */
	public String readVersions(String url) {
		if (_read) return _latestVersion;
		try (InputStream in = new URL(url).openStream()) {
			NodeList updates = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("update"); //$NON-NLS-1$
			Element latest = null;
			for (int i = 0; i < updates.getLength(); i++) {
				Element update = (Element) updates.item(i);
				if (latest == null || GRIFVersions.compareTo(update.getAttribute("version"), latest.getAttribute("version")) > 0) latest = update; //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (latest != null) {
				_latestVersion = latest.getAttribute("version"); //$NON-NLS-1$
				NodeList notes = latest.getElementsByTagName("notes"); //$NON-NLS-1$
				for (int i = 0; i < notes.getLength(); i++) {
					Element note = (Element) notes.item(i);
					_notes.put(Integer.valueOf(note.getAttribute("lang")), note.getTextContent().trim()); //$NON-NLS-1$
				}
				NodeList files = latest.getElementsByTagName("file"); //$NON-NLS-1$
				for (int i = 0; i < files.getLength(); i++) {
					_files.add(files.item(i).getTextContent().trim());
				}
			}
			_read = true;
		} catch (Exception e) {
			Loggeur.log(Loggeur.WARNING, e);
		}
		return _latestVersion;
	}

	/**
	 * @return the notes of the latest version by language index
	 */
	public Map<Integer, String> getNotes() {
		return _notes;
	}

	/**
	 * @return the paths of the files of the latest version, relative to the installation
	 */
	public List<String> getFiles() {
		return _files;
	}

	/**
	 * Copies the file of that URL to <code>dest</code>, its folders made.
	 *
	 * @return false when the site has no such file
	 */
	public boolean download(String url, File dest) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			dest.getParentFile().mkdirs();
			Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (FileNotFoundException e) {
			return false;
		}
	}
}
