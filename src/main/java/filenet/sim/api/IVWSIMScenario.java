/*
 * Access to a stored scenario: its name, description, analysis-data flag, document and library
 * ids, parsed scenario definition and last-modified details, plus delete and refresh. The example
 * reads the definition to get the configuration and each workflow's arrivals.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMDocument;

import java.util.GregorianCalendar;

/**
 * The scenario operations of VWSIMScenario.
 */
public interface IVWSIMScenario
{
	public String getName() throws VWException;

	public String getDescription() throws VWException;

	public boolean getCollectAnalysisData() throws VWException;

	public String getDocId();

	public String getLibraryId();

	public VWScenarioDefinition getScenarioDefinition() throws VWException;

	public void deleteScenario() throws VWException;

	public String getLastModifier() throws VWException;

	public GregorianCalendar getDateLastModified() throws VWException;

	public IVWIDMDocument getIDMDocument();

	public void refresh() throws VWException;
}
