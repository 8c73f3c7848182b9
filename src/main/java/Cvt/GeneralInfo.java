package Cvt;

import Cvt.Images.DocImage;
import Cvt.Images.DocImagesList;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.LogPropParent;
import Cvt.Util.IO.DocumentWriter;

import Util.Bean.CvtCloneable;
import Util.IO.IndentWriter;
import Util.Xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * General informations on the cvt document
 */
public class GeneralInfo implements LogPropParent, CvtCloneable {

	// TODO deplacer en DocProp
	private String _name = ""; //$NON-NLS-1$
	/**
	 * hasPertinentInfo calls equals on these string fields, so they must not be null when it runs.
	 */
	private String _version = ""; //$NON-NLS-1$
	private String _pid = ""; //$NON-NLS-1$
	/**
	 * A null value means no history. A ';'-joined string that is empty is stored as null, never as
	 * an empty array.
	 */
	private String[] _histo;
	private String _date = ""; //$NON-NLS-1$
	private String _author = ""; //$NON-NLS-1$
	private String _comment = ""; //$NON-NLS-1$
	private DocImagesList _imagesList;
	private List<ModificationMadeByUser> _modifications;

	public static final String PROP_NAME = "name"; //$NON-NLS-1$
	public static final String PROP_VERSION = "version"; //$NON-NLS-1$
	public static final String PROP_PID = "pid"; //$NON-NLS-1$
	public static final String PROP_HISTO = "histo"; //$NON-NLS-1$
	public static final String PROP_DATE = "date"; //$NON-NLS-1$
	public static final String PROP_AUTHOR = "author"; //$NON-NLS-1$
	public static final String PROP_COMMENT = "comment"; //$NON-NLS-1$
	public static final String PROP_IMAGES = "images"; //$NON-NLS-1$
	public static final String PROP_MODIFICATIONS = "modifications";//$NON-NLS-1$

	public static final String ID_XML = "gen";//$NON-NLS-1$

	/**
	 * A new info starts with no history and an empty modification list.
	 */
	public GeneralInfo() {
		_imagesList = new DocImagesList();
		_histo=null;
		_modifications=new ArrayList<>();
	}

	/**
	 * @param src source
	 */
	public void copy(GeneralInfo src) {
		_name = src._name;
		_version = src._version;
		_pid = src._pid;
		_date = src._date;
		_author = src._author;
		_comment = src._comment;
		_imagesList=src._imagesList.clone(); // les listeners ne sont pas recopies
		_histo=src._histo==null?null:src._histo.clone();
		// Both infos then share one list, so a change made through either is seen by the other.
		_modifications=src._modifications; // référence sur les objets et pas une copie
	}

	@Override
	public GeneralInfo clone() {
		GeneralInfo info = new GeneralInfo();
		info.copy(this);
		return info;
	}

	@Override
	public Set<String> getPropertiesKeys() {
		Set<String> props = new HashSet<>();
		props.add(PROP_NAME);
		props.add(PROP_VERSION);
		props.add(PROP_PID);
		props.add(PROP_HISTO);
		props.add(PROP_DATE);
		props.add(PROP_AUTHOR);
		props.add(PROP_COMMENT);
		props.add(PROP_IMAGES);
		props.add(PROP_MODIFICATIONS);
		return props;
	}

	@Override
	public Object getProperty(String key) {
		if (PROP_NAME.equals(key)) {
			return _name;
		} else if (PROP_VERSION.equals(key)) {
			return _version;
		} else if (PROP_PID.equals(key)) {
			return _pid;
		} else if (PROP_HISTO.equals(key)) {
			return _histo;
		} else if (PROP_DATE.equals(key)) {
			return _date;
		} else if (PROP_AUTHOR.equals(key)) {
			return _author;
		} else if (PROP_COMMENT.equals(key)) {
			return _comment;
		} else if (PROP_IMAGES.equals(key)) {
			return _imagesList;
		} else if (PROP_MODIFICATIONS.equals(key)) {
			return _modifications;
		}
		return null;
	}

	@Override
	public Object setProperty(String key, Object value) {

		// The previous value is read before assignment so it can be returned.
		Object ret = getProperty(key);
		if (PROP_NAME.equals(key)) {
			_name = (String) value;
		} else if (PROP_VERSION.equals(key)) {
			_version = (String) value;
		} else if (PROP_PID.equals(key)) {
			_pid = (String) value;
		} else if (PROP_HISTO.equals(key)) {
			// The history accepts either a ';'-joined string or an array.
			if (value instanceof String) {
				_histo = getStrToHisto((String) value);
			} else {
				_histo = (String[]) value;
			}
		} else if (PROP_DATE.equals(key)) {
			_date = (String) value;
		} else if (PROP_AUTHOR.equals(key)) {
			_author = (String) value;
		} else if (PROP_COMMENT.equals(key)) {
			_comment = (String) value;
		} else if (PROP_IMAGES.equals(key)) {
			_imagesList = (DocImagesList) value;
		} else if (PROP_MODIFICATIONS.equals(key)) {
			_modifications = (List<ModificationMadeByUser>) value;
		}

		return ret;
	}

	// ancien format (dtd < 12) : les informations sont lues dans les attributs de <gen
	public void readExternalXML(Map attribMap, XMLHelperReader helper) {
		// For dtd 12 and later nothing is read here. name, date, vers and aut must be present or
		// toString fails on null, while pid and histo are optional. An empty histo leaves the
		// current history unchanged.
		if (helper.getBaseDtdVersion() < 12) {
			String name = attribMap.get("name").toString();//$NON-NLS-1$
			setName(name);
			String date = attribMap.get("date").toString();//$NON-NLS-1$
			setDate(date);
			String vers = attribMap.get("vers").toString();//$NON-NLS-1$
			setVersion(vers);
			String aut = attribMap.get("aut").toString();//$NON-NLS-1$
			setAuthor(aut);
			if (attribMap.get("pid") != null) {//$NON-NLS-1$
				String pid = attribMap.get("pid").toString();//$NON-NLS-1$
				setPID(pid);
			}
			if (attribMap.get("histo") != null) {//$NON-NLS-1$
				String histo = attribMap.get("histo").toString();//$NON-NLS-1$
				if (!histo.isEmpty()) {
					String[] histos = histo.split(";");//$NON-NLS-1$
					setHisto(histos);
				}
			}
		}
	}

	public boolean hasPertinentInfo() {
		// Any non-empty string field, any history, or at least one modification makes the info
		// worth writing.
		return !_date.equals("") || !_version.equals("")||
				! _name.equals("") || !_author.equals("") ||//$NON-NLS-1$
				!_comment.equals("")//$NON-NLS-1$
				|| ! _pid.equals("")//$NON-NLS-1$
				|| _histo != null|| _modifications.size()!=0;
	}

	/**
	 * @param out the document writer
	 * @throws IOException on write error
	 */
	public void writeExternalXML(DocumentWriter out) throws IOException {
		// Without pertinent info no <gen> element is written at all.
		if (!hasPertinentInfo()) return;
		writeBeginXML(out);
		// This is paired with addIndent(-1) before the closing tag.
		out.addIndent(1);
		writeContentXML(out);
		File file = out.getDoc().getFile();
		if (file != null) {
			XMLUtils.writeLogPropertyXML(out, "file", file.getCanonicalPath());
		}
		// modifications apportees par cette version.
		for (ModificationMadeByUser modificationMadeByUser : _modifications) {
			modificationMadeByUser.writeExternalXML(out);
		}
		_imagesList.writeXML(out);
		out.addIndent(-1);
		out.write("</" + ID_XML + ">");//$NON-NLS-1$
	}

	/**
	 * @param out the writer
	 * @throws IOException on write error
	 */
	protected void writeBeginXML(IndentWriter out) throws IOException {
		out.append("<");//$NON-NLS-1$
		out.append(ID_XML);
		out.append(">\n");//$NON-NLS-1$
	}

	/**
	 * @param out the writer
	 * @throws IOException on write error
	 */
	protected void writeContentXML(IndentWriter out) throws IOException {
		XMLUtils.writeLogPropertyXML(out, PROP_NAME, _name);
		XMLUtils.writeLogPropertyXML(out, PROP_DATE, _date);
		XMLUtils.writeLogPropertyXML(out, PROP_VERSION, _version);
		XMLUtils.writeLogPropertyXML(out, PROP_PID, _pid);
		XMLUtils.writeLogPropertyXML(out, PROP_AUTHOR, _author);
		// Writing mutates this object: DEFAULT_VERSION is appended to the history unless it is
		// already the last entry. This must precede getHistoToStr, which needs a non-null history.
		addHistoVersion(GRIFVersions.DEFAULT_VERSION);
		XMLUtils.writeLogPropertyXML(out, PROP_HISTO, getHistoToStr());
		XMLUtils.writeLogPropertyXML(out, PROP_COMMENT, _comment); // attention contenu de comment sur plusieurs lignes.
																	// Faire gaffe dans la lecture
	}

	/**
	 * @return the histo of versions as String
	 */
	private final String getHistoToStr() {
		// Assumes the history is non-null, which the addHistoVersion call in writeContentXML
		// guarantees.
		StringBuffer histo = new StringBuffer();
		for (int i = 0; i < _histo.length; i++) {
			histo.append(_histo[i]);
			if (i < _histo.length - 1) {
				histo.append(";");//$NON-NLS-1$
			}
		}
		return histo.toString();
	}

	/**
	 * @param histo versions separated by ';'
	 * @return the versions, or null if <code>histo</code> is empty
	 */
	private final String[] getStrToHisto(String histo) {
		// "a;b" gives ["a","b"], and String.split drops trailing empty entries.
		if (!histo.isEmpty()) return histo.split(";");//$NON-NLS-1$
		return null;
	}

	/**
	 * @return the author
	 */
	public String getAuthor() {
		return _author;
	}

	/**
	 * @param author the author to set
	 */
	public void setAuthor(String author) {
		_author = author;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return _comment;
	}

	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		// Literal backslash-n sequences are turned into real newlines to match the multi-line
		// comment written to XML. Null is stored as is.
		if (comment != null && comment.indexOf("\\n") != -1) {//$NON-NLS-1$
			_comment = comment.replace("\\n", "\n");//$NON-NLS-1$
		} else _comment = comment;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return _date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		_date = date;
	}

	/**
	 * @return cvt name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @param name nom de CVT
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * @return vers
	 */
	public String getVersion() {
		return _version;
	}

	/**
	 * @param version la nouvelle version
	 */
	public void setVersion(String version) {
		_version = version;
	}

	/**
	 * @param pid : Le paramètre PID (pour le programme GRIF)
	 */
	public void setPID(String pid) {
		_pid = pid;
	}

	/**
	 * @return pid
	 */
	public String getPID() {
		return _pid;
	}

	/**
	 * @return images
	 */
	public DocImagesList getImages() {
		return _imagesList;
	}

	/**
	 * clone the current list, add update image (if not null) and copy listeners
	 * from current list to the new one
	 * 
	 * @param docImage
	 * @return the new DocImagesList
	 */
	public DocImagesList cloneUpdatedImages(DocImage docImage) {
		// Listeners are copied here explicitly, unlike in clone or copy.
		DocImagesList newList = _imagesList.clone();
		newList.copyListeners(_imagesList);
		if (docImage != null) {
			newList.addImage(docImage);
		}
		return newList;
	}

	/**
	 * @param documentImagesList
	 *          the images to set
	 */
	public void setImages(DocImagesList documentImagesList) {
		// This check runs only with assertions enabled.
		assert documentImagesList != null;
		_imagesList = documentImagesList;
	}

	/**
	 * positionne histo
	 * 
	 * @param histo
	 */
	public void setHisto(String[] histo) {
		_histo = histo;
	}

	public String[] getHisto() {
		return _histo;
	}

	/**
	 * Test si le fichier a ete modifie par une des versions passees en parametre
	 * 
	 * @param withAlphaBetaRC si vrai on teste egalement les versions alpha beta rc
	 * @param versionsToTest
	 *          les version a tester
	 * @return true si l'une des versions de <code>versionsToTest</code> modifie le
	 *         predicat
	 */
	public boolean modifiedWith(boolean withAlphaBetaRC, String... versionsToTest) {
		// With no versions to test or no history, the result is false.
		if (versionsToTest == null || _histo == null) return false;
		// pour gerer les cas ou on a une version alpha, beta ou rc
		for (String usedVersion : _histo) {
			for (int i = 0; i < versionsToTest.length; i++) {
				String versionToTest = versionsToTest[i];
				if (withAlphaBetaRC) {
					// exemple usedVersion 15.2.5.beta2 contient versionToTest 15.2.5
					if (usedVersion.contains(versionToTest)) {
						return true;
					}
				} else {
					if (usedVersion.equals(versionToTest)) {
						return true;
					}
				}

			}
		}
		return false;
	}

	public void addHistoVersion(String version) {
		if (_histo == null) {
			_histo = new String[] { version };
		} else {
			// Only the last entry is checked. Appending "a" to [a,b] gives [a,b,a].
			if (_histo[_histo.length - 1].equals(version)) {
				// already defined last used version with current one
				return;
			}
			int newLength = _histo.length + 1;
			_histo = Arrays.copyOf(_histo, newLength);
			_histo[newLength - 1] = version;
		}
	}

	public List<ModificationMadeByUser> getModifications() {
		// The live list is returned, so callers' changes affect this info.
		return _modifications;

	}

	public void setModifications(List<ModificationMadeByUser> modifs) {
		_modifications=modifs;
	}

}
