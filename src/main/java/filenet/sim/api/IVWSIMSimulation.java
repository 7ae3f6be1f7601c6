/*
 * Covers both a simulation's stored document and its run. start and stop have canStart and canStop
 * checks beside them; getStatus returns an int that the example maps through
 * VWSIMSimulation.Status ordinals, after refresh when it needs the current value. In
 * VWSIMAnimationDP, isCompleted decides whether getAnimationDataProvider reads the three files
 * from getContentElementsToFile or polls the server under getSimulationGuid. The example calls
 * start before asking for the provider. getScenariodefinition and getScenarioXML expose the
 * scenario the run was built from, and getSimulationFailureMessage gives the reason text.
 */
package filenet.sim.api;

import filenet.sim.animationdp.IVWSIMAnimationDP;
import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMDocument;

import java.util.GregorianCalendar;

/**
 * A simulation: its document, its scenario, and its run on the simulation server.
 */
public interface IVWSIMSimulation
{
	public String getName() throws VWException;

	public void setName(String name) throws VWException;

	public String getDescription() throws VWException;

	public void setDescription(String description) throws VWException;

	public boolean getCollectAnalysisData() throws VWException;

	public VWScenarioDefinition getScenariodefinition() throws VWException;

	public String getSimulationDocId();

	public String getLibraryId();

	public String getId() throws VWException;

	public boolean canStart() throws VWException;

	public boolean canStop() throws VWException;

	public void start() throws VWException;

	public void stop() throws VWException;

	public int getStatus() throws VWException;

	public void deleteSimulation() throws VWException;

	public String getScenarioDefinitionDocId() throws VWException;

	public IVWIDMDocument getIDMDocument();

	public void startPublish() throws VWException;

	public void stopPublish() throws VWException;

	public IVWSIMAnimationDP getAnimationDataProvider() throws VWException;

	public String getSimulationFailureMessage() throws VWException;

	public void refresh() throws VWException;

	public GregorianCalendar getDateCreated() throws VWException;

	public boolean verify() throws VWException;

	public GregorianCalendar getDateLastModified() throws VWException;

	public String getCreator() throws VWException;

	public boolean isCompleted() throws VWException;

	public String[] getContentElementsToFile() throws VWException;

	public String getSimulationGuid() throws VWException;

	public byte[] getScenarioXML() throws VWException;
}
