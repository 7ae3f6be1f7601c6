// Stand-in for the map drawing toolkit's launch step node (filenet.vw.toolkit.utils.mapui).
package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWStepDefinition;

public class VWLaunchStepUI extends VWBaseStepUI
{
	public VWLaunchStepUI(VWStepDefinition stepDef, VWMapNodeUIToolkit mapNodeUIToolkit)
	{
		super(stepDef, false, mapNodeUIToolkit);
	}
}
