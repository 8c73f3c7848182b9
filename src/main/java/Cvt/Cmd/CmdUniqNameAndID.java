/*
 * Resolves duplicate IDs and duplicate names among a document's logical objects, recording each
 * change as a property sub-command so the whole pass can be undone. firstdo first finds objects
 * whose ID repeats an earlier one within the same ID space and renumbers them upward from the
 * highest last ID of that space. It also renames those whose name still equals their export ID. It
 * then finds name clashes within each namespace and renames one object of each clash. Collected
 * messages are optionally shown, and redo and undo replay the sub-commands and refresh the
 * autonames of the affected objects.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logging.GRIFMessageLog;
import Cvt.Logging.GRIFMessagesBox;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Bean.CvtLong;
import Util.Logging.Loggeur;

import com.total.grif.messages.GRIFMessages;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rend uniques données ou composants d'un document.<br>
 */
public class CmdUniqNameAndID extends Command
{
    /**
     * Holds every ID and name change in execution order; undo and redo replay this array.
     */
    private final CmdArray _cmds ;
    private final boolean _addNoConflictMsg ;
    private final boolean _showMsg ;
    private final GRIFMessages _msgs = new GRIFMessages();
    /**
     * Objects whose autoname is refreshed after firstdo, undo and redo.
     */
    private final Set<Logical> _updateAutonameLogs = new LinkedHashSet<Logical>();
    private final Set<Logical> _updatedNameLogs = new LinkedHashSet<Logical>();
    
    /**
     * Constructeur de l'action.
     */
    public CmdUniqNameAndID(Document doc, boolean addNoConflictMsg, boolean showMsgs)
    {
        super(doc);
        _cmds = new CmdArray(doc) ;
        _addNoConflictMsg = addNoConflictMsg ;
        _showMsg = showMsgs;
    }
    
    private static int getIdspaceKey(DataManager mng, int type)
    {
    	return getIdspaceKey(mng.getDataTypesOfSameIdspace(type));
    }

    /**
     * Keys an ID space by the largest type number it contains, so every type sharing that space
     * maps to the same key; an empty set gives -1.
     */
    private static int getIdspaceKey(Set<Integer> idspaceTypes)
    {
    	int maxTypeSpace = -1;
    	for (Integer idspaceType : idspaceTypes)
    		maxTypeSpace = Math.max(maxTypeSpace, idspaceType);
    	return maxTypeSpace;
    }
    
    /**
     * Retourne les données dont l'ID est en conflit..
     * 
     */
    public static Map<Logical, Logical> getLogsWithConflictsID(DataManager mng)
    {
    	int[] types = mng.getRenumberableLogTypes();
    	Iterator<? extends Logical> it = mng.iterator(types);
        return getLogsWithConflictsID(it, mng);
    }

    
    /**
     * Keeps, per ID space, the first object seen for each ID; each later object with that ID is
     * mapped to the first one, in iteration order. For example, A, B and C all with ID 5 in one
     * space give {B→A, C→A}.
     */
    private static Map<Logical, Logical> getLogsWithConflictsID(Iterator<? extends Logical> iter, DataManager mng)
    {
        Map<Logical, Logical> toBeRenumered = new LinkedHashMap<Logical, Logical>();

        // Pour chaque idSpace, une map contenant les logs déjà parcourus (key => ID, value => Log).
        Map<Integer, Map<CvtLong, Logical>> id2LogByNameSpace = new LinkedHashMap<Integer, Map<CvtLong, Logical>>();
        
        Logical logical;
        while (iter.hasNext())
        {
        	logical = iter.next();
        	int type = logical.getDataType();
            int typeKey = getIdspaceKey(mng, type);
        	Map<CvtLong, Logical> id2Log = id2LogByNameSpace.computeIfAbsent(typeKey, k -> new LinkedHashMap<CvtLong, Logical>()); 
            CvtLong id = (CvtLong) logical.getProperty("ID");
            if (id2Log.containsKey(id))
            {
                toBeRenumered.put(logical, id2Log.get(id));
            }
            else
            {
                id2Log.put(id, logical);
            }
        }
        return toBeRenumered;
    }

    /**
     * Exécution de l'action.
     */
    public void firstdo()
    {
        DataManager mng = _doc.getLogicalManager();

        mng.setTreeRankAccessible(true);
        mng.setTreeRankAccessible(false);
        
        Map<Logical, Logical> toBeRenumered = getLogsWithConflictsID(mng);
        
        // For each ID space with a conflict, the starting value is the largest getLastID over its
        // types, computed once. For example, last IDs 12 and 30 give 30, so the first renumbered
        // object gets 31 and the next gets 32.
        Map<Integer, Long> maxIdByIdSpace = new LinkedHashMap<Integer, Long>();
    	toBeRenumered.forEach((logSrc, logDst) ->
        {
        	int type = logSrc.getDataType();
        	int typeKey = getIdspaceKey(mng, type);
        	maxIdByIdSpace.computeIfAbsent(typeKey, k -> 
        	{
            	long maxIdSpace = -1L;
        		Set<Integer> namespaceTypes = mng.getDataTypesOfSameIdspace(type);
        		for (Integer namespaceType : namespaceTypes)
        		{
	        		maxIdSpace = Math.max(maxIdSpace, mng.getLastID(namespaceType));
        		}
        		return maxIdSpace;
        	});
        });
        
        
        mng.setTreeRankAccessible(true);
        toBeRenumered.forEach((logSrc, logDst) ->
        {
        	int type = logSrc.getDataType();
        	int typeKey = getIdspaceKey(mng, type);
            Long id = maxIdByIdSpace.get(typeKey);
            // Pre-incrementing and storing back gives each renumbered object in a space a fresh ID
            // above the previous one.
            maxIdByIdSpace.put(typeKey, ++id);
            long oldId = logSrc.getLongProperty("ID");
            boolean changeName = false;
            // Only an autonamed object whose name still equals its export ID is renamed, to its
            // base name plus the new ID; this test runs before the ID change below is applied.
            if (mng.isAutonameAllowed(logSrc) && logSrc.getProperty("Name").equals(logSrc.getExportID()))
            {
                changeName = true;
                _updateAutonameLogs.add(logSrc);
            }
            CmdLogChgDataProperty cmdId = new CmdLogChgDataProperty(_doc, logSrc, "ID", new CvtLong(id));
            // Each sub-command runs at once and is then stored, so _cmds can later undo it.
            cmdId.firstdo();
            _cmds.add(cmdId);

            if (changeName)
            {
	            String newName = logSrc.getBaseName() + id;
	            CmdLogChgDataProperty cmdName = new CmdLogChgDataProperty(_doc, logSrc, "Name", newName);
	            cmdName.firstdo();
	            _cmds.add(cmdName);
                _updatedNameLogs.add(logSrc);
            }
            GRIFMessageLog.addLogicalMessage(_msgs, logSrc, ResCvt.msgFormat("DLG_MSG_UNIQUE_NAME_NEW_ID", oldId, id), Loggeur.INFO);
        });

        // Traitement des conflits de noms de composants ou de données ...
        mng.setTreeRankAccessible(false);
        int[] types = mng.getRenamableLogTypes();
        Set<Logical> toBeRenamed = new LinkedHashSet<Logical>();
        // A clash exists when the namespace lookup for an object's name returns a different
        // object. For data the current object is renamed, otherwise the found one is; the set
        // drops repeats.
        mng.stream(Logical.class, types).forEach(log ->
        {
            Logical find = mng.findByNamespace(log.getDataType(), (String) log.getProperty("Name"));
            if (log == find) return;
            assert(find != null);
            if (mng.isData(log))
                toBeRenamed.add(log);
            else toBeRenamed.add(find);
        });
        mng.setTreeRankAccessible(true);
        // Déroulement du test conflit de nommage
        for (Logical logical : toBeRenamed)
        {
            String oldName = (String) logical.getProperty("Name");
            
            String newName = getNewUniqueName(logical);
            
            CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(_doc, logical, "Name", newName);
            cmd.firstdo();
            _cmds.add(cmd);
            _updatedNameLogs.add(logical);
            if (mng.isAutonameAllowed(logical))
                _updateAutonameLogs.add(logical);
            GRIFMessageLog.addLogicalMessage(_msgs, logical, ResCvt.msgFormat("DLG_MSG_UNIQUE_NAME_RENAMED_MF", oldName, newName), Loggeur.INFO);
        }
        
        // The effect flag comes from the sub-commands alone, before autonames are refreshed and
        // messages are built.
        withoutEffect = _cmds.noEffect();
    	for (Logical log : _updateAutonameLogs)
        	log.updateAutoname();
        
        if (_msgs.isEmpty() && _addNoConflictMsg)
            _msgs.addInfo(ResCvt.getString("DLG_MSG_UNIQUE_NAME_NO_CONFLICT"));
        
        if (_showMsg)
        	GRIFMessagesBox.showMessages(getView(), _msgs);
    }
    
    /** 
     * Messages générés par la commande.
     */
    public GRIFMessages getMessages() {return _msgs;}
    
    /**
     * matches() requires the whole name to fit, so "Pump12" splits into "Pump" and "12", while
     * "P1a" does not match.
     */
    private final static Pattern _nameAndIDSeparator = Pattern.compile("([^0-9]*)([0-9]+)");

    /**
     * For data, the base name is appended to the name, and if that is taken,
     * findAvailableNamespace is called starting from 2. For other objects, a name ending in digits
     * passes its prefix and the number plus one, so "Pump12" passes "Pump" and 13. An empty name
     * is replaced by the export ID first.
     */
    public String getNewUniqueName(Logical log)
    {
        String actualName = (String) log.getProperty("Name");
        if ("".equals(actualName)) actualName = log.getExportID();
        
        DataManager mng = _doc.getLogicalManager();
        if (mng.isData(log))
        {
            String newName = actualName + log.getBaseName();
            if (mng.findByNamespace(log.getDataType(), newName) == null)
                return newName;
            else
            	return mng.findAvailableNamespace(newName, log.getDataType(), 2L, null);
        }
        
        String prefix;
        String num;
        
        Matcher matcher = _nameAndIDSeparator.matcher(actualName);
        if (!matcher.matches())
        {
        	return mng.findAvailableNamespace(actualName, log.getDataType(), 2L, null);
        }
        
        assert(matcher.groupCount() == 2);
        prefix = matcher.group(1);
        num = matcher.group(2);
        return mng.findAvailableNamespace(prefix, log.getDataType(), (Integer.parseInt(num) + 1), null);
    }

    /**
     * Retourne si oui ou non la commande peut être défaite et refaite.
     */
    public boolean isUndoable()
    {
        return true ;
    }
    

    /**
     * Renomage numérotation.
     */
    public void redo()
    {
        // After replaying the sub-commands, autonames are refreshed so they follow the reapplied
        // names and IDs.
        _cmds.redo() ;
    	for (Logical log : _updateAutonameLogs)
        	log.updateAutoname();
    }

    /**
     * Annulation du renommage et de la renumérotation.
     */
    public void undo()
    {
        // The same autonames are refreshed after undoing, so they follow the restored names and
        // IDs.
        _cmds.undo() ;
    	for (Logical log : _updateAutonameLogs)
        	log.updateAutoname();
    }

    /**
     * Retourne les logicals modifiés (par renommage de nom ou d'ID).
     */
    public Set<Logical> getNameUpdatedLogs()
    {
        return _updatedNameLogs;
    }
}
