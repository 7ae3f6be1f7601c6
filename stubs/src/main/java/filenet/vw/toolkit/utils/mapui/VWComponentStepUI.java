// Stand-in for the map drawing toolkit's component step node (filenet.vw.toolkit.utils.mapui).
package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWCompoundStepDefinition;

public class VWComponentStepUI extends VWBaseStepUI
{
	public VWComponentStepUI(VWCompoundStepDefinition stepDef, boolean bStartStep, VWMapNodeUIToolkit mapNodeUIToolkit)
	{
		super(stepDef, bStartStep, mapNodeUIToolkit);
	}
}
