package filenet.sim.api;

import filenet.sim.animationdp.IVWSIMAnimationDP;
import filenet.sim.animationdp.impl2.VWSIMAnimationDP;
import filenet.sim.appserver.IVWSIMCommand;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

import java.io.ByteArrayInputStream;
import java.util.GregorianCalendar;

import simulator.util.VWSIMException;

/**
 * This class implements simulation operations.
 *   
 */
public class VWSIMSimulation
implements IVWSIMSimulation
{
	public static String _get_FILE_DATE()
	{
		return("$Date:   29 Jun 2007 01:46:52  $");
	}

	public static String _get_FILE_AUTHOR()
	{
		return("$Author:   jsample  $");
	}

	public static String _get_FILE_REVISION()
	{
		return("$Revision:   1.51  $");
	}

	private static Logger logger = Logger.getLogger("filenet.sim.api");
	private static final String m_className = "VWSIMSimulation";

	// invisible property for caching
	private String m_creator = null;

	/**
	 * These ordinals match the leading characters of the SimulationStatus property that getStatus
	 * matches. 2 is not used.
	 */
	public static class Status extends Enum
	{
		private Status(String sName, int nOrdinal)
		{
			super(sName, nOrdinal);
		}

		public static final Status ERROR                = new Status("Error" , -1 ); 	// Error
		public static final Status INIT                 = new Status("Init"   , 0); 	// initial state for simulation execution
		public static final Status STOPPED              = new Status("Stopped", 3); 	// stopped
		public static final Status RUNNING              = new Status("Running", 1 );	// in progress
		public static final Status COMPLETED            = new Status("Completed", 4);	// completed	
	} // end of Status class


	/**
	 * While this is null, start() takes the service name and isolated region from the scenario
	 * configuration.
	 */
	private String m_system = null;
	private int    m_region = 0;	
	private IVWIDMDocument m_idmDocument = null;
	private VWScenarioDefinition m_scenarioDef = null;
	private boolean m_publishingEnabled = false;
	private String m_guid = null;

	// a flag to indicate whether this simulation has been verified as invalid
	private boolean              m_invalid           = false;
	
	protected IVWSIMCommand vwsimCommandInterface = null;

	public VWSIMSimulation(String system, int region, String simulationName, IVWIDMDocument idmDocument,
		IVWSIMCommand vwsimCommandInterface)
		throws VWException
	{
		m_system = system;
		m_region = region;		
		m_idmDocument = idmDocument;	
		this.vwsimCommandInterface = vwsimCommandInterface;
	}

	/**
	 * system stays null here, so start() reads it from the scenario. The GUID is null until the
	 * simulation has been started.
	 */
	public VWSIMSimulation(IVWIDMDocument idmDocument,
		IVWSIMCommand vwsimCommandInterface)
		throws VWException
	{
		m_idmDocument = idmDocument;	
		this.vwsimCommandInterface = vwsimCommandInterface;
		m_guid = (String) idmDocument.getProp("SimulationGUID");
	}

	public String getName() throws VWException
	{
		return m_idmDocument.getLabel();
	}	
	
	public void setName( String name ) throws VWException
	{
		m_idmDocument.setProp( "DocumentTitle", name );
	}	
	
	public String getDescription() throws VWException
	{
		return (String) m_idmDocument.getProp("SimulationDescription");
	}
	
	public void setDescription( String description ) throws VWException
	{
		m_idmDocument.setProp( "SimulationDescription", description );
	}

	public boolean
		getCollectAnalysisData()
		throws VWException
	{
		Boolean publishingEnabled = (Boolean) m_idmDocument.getProp("PublishingEnabled");
		if (publishingEnabled != null)
			return publishingEnabled.booleanValue();
		else
			return false;
	}	
	
	public VWScenarioDefinition
		getScenariodefinition() 
		throws VWException
	{
		// Parsed once and cached, the same way as in VWSIMScenario.
		if (m_scenarioDef != null)
			return m_scenarioDef;

		VWScenarioDefinition sceDef = null;		
		byte[] contents = null;
		
		try{
			contents = m_idmDocument.getContents();
			ByteArrayInputStream is = null;

			if (contents != null)
			{
				is = new ByteArrayInputStream(contents);
			}
			
			sceDef = VWScenarioDefinition.read(is);
		}
		catch(VWException e)
		{
			throw e;
		}

		m_scenarioDef = sceDef;
		return sceDef;
	}	
	
	public String 
		getSimulationDocId()
	{
		return m_idmDocument.getId();	
	}
	
	public String 
		getLibraryId()
	{
		return m_idmDocument.getLibraryId();	
	}
	/**
	 * get id for this simulation
	 * @return the GUID for this simulation
	 */
	public String 
		getId()
	  	throws VWException
	{
		return (String) m_idmDocument.getProp("SimulationGUID");
	}
	
	/**
	 * to determine whether this simulation can be started
	 * @return if this simulation can be started or not
	 * @throws A VWException when there is process simulation exception.
	 */
	public boolean canStart()
		throws VWException
	{
		
		// Only a simulation in INIT may start. Beyond that, permission comes down to whether the
		// document can be checked out.
		try{
			int status = getStatus();
			if(status != Status.INIT.getOrdinal())
				return false;
		}catch(VWException e){
			throw e;
		}
	
		return m_idmDocument.canCheckout();
	}
	
	/**
	 * to determine whether this simulation can be stopped
	 * @return whether this simulation can be stopped or not
	 * @throws A VWException when there is process simulation exception.
	 */	
	public boolean canStop()
		throws VWException
	{
		//refresh the module first
		m_idmDocument.refresh();
		
		try{
			int status = getStatus();
			// Only a RUNNING simulation may be stopped, and the status is read after the refresh
			// above.
			if(status != Status.RUNNING.getOrdinal())
				return false;
		}catch(VWException e){
			throw e;
		}
		
		return m_idmDocument.canCheckout();
		
	}
	
	/**
	 * returns the configured listener base url if there is one, otherwise the given url
	 */
	private String formulateSimUrl(String origUrl){
		String m_method = "formulateSimUrl:"+origUrl;
		String result = null;
						
		try {
			// The nonSSO.listener.base.url property replaces the command interface URL. Any
			// failure while reading properties falls back to the URL passed in.
			String listenerBaseUrl = VWIDMBaseFactory.instance().getProperties().getProperty("nonSSO.listener.base.url");

			if(listenerBaseUrl != null){
				result = listenerBaseUrl;
			}else{
				result = origUrl;
			}
		} catch (Exception exception) {
			result = origUrl;
		}

		if (logger.isFinest()){
			logger.finest(m_className, m_method, result);
		}

		return result;
	}
	
	/**
	 * start this simulation
	 * @throws VWException
	 */
	public void 
		start()
	  	throws VWException
	{
		if(!canStart())
			throw new VWException("sim.api.VWSIMSimulation.startNotAllowed",
					"Can not start this simulation. Please make sure you have the privilege to start the simulation.");
		try
		{
			String sScnXML = null;

			if (m_system == null)
			{
				VWScenarioDefinition scedef = getScenariodefinition();
				VWScenarioConfiguration confg = scedef.getConfiguration();
				m_system = confg.getServiceName();
				m_region = confg.getIsolatedRegion();

				//to convert scenario defn to xml
				StringBuffer bufferSce = new StringBuffer();
				scedef.toXML(bufferSce);
				if (logger.isFinest())
				{
					logger.finest(m_className, "start simulation with xml: ", bufferSce.toString());
				}
				sScnXML = bufferSce.toString();
			}
			else
			{
				//to use existing path stored in simulation
				VWScenarioDefinition scedef = getScenariodefinition();
				// Here the result is discarded, so system and region given to the constructor are
				// kept.
				scedef.getConfiguration();

				//to convert scenario defn to xml
				StringBuffer bufferSce = new StringBuffer();
				scedef.toXML(bufferSce);
				if (logger.isFinest())
				{
					logger.finest(m_className, "start simulation with the following xml: ", bufferSce.toString());
				}
				sScnXML = bufferSce.toString();
			}

			Integer lifeSpan = null;
			// The lifespan defaults to 2 hours when SimulationLifeSpanInHours is not set.
			int simLifeSpan = 2;
			lifeSpan = (Integer) m_idmDocument.getProp("SimulationLifeSpanInHours");
			if (lifeSpan != null)
				simLifeSpan = lifeSpan.intValue();

			String simUrl = formulateSimUrl(vwsimCommandInterface.getUrl());
			VWSIMXMLOptions op = new VWSIMXMLOptions(	
				m_idmDocument.getLibraryId(), 
				m_idmDocument.getCanonicalName(),
				m_system, 
				m_region, 
				getName(),
				simLifeSpan,
				VWIDMBaseFactory.getWebApp(),
				simUrl
				);

			StringBuffer bufferOptions = new StringBuffer();
			op.toXML(bufferOptions);

			// to get the guid of this simulation
			m_guid = vwsimCommandInterface.startSimulation(sScnXML, bufferOptions.toString());

			// to set guid back to simulation document
			m_idmDocument.setProp("SimulationGUID", m_guid);
			// The document is saved so that objects later built from it with the second
			// constructor pick up this GUID.
			m_idmDocument.save();
		}
		catch (VWSIMException e)
		{
			// This handler is ahead of the VWException handler so that the cause class and
			// description get logged.
			logger.severe(m_className, "start", e.getCauseClassName() + ": msg=" + e.getCauseDescription());
			throw e;
		}
		catch (VWException e) {
			logger.throwing(m_className, "start", e);
			throw e;
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
			logger.throwing(m_className, "start", e);
			// Any other failure is wrapped so that callers only ever see a VWException.
			throw new VWException("sim.api.VWSIMSimulation.StartError","start simulation fail. {0}",
					e.getLocalizedMessage());
		}
	}
	
	/**
	 * stop this simulation
	 * @throws VWException
	 */		
	public void 
		stop()
	  	throws VWException
	{
		if(!canStop())
		{
			// A completed simulation gets its own message; any other non-running state gets the
			// generic one.
			if (getStatus() == Status.COMPLETED.getOrdinal())
				throw new VWException("sim.api.VWSIMSimulation.SimulationAlreadyCompleted",
						"The simulation has already completed. Could not stop the simulation");
			else
				throw new VWException("sim.api.VWSIMSimulation.stopNotAllowed",
					"Cannot stop this simulation. Please refresh to see its status.");
		}
		
		
		try
		{
			vwsimCommandInterface.stopSimulation(getSimulationGuid());
		}
		catch (VWSIMException e)
		{
			logger.severe(m_className, "stop", e.getCauseClassName() + ": msg=" + e.getCauseDescription());
			throw e;
		}
		catch (VWException e){
			logger.throwing(m_className, "stop", e);
			throw e;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new VWException("sim.api.VWSIMSimulation.StopError", "Stop simulation fail. {0} ", 
				e.getMessage());
		}
		
	}
	
	/**
	 * get the status for this simulation
	 * @return status of this simulation after the simulation
	 * @throws VWException		
	 */
	public int
		getStatus()
	 	throws VWException
	{
		// Matching is by prefix, so "4" maps to COMPLETED (4) and "-1" followed by a message maps
		// to ERROR (-1). A missing property means INIT. An unrecognized prefix leaves 0, the same
		// as INIT's ordinal.
		int status = 0;

 		String statusString = (String)m_idmDocument.getProp("SimulationStatus");
 		if (statusString != null)
 		{
			if (statusString.startsWith("-1"))
			{
				status = Status.ERROR.getOrdinal();
			}
			else if (statusString.startsWith("0"))
			{
				status = Status.INIT.getOrdinal();
			}
			else if (statusString.startsWith("1"))
			{
				status = Status.RUNNING.getOrdinal();
			}
			else if (statusString.startsWith("3"))
			{
				status = Status.STOPPED.getOrdinal();
			}
			else if (statusString.startsWith("4"))
			{	
				status = Status.COMPLETED.getOrdinal();
			}
 		}
 		else
 			status = Status.INIT.getOrdinal(); // simulation is submitted but not getting first status yet.
		return status;
	}	

	/**
	 * delete itself
	 */
	public void
		deleteSimulation()
	  	throws VWException
	{
		m_idmDocument.delete();		
	}
	
	
	public String
		getScenarioDefinitionDocId()
	  	throws VWException
	{
		return (String) m_idmDocument.getProp("ScenarioDefinitionDocId");
	}

	public IVWIDMDocument getIDMDocument()
	{
		return m_idmDocument;
	}

	/**
	 * to start publishing for this simulation
	 * @throws VWException
	 * @throws VWSIMException
	 */
	public void
		startPublish()
	  	throws VWException
	{
		try
		{
			vwsimCommandInterface.startPublish(getSimulationGuid());
		}
		catch (VWSIMException e)
		{
			throw e;
		}		
		catch (VWException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new VWException("sim.api.VWSIMSimulation.FailToStartPublishing",
					"Fail to start publishing. {0}", e.getMessage());
		}
	}

	/**
	 * to stop publishing for this simulation
	 * @throws VWException
	 * @throws VWSIMException
	 */
	public void
		stopPublish()
		throws VWException
	{
		try
		{
			vwsimCommandInterface.stopPublish(getSimulationGuid());
		}
		catch (VWSIMException e)
		{
			throw e;
		}		
		catch (VWException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new VWException("sim.api.VWSIMSimulation.FailToStopPublishing",
					"Fail to stop publishing. {0}", e.getMessage());
		}
	}

	private IVWSIMAnimationDP m_animationDP = null;
	/**
	 * 
	 * return the animation data provider for this simulation
	 * 
	 * @return animation data provider
	 * @throws VWSIMException
	 *          if the simulation no longer exist, if the simulation is not started
	 *          or if it is not valid.
	 * @throws VWException
	 *          for any other error
	 */
	public IVWSIMAnimationDP getAnimationDataProvider() throws VWException
	{
		// Once a refresh or verify has failed, the flag stays set on this object and every later
		// call fails at once.
		if (m_invalid)
			throw new VWException("sim.api.VWSIMSimulation.SimulationNotExist", 
				"The simulation does not exist.");

		try
		{
			m_idmDocument.refresh();
		}
		catch (VWSIMDocumentRefreshException e)
		{
			// A new exception is thrown in place of the caught one.
			m_invalid = true;
			throw new VWSIMDocumentRefreshException();

		}

		try
		{
			verify();
		}
		catch (VWSIMSimulationVerifyException e)
		{
			m_invalid = true;			
			throw e;
		}
		
		// The provider is built once, and only when a GUID exists. The GUID is re-read from the
		// document in case another object started the simulation.
		if (m_animationDP == null)
		{
			if (m_guid == null)
			{
				m_guid = (String) m_idmDocument.getProp("SimulationGUID");
			}
			if (m_guid == null)
				throw new VWException("sim.api.VWSIMSimulation.SimulationNotStarted", 
					"The simulation has not been started yet: {0}", getName());

			m_animationDP = new VWSIMAnimationDP(vwsimCommandInterface,
                                                        this);
		}
		return m_animationDP;
	}
	
	/**
	 * 
	 * get simulation failure message.         
	 *
	 * @return simulation failure message
	 * @throws VWException
	 *          if the simulation no longer exist. or for any other error
	 */
	public String getSimulationFailureMessage() throws VWException
	{
		String message = null;
		
		String status = (String)m_idmDocument.getProp("SimulationStatus");
 		if (status != null)
 		{
			// A failed status is "-1" followed by the text, so the message starts at index 2:
			// "-1disk full" gives "disk full". Any other status returns null.
			if (status.startsWith("-1"))
			{
				// simulation failed, get the error message
				message = status.substring(2);
			}
			
 		}
 		
 		return message;
		
	}
	
	/**
	 * 
	 * refresh the IDM document for this simulation         
	 *
	 * @throws VWException, VWSIMDocumentRefreshException
	 */
	public void refresh() throws VWException
	{
		try
		{
			m_idmDocument.refresh();
		}
		catch (Exception e) 
		{
			// Any failure, checked or not, comes out as VWSIMDocumentRefreshException.
			throw new VWSIMDocumentRefreshException(e.getMessage());	
		}
	}
	
	/**
	 * get date this sim is created
	 * @return the date this sim is created
	 * @throws VWException
	 */
	public GregorianCalendar getDateCreated()
		   throws VWException
	{
		return (GregorianCalendar) m_idmDocument.getProp("DateCreated");
	}

	/**
	 * 
	 * verify if this simulation is a valid simulation         
	 *
	 * @return true if this simulation is a valid simulation, throws Exception otherwise
	 * @throws VWException if there is anything wrong.
	 */
	public boolean verify() throws VWException
	{
		String m_method = "verify";

		try
		{
			//check if this sim already exist in PS server or not
			if(!isCompleted())
			{
				// A running or unfinished simulation is checked by asking the server for its
				// GUID's status. A completed one is checked only through its stored contents.
				vwsimCommandInterface.getStatus(getSimulationGuid());
			} else {
				//check if all the xml files are all right
				String[] files = getContentElementsToFile();
				int nFiles = files == null ? 0 : files.length;
				// A completed simulation needs at least three content files, and a null list
				// counts as zero.
				if (nFiles < 3) 
				{
					logger.severe(m_className, m_method,
						"Sim doc " + m_guid + " does not have the required contents!");
					throw new VWSIMNoProcessSimulatorException();					
				}
			}
		}
		catch(VWSIMNoProcessSimulatorException e)
		{
			// The exception for missing contents passes through here unchanged and is logged at
			// info. Any other non-VWSIMException becomes VWSIMSimulationVerifyException.
			logger.info(m_className, m_method, "This simulation does not exist on Process Simulator"); 
			throw e;
		}
		catch(VWSIMException e)
		{
			logger.severe(m_className, m_method, e.getCauseClassName() + ": msg=" + e.getCauseDescription());
			throw e;
		}
		catch(Exception e)
		{
			logger.info(m_className, m_method, "Exception when try to verify this simulation on Process Simulator"); 
			throw new VWSIMSimulationVerifyException(
					e.getLocalizedMessage() +
					", name = "  + getName());
		}

		return true;
	}
	
	/**
	 * get date the simulation is last modified.
	 * @return the date the sim last modified
	 * @throws VWException
	 */
	public GregorianCalendar getDateLastModified()
			   throws VWException
	{
		return (GregorianCalendar) m_idmDocument.getProp("DateLastModified");
	}

	/**
	 * get the creator of the simulation.
	 * @return the creator of this simulation.	
	 */	
	public String 
		getCreator()  
		throws VWException
	{
		// Only a non-null creator is cached, so a missing property is read again on each call.
		if (m_creator != null)
		{
			return m_creator;
		}
		m_creator = (String) m_idmDocument.getProp("Creator");
		return m_creator;		
	}	
	
	private String[] m_files = null;
	private boolean  m_completed = false;
	
	/**
	 * verify if this simulation is completed or not.
	 * 
	 */
	public boolean isCompleted()
		throws VWException
	{
		// Only a true result is cached. Once this object has seen COMPLETED, it no longer reads
		// the status.
		if (!m_completed)
		{
			m_completed = getStatus() == Status.COMPLETED.getOrdinal();
		}
		
		return m_completed;
	}
	
	/**
	 * 
	 * get the content elements of this simulation as files
	 *
	 * @return array of file names, since each item in the content corresponds to a file 
	 * @throws VWException
	 */
	public String[] getContentElementsToFile()
		throws VWException
	{
		// The file list is cached only if the status was COMPLETED when it was fetched. Otherwise
		// it is fetched again on every call.
		if (m_files != null)
			return m_files;
			
		// Refreshing first means the status and the contents come from the same reload of the
		// document.
		refresh();
		int status = getStatus();
		
		String[] files = m_idmDocument.getContentElementsToFile();
		if (status == Status.COMPLETED.getOrdinal())
			m_files = files;
		return files;
	}
	
	/**
	 * Get the guid of this simulation
	 * @throws VWException
	 */
	public String getSimulationGuid() 
		throws VWException
	{
		// While the field is null, as after the first constructor or when another object started
		// the simulation, it is filled from the document.
		if (m_guid == null)
			m_guid = getId();
		return m_guid;		
	}
	
	/**
	 * Get the document contents of this simulation
	 */
	public byte[] getScenarioXML() 
		throws VWException 
	{			  	
		return m_idmDocument.getContents();
	}
}
