// Stand-in for the outside client API's compiled expression (filenet.vw.base.exprcomp): its result type.
package filenet.vw.base.exprcomp;

public class VWCompiledExpr
{
	int m_resultType = 0;
	boolean m_resultIsArray = false;

	public int getResultType()
	{
		return m_resultType;
	}

	public boolean getResultIsArray()
	{
		return m_resultIsArray;
	}
}
