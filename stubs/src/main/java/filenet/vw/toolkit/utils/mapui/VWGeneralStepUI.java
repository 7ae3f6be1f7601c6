// Stand-in for the map drawing toolkit's general step node (filenet.vw.toolkit.utils.mapui).
package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWStepDefinition;

public class VWGeneralStepUI extends VWBaseStepUI
{
	public VWGeneralStepUI(VWStepDefinition stepDef, boolean bStartStep, VWMapNodeUIToolkit mapNodeUIToolkit)
	{
		super(stepDef, bStartStep, mapNodeUIToolkit);
	}
}
