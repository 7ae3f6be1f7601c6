// Stand-in for the map drawing toolkit's submap (call) step node (filenet.vw.toolkit.utils.mapui).
package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWCompoundStepDefinition;

public class VWSubmapStepUI extends VWBaseStepUI
{
	public VWSubmapStepUI(VWCompoundStepDefinition stepDef, boolean bStartStep, VWMapNodeUIToolkit mapNodeUIToolkit)
	{
		super(stepDef, bStartStep, mapNodeUIToolkit);
	}
}
