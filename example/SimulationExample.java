// The host's part, and no more: a scenario document and a simulation document in a new temporary
// folder, the scenario read and validated, the simulation started on the simulation server
// stand-in, its animation followed, and the launch step painted with the last statistics.
// Run after the build: java -Djava.awt.headless=true -cp target/classes example/SimulationExample.java

import filenet.sim.animationdp.IVWSIMAnimationDP;
import filenet.sim.animationdp.IVWSIMStatistics;
import filenet.sim.animationdp.IVWSIMWorkClassStats;
import filenet.sim.api.IVWScenarioArrival;
import filenet.sim.api.VWSIMScenario;
import filenet.sim.api.VWSIMSimulation;
import filenet.sim.api.VWScenarioConfiguration;
import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.api.VWScenarioWorkflowDefinition;
import filenet.sim.appserver.VWSIMServerStandIn;
import filenet.sim.toolkit.viewer.VWSIMAnimatorDataModel;
import filenet.sim.toolkit.viewer.VWSIMAnimatorStep;
import filenet.sim.toolkit.viewer.mapui.VWSIMAnimatorGeneralStepUI;
import filenet.sim.toolkit.viewer.mapui.VWSIMAnimatorMapAttribs;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.idm.toolkit.VWIDMLocalDocument;
import filenet.vw.toolkit.utils.mapui.VWMapNodeUIToolkit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Runs top to bottom in main: read and validate a scenario, start a simulation and drain its
 * animation, then paint one step from the final statistics.
 */
public class SimulationExample
{
	/**
	 * The XML has three ArrivalItem elements: Morning and Noon both start process Claims with
	 * identifier 7, Morning adding a Recurrence cycle (Duration 3600, MaxCount 5), and Orders,
	 * whose StartTime holds a Duration of 60 instead of a Time.
	 */
	static final String SCENARIO =
		"<ScenarioDefinition>\n"
		+ "\t<Configuration ServiceName=\"PEService\" IsolatedRegion=\"2\"/>\n"
		+ "\t<StartTime>\n\t\t<Time Value=\"2026-03-02T08:00:00Z\"/>\n\t</StartTime>\n"
		+ "\t<EndTime>\n\t\t<Time Value=\"2026-03-03T08:00:00Z\"/>\n\t</EndTime>\n"
		+ "\t<ArrivalItem Name=\"Morning\">\n\t\t<Process Name=\"Claims\" Identifier=\"7\"/>\n"
		+ "\t\t<StartTime>\n\t\t\t<Time Value=\"2026-03-02T09:00:00Z\"/>\n\t\t</StartTime>\n"
		+ "\t\t<Recurrence>\n\t\t\t<Cycle>\n\t\t\t\t<Duration Value=\"3600\"/>\n\t\t\t\t<MaxCount Value=\"5\"/>\n"
		+ "\t\t\t</Cycle>\n\t\t</Recurrence>\n\t</ArrivalItem>\n"
		+ "\t<ArrivalItem Name=\"Noon\">\n\t\t<Process Name=\"Claims\" Identifier=\"7\"/>\n"
		+ "\t\t<StartTime>\n\t\t\t<Time Value=\"2026-03-02T12:00:00Z\"/>\n\t\t</StartTime>\n\t</ArrivalItem>\n"
		+ "\t<ArrivalItem Name=\"Orders\">\n\t\t<Process Name=\"Orders\" Identifier=\"\"/>\n"
		+ "\t\t<StartTime>\n\t\t\t<Duration Value=\"60\"/>\n\t\t</StartTime>\n\t</ArrivalItem>\n"
		+ "</ScenarioDefinition>\n";

	/**
	 * Both the scenario and the simulation documents are made here, so both carry the same
	 * SCENARIO content and differ only in folder and title.
	 */
	static VWIDMLocalDocument document(File folder, String title) throws Exception
	{
		folder.mkdirs();
		// The content file is written before the document object is built and saved.
		Files.write(new File(folder, "content").toPath(), SCENARIO.getBytes("UTF-8"));
		VWIDMLocalDocument doc = new VWIDMLocalDocument(folder);
		doc.setProp("DocumentTitle", title);
		doc.save();
		return doc;
	}

	public static void main(String[] args) throws Exception
	{
		// Each run gets a new folder; nothing here deletes it, so the printed PNG path still
		// exists after exit.
		File root = Files.createTempDirectory("simulation-example").toFile();

		VWSIMScenario scenario = new VWSIMScenario(document(new File(root, "scenario"), "Claims week"));
		VWScenarioDefinition definition = scenario.getScenarioDefinition();
		VWScenarioConfiguration configuration = definition.getConfiguration();
		System.out.println("Scenario " + scenario.getName() + ": service " + configuration.getServiceName()
			+ ", isolated region " + configuration.getIsolatedRegion());
		// One Vector collects the errors of every arrival, so the printed count is the total over
		// all workflows.
		Vector errors = new Vector();
		VWScenarioWorkflowDefinition[] workflows = definition.getWorkflowDefinitions();
		for (int i = 0; i < workflows.length; i++)
		{
			IVWScenarioArrival[] arrivals = workflows[i].getArrivals();
			for (int j = 0; j < arrivals.length; j++)
			{
				System.out.println("  arrival " + arrivals[j].getName() + " of "
					+ workflows[i].getWorkflowDefinition().getName() + ", start " + arrivals[j].getStartTime());
				// validate adds to errors rather than throwing, so the loop goes on after an
				// arrival with errors.
				arrivals[j].validate(errors);
			}
		}
		System.out.println("Validation errors: " + errors.size());
		for (int i = 0; i < errors.size(); i++)
			System.out.println("  " + errors.elementAt(i));

		VWIDMLocalDocument simDoc = document(new File(root, "simulation"), "Claims week, run 1");
		// The simulation is built on the second document, with its own folder and title.
		VWSIMSimulation simulation = new VWSIMSimulation(simDoc, new VWSIMServerStandIn("http://localhost/sim"));
		simulation.start();
		// getStatus returns an int, which statusName turns into a readable name.
		System.out.println("Started " + simulation.getSimulationGuid() + ": "
			+ statusName(simulation.getStatus()));

		IVWSIMAnimationDP dp = simulation.getAnimationDataProvider();
		IVWSIMStatistics last = null;
		// last keeps the statistics of the final event, which the step painting below uses.
		while (dp.hasNext())
		{
			last = dp.getNext();
			System.out.println("  " + dp.getTimeStamp().toInstant() + ": launched "
				+ last.getAllLaunchedWorkflowCount() + ", active " + last.getAllActiveWorkflowCount()
				+ ", completed " + last.getAllCompletedWorkflowCount());
		}
		// refresh before getStatus, so the status printed reflects the simulation after the
		// animation has been drained.
		simulation.refresh();
		System.out.println("Status: " + statusName(simulation.getStatus()));

		// The step definition has id 0, name LaunchStep and position (44, 30).
		VWSIMAnimatorStep step = new VWSIMAnimatorStep(new VWSIMAnimatorDataModel(),
			new VWStepDefinition(0, "LaunchStep", new Point(44, 30)));
		IVWSIMWorkClassStats[] workClasses = last.getWorkClassesStats();
		// Every work class named Claims overwrites the step's stats, so the last match wins; with
		// no match, the step keeps no stats.
		for (int i = 0; i < workClasses.length; i++)
			if (workClasses[i].getWorkflowName().equals("Claims"))
				step.setStepStats(workClasses[i].getMapsStats()[0].getStepsStats()[0]);
		VWSIMAnimatorGeneralStepUI ui = new VWSIMAnimatorGeneralStepUI(null, step, true,
			new VWMapNodeUIToolkit(new VWSIMAnimatorMapAttribs()));
		// The image is filled white and the colour set to black before painting, so the step draws
		// on a white ground.
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 90);
		g.setColor(Color.BLACK);
		// paintComponent is called directly on the image's Graphics, which works under the
		// headless setting in the run line.
		ui.paintComponent(g);
		File png = new File(root, "step.png");
		ImageIO.write(image, "png", png);
		System.out.println("Launch step painted: " + png.getPath());
	}

	/**
	 * Returns the upper-cased name of the Status constant whose getOrdinal equals the code, for
	 * example "RUNNING" for RUNNING's ordinal; a code matching none of the five constants is
	 * printed as its number.
	 */
	static String statusName(int status)
	{
		VWSIMSimulation.Status[] all = { VWSIMSimulation.Status.ERROR, VWSIMSimulation.Status.INIT,
			VWSIMSimulation.Status.RUNNING, VWSIMSimulation.Status.STOPPED, VWSIMSimulation.Status.COMPLETED };
		for (int i = 0; i < all.length; i++)
			if (all[i].getOrdinal() == status)
				return all[i].getName().toUpperCase();
		return Integer.toString(status);
	}
}
