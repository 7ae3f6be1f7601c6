// Stand-in for the outside client API's field types (filenet.vw.api): the names of the type codes.
package filenet.vw.api;

public class VWFieldType
{
	public static String getLocalizedString(int type)
	{
		switch (type)
		{
			case 1: return "Integer";
			case 2: return "String";
			case 4: return "Boolean";
			case 8: return "Float";
			case 16: return "Time";
			case 32: return "Attachment";
			case 64: return "Participant";
			case 128: return "XML";
			default: return "Unknown";
		}
	}
}
