// Stand-in for the outside client API's expression compiler (filenet.vw.base.exprcomp). It knows
// literals only: an integer (1), a float (8), a quoted string (2), true/false (4), and {a, b, ...}
// of one literal type (that type, array).
package filenet.vw.base.exprcomp;

public class VWExpr
{
	public static String[] compileVWExpr(String expr, Object o1, Object o2, Object o3, Object o4, boolean b,
		VWCompiledExpr result)
	{
		String text = expr == null ? "" : expr.trim();
		boolean isArray = text.startsWith("{") && text.endsWith("}");
		String[] items = isArray ? text.substring(1, text.length() - 1).split(",", -1) : new String[] { text };
		int type = 0;
		for (int i = 0; i < items.length; i++)
		{
			int itemType = literalType(items[i].trim());
			if (itemType == 0)
				return new String[] { "not a literal: " + items[i].trim() };
			if (type != 0 && itemType != type)
				return new String[] { "mixed types in array: " + text };
			type = itemType;
		}
		result.m_resultType = type;
		result.m_resultIsArray = isArray;
		return null;
	}

	private static int literalType(String s)
	{
		if (s.matches("[+-]?\\d+"))
			return 1;
		if (s.matches("[+-]?(\\d+\\.\\d*|\\.\\d+)([eE][+-]?\\d+)?"))
			return 8;
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
			return 2;
		if (s.equals("true") || s.equals("false"))
			return 4;
		return 0;
	}
}
