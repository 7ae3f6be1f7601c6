// Stand-in for the outside client API's workflow definition (filenet.vw.api): a name and a runtime id.
package filenet.vw.api;

public class VWWorkflowDefinition
{
	private String m_name = null;
	private String m_runtimeId = null;

	public VWWorkflowDefinition() throws VWException
	{
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getRuntimeId()
	{
		return m_runtimeId;
	}

	public void setRuntimeId(String runtimeId)
	{
		m_runtimeId = runtimeId;
	}
}
