/*
 * Singleton update manager that layers plugin updates on the inherited update flow. init derives
 * the remote URLs from the setup property Network.UpdateWebSite and the maintenance year, creates
 * the download and backup folders, picks a platform applier script and builds a
 * PluginUpdateManager over the same paths. askForUpdate fetches the latest deployed version once,
 * or uses one preset by setUpdates, and offers the update when it is newer. startUpdateProcess
 * refuses to go on while other modules hold locks; otherwise the inherited process runs
 * startUpdate, which downloads, updates plugins, asks for restart and apply on a background
 * thread, then removes the lock.
 */
package Cvt.Update;

import Cvt.Appl;
import Cvt.Box.Update.GRIFUpdatesBox;
import Cvt.GRIFVersions;
import Cvt.Launcher.GRIFLauncher_2;
import Cvt.Launcher.GRIFSetup;
import Cvt.Launcher.LockUtility;
import Cvt.Res.ResCvt;
import Cvt.Util.File.GrifDirectories;

import Sentinel.CvtHasp;

import Util.Appl.Application;
import Util.CvtDesktop;
import Util.CvtEventQueue;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;
import Util.Update.ApplicationCloser;
import Util.Update.UpdateDownloader;
import Util.Update.UpdateManager;

import com.total.grif.updater.ResUpdateApplyer;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Update manager to handle layer with plugins.
 */
public class GRIFUpdateManager extends UpdateManager
{
	/**
	 * Application whose frame owns every dialog; it stays null until init runs, and askForUpdate
	 * uses that null to trigger init.
	 */
	private Application _appl;
	private PluginUpdateManager _pluginMng;
	/**
	 * Cached latest deployed version; null means it has not been fetched yet.
	 */
	private String _lastDeployedUpdate;
	/**
	 * Notes returned by the downloader, keyed by integer and handed unchanged to the updates box.
	 */
	private Map<Integer,String> _mapLggToUpdates;

	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static GRIFUpdateManager __instance;
	
	public static final GRIFUpdateManager getInstance()
	{
		if(__instance==null)
		{
			__instance=new GRIFUpdateManager();
		}
		return(__instance);
	}
	
	private GRIFUpdateManager()
	{
	}
	
	/**
	 * Must run before startUpdateProcess, because that method reads _appl; a null module leaves
	 * _lockFile unset.
	 */
	public void init(Appl appl,String module)
	{
		_appl=appl;
		GRIFSetup setup = GRIFSetup.getInstance();
		Properties setupProperties = setup.getProperties();
		_softwareDirectory=GrifDirectories.getGRIFInstallDir();
		StringBuilder yearPath=new StringBuilder();
		// With a site value S, the remote folder becomes S/updates/<year>/COM and the version list
		// becomes S/updates/<year>/updates.xml.
		yearPath.append(setupProperties.getProperty("Network.UpdateWebSite")).append("/updates/").append(GRIFVersions.MAINTENANCE_YEAR);
		_remoteDirUrl=yearPath+"/COM";
		_versionsUpdateUrl=yearPath+"/updates.xml";
		if(module!=null)
		{
			_lockFile=LockUtility.getLockFile(module);
		}
		// Backups sit beside the applier scripts under the bin folder, while downloads go to the
		// per-user home.
		File updateInstallDir=new File(GrifDirectories.getGRIFBinDir(),"Update");
		File grifUserHome = GrifDirectories.getGrifHomeForUser();
		_updateDirectory=new File(grifUserHome,"Updates");
		_updateDirectory.mkdir();
		_backupDirectory=new File(updateInstallDir,"Backups");
		_backupDirectory.mkdir();
		String scriptName = null;
		if(CvtDesktop.isWindows())
		{
			// probe the install directory for write access
			File f=new File(_softwareDirectory,"test");
			boolean canWrite;
			try
			{
				f.createNewFile();
			}
			catch(IOException e)
			{
			}
			finally
			{
				// Existence after the attempt decides write access, so a swallowed IOException
				// simply yields false; the probe file is deleted so nothing is left behind.
				canWrite=f.exists();
				if(canWrite)
				{
					f.delete();
				}
			}
			// The directory flag and the real probe must both succeed; otherwise the admin script
			// is chosen.
			if (_softwareDirectory.canWrite() && canWrite)
			{
				scriptName="Update.bat";
			}
			else
			{
				scriptName="Update-admin.bat";
			}
		}
		else if (CvtDesktop.isLinux())
		{
			scriptName="Update.sh";
		}
		else if(CvtDesktop.isMacos())
		{
			scriptName="Update-macos";
		}
		
		_updateApplyerStarter=new File(updateInstallDir,scriptName);
		_localSoftwareVersion=GRIFVersions.DEFAULT_VERSION;
		// The plugin manager gets the same install, version, script and download paths, so plugin
		// files are staged with the core update.
		_pluginMng=new PluginUpdateManager(_softwareDirectory,
										   _localSoftwareVersion,
										   _updateApplyerStarter,
										   _updateDirectory);
		_pluginMng.init();
	}
	
	/**
	 * Counts modules whose lock refresh returns files; one open module (this one) is allowed. For
	 * example, with this Appl and one other module open the count is two, this Appl's ID is
	 * removed and the other module is listed.
	 */
	public void startUpdateProcess()
	{
		Set<String> openedModules = new HashSet<>();
		for(String module : GRIFLauncher_2.getListModules())
		{
			List<File> files=LockUtility.refreshLock(module);
			if(files!=null && !files.isEmpty())
			{
				openedModules.add(module);				
			}
		}
		if(openedModules.size()>1)
		{
			if(_appl instanceof Appl)
			{
				openedModules.remove(((Appl)_appl).getID()); // current module, will be closed
			}
			else
			{
				openedModules.remove("GRIF-Launcher");
			}
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			sb.append(ResCvt.getString("DLG_UPDATE_ERROR_OPENED_MODULES")).append("<br>");
			for (String openedModule : openedModules)
			{
				sb.append(openedModule).append(',');
			}
			// A count above one leaves at least one name after the removal, so the last character
			// is always a comma, and it is cut here.
			sb.setLength(sb.length() - 1);
			sb.append("</html>");
			CvtOptionPane.showMessageDialog(_appl.getFrame(),sb.toString());
		}
		else
		{	
			// Passes a closer that exits the current Appl on the event queue.
			super.startUpdateProcess(_appl.getFrame(),new GRIFCloser(_appl));
		}
	}
	
	@Override
	protected void startUpdate(Component comp,UpdateDownloader downloader,ApplicationCloser closer)
	{
		// The steps must stay in this order: the plugin manager receives
		// _updateDirectoryForThisVersion only after download has run, and restart-and-apply comes
		// last. removeLock runs whether or not a step throws.
		Thread updateThread=new Thread(() ->
			{
				try
				{
					download(downloader);
					_pluginMng.setUpdateDirectoryForThisVersion(_updateDirectoryForThisVersion);
					_pluginMng.startUpdateProcess(comp,closer);
					askForRestartAndApply(downloader,closer);
				}
				catch (Exception e)
				{
					Loggeur.log(e);
					CvtOptionPane.showMessageDialog(comp,e);
				}
				removeLock();
			});
		// Priority 4 is below Thread.NORM_PRIORITY (5).
		updateThread.setPriority(4);
		updateThread.start();
	}
	
	public static class GRIFCloser implements ApplicationCloser
	{
		private Application _appl;
		public GRIFCloser(Application appl)
		{
			_appl=appl;
		}
		
		@Override
		public void closeAppl()
		{
			// The exit is posted to the event queue so it runs on the UI thread; for a non-Appl
			// application nothing happens.
			CvtEventQueue.invokeLater(()->
				{
					if(_appl instanceof Appl)
					{
						((Appl)_appl).selectedExit();
					}
				});
		}
	}
	/**
	 * Launch the process to check for update
	 */
	public void askForUpdate(Appl appl)
	{
		//a time-limited version can't be updated
		if (CvtHasp.getVersion().isTimeDependant())
		{
			CvtOptionPane.showMessageDialog(appl.getFrame(),ResCvt.getString("DLG_MSG_EXPIRED_VERSION"));
			return;
		}	
		// The first call initialises with the Appl's ID as the lock module.
		if(_appl==null)
		{
			init(appl,appl.getID());
		}			
		// The latest version and its notes are fetched once and cached; setUpdates can preset them
		// and skip the download.
		if(_lastDeployedUpdate==null)
		{
			UpdateDownloader downloader=createDownloader();
			_lastDeployedUpdate=getLatestVersion(downloader);
			_mapLggToUpdates=downloader.getNotes();
		}
		// A failed fetch leaves null, which falls back to DEFAULT_VERSION; that compares equal, so
		// the user sees the up-to-date message.
		String lastDeployedUpdate=(_lastDeployedUpdate==null)?GRIFVersions.DEFAULT_VERSION:_lastDeployedUpdate;
		// Only a strictly greater version counts as new.
		boolean newVersion = GRIFVersions.compareTo(lastDeployedUpdate, GRIFVersions.DEFAULT_VERSION)>0;
		if(!newVersion)
		{
			CvtOptionPane.showMessageDialog(appl.getFrame(),
			ResUpdateApplyer.msgFormat("UPDATE_ALREADY_UP_TO_DATE", new Object[]{lastDeployedUpdate}));			
		}	
		else
		{
			GRIFUpdatesBox box = new GRIFUpdatesBox(appl,lastDeployedUpdate,_mapLggToUpdates);
			if (box.DoModal())
			{
				startUpdateProcess();
			}
		}
	}
	
	/**
	 * Presets the cache so askForUpdate skips the download.
	 */
	public void setUpdates(String lastDeployedUpdate,Map<Integer,String> mapLggToUpdates)
	{
		_lastDeployedUpdate=lastDeployedUpdate;
		_mapLggToUpdates=mapLggToUpdates;
	}

}
