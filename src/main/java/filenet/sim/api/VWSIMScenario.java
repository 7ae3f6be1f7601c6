package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMDocument;

import java.io.ByteArrayInputStream;
import java.util.GregorianCalendar;

/**
 * This class implements scenario operations.
 *   
 */
public class VWSIMScenario 
implements IVWSIMScenario
{
	/**
	 * All getters read through to this document; only the parsed definition is kept here.
	 */
	private IVWIDMDocument m_idmDocument = null;
	private VWScenarioDefinition m_scenarioDefinition = null;

	/**
	 * Constructor of VWSIMScenario class
	 * @param idmDocument
	 */
	public VWSIMScenario(IVWIDMDocument idmDocument)
	{
		m_idmDocument = idmDocument;
	}

	/*Returns the name of this Scenario.
	 * 
	 * @return The name of this scenario.
	 * @throws VWException 
	 */	
	public String 
		getName() throws VWException
	{
		return m_idmDocument.getLabel();
	}	

	/*Returns the description of this Scenario.
	 * 
	 * @return The description of this scenario.
	 * @throws VWException thrown when there is process simulation exception.
	 */	
	public String 
		getDescription() throws VWException
	{
		return (String) m_idmDocument.getProp("ScenarioDescription");
	}	

	/*
	 * Determines whether simulation analysis data will be collected for the simulation.
	 * 
	 * @return True if collect simulation analysis data is enabled. False otherwise.
	 * @throws VWException thrown when there is process simulation exception.
	 */
	public boolean
		getCollectAnalysisData()
		throws VWException
	{
		// A missing PublishingEnabled property counts as false.
		Boolean b = (Boolean) m_idmDocument.getProp("PublishingEnabled");
		if (b != null)
			return b.booleanValue();
		else
			return false;
	}
	
	/*Returns the content engine Document Id of this Scenario.
	 * 
	 * @return The content engine Document Id of this scenario.
	 */	
	public String
		getDocId()
	{
		return m_idmDocument.getId();
	}
	
	/*Returns the content engine Library Id of this Scenario.
	 * 
	 * @return The content engine Library Id of this scenario.
	 */	
	public String 
		getLibraryId()
	{
		return m_idmDocument.getLibraryId();
	}
	
	/**
	 * Get the scenario definition
	 * @return the scenario definition of this scenario
	 * @throws VWException
	 */
	public VWScenarioDefinition 
		getScenarioDefinition() throws VWException
	{
		VWScenarioDefinition sceDef = null;
		
		// The definition is parsed once per object. refresh() does not clear this, so later
		// content changes are not seen by this instance.
		if (m_scenarioDefinition != null){
			return m_scenarioDefinition;
		}

		byte[] contents = null;
		
		try{
			contents = m_idmDocument.getContents();
			ByteArrayInputStream is = null;

			// Null contents leave the stream null, and that null is passed to read unchanged.
			if (contents != null)
			{
				is = new ByteArrayInputStream(contents);
			}
			
			sceDef = VWScenarioDefinition.read(is);			
			// The definition is cached only after read succeeds, so a failed parse is tried again
			// on the next call.
			m_scenarioDefinition = sceDef;
			return sceDef;
		}
		catch(VWException ex)
		{
			throw(ex);
		}
	}
	
	/*Deletes the scenario.
	 * 
	 * @throws VWException thrown when there is process simulation exception.
	 */	
	public void 
		deleteScenario() 
		throws VWException
	{
		m_idmDocument.delete();
	}

	/*Returns the last modifier of this Scenario.
	 * 
	 * @return The last modifier of this Scenario.
	 * @throws VWException
	 */	
	public String 
		getLastModifier()  
		throws VWException
	{
		return (String) m_idmDocument.getProp("LastModifier");
	}

	/*Returns the last modified date of this Scenario.
	 * 
	 * @return The last modified date of this Scenario.
	 * @throws VWException
	 */	
	public GregorianCalendar 
		getDateLastModified()  
		throws VWException
	{
		return (GregorianCalendar) m_idmDocument.getProp("DateLastModified");
	}

	public IVWIDMDocument getIDMDocument()
	{
		return m_idmDocument;
	}

	/**
	 * Refresh the IDM document for this scenario.
	 * 
	 * @throws VWException
	 */
	public void 
		refresh()
	  	throws VWException
	{
		m_idmDocument.refresh();
	}
	
}
