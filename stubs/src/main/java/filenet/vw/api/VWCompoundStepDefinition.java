// Stand-in for the outside client API's compound step definition (filenet.vw.api).
package filenet.vw.api;

import java.awt.Point;

public class VWCompoundStepDefinition extends VWStepDefinition
{
	public VWCompoundStepDefinition(int stepId, String name, Point location)
	{
		super(stepId, name, location);
	}
}
