package filenet.sim.toolkit.viewer;

import filenet.sim.animationdp.IVWSIMStepStats;
import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWStepDefinition;

/**
 * One step of the animated map: its definition and the latest statistics received for it.
 */
public class VWSIMAnimatorStep
{
	private VWSIMAnimatorDataModel m_dataModel = null;
	private VWStepDefinition m_stepDef = null;
	private IVWSIMStepStats m_stepStats = null;

	public VWSIMAnimatorStep(VWSIMAnimatorDataModel dataModel, VWStepDefinition stepDef)
	{
		m_dataModel = dataModel;
		m_stepDef = stepDef;
	}

	public VWStepDefinition getStepDefinition()
	{
		return m_stepDef;
	}

	/**
	 * The step definition of a call or component step; for any other step the cast throws
	 * ClassCastException.
	 */
	public VWCompoundStepDefinition getCompoundStepDefinition()
	{
		return (VWCompoundStepDefinition)m_stepDef;
	}

	public int getStepId()
	{
		return m_stepDef.getStepId();
	}

	public String getStepName()
	{
		return m_stepDef.getName();
	}

	public void setStepStats(IVWSIMStepStats stepStats)
	{
		m_stepStats = stepStats;
	}

	/**
	 * The number of active work items of the step statistics, 0 when there are none.
	 */
	public int getActiveCount()
	{
		if (m_stepStats == null)
			return 0;
		return m_stepStats.getActiveWorkItemCount();
	}

	public VWSIMAnimatorDataModel getDataModel()
	{
		return m_dataModel;
	}
}
