/*
 * Holds the settings a simulation starts with and writes them as one compact options XML fragment.
 * The constructor stores its arguments unchanged, and toXML then emits docInfo, simulation and
 * lifespan elements with their attributes. After those comes one single-attribute element per
 * optional URL or user setting. Null strings are left out entirely, while the two int settings are
 * always written.
 */
package filenet.sim.api;

/**
 * The options a simulation is started with, sent to the server as XML beside the scenario.
 * VWSIMXML_CUR_parser reads them back; it needs the elements with no white space between them.
 */
public class VWSIMXMLOptions
{
	private String m_libraryId = null;
	private String m_docId = null;
	private String m_system = null;
	private int    m_region = 0;
	private String m_name = null;
	private int    m_simLifeSpan = 0;
	private String m_webApp = null;
	private String m_simUrl = null;
	private String m_serverUrl = null;
	private String m_serverUploadUrl = null;
	private String m_serverDownloadUrl = null;
	private String m_user = null;
	private String m_psServerUrl = null;
	private String m_peUrl = null;

	public VWSIMXMLOptions(String libraryId, String docId, String system, int region, String name,
		int simLifeSpan, String webApp, String simUrl)
	{
		// The short form leaves every server URL, the user and the PE URL null, so toXML writes
		// none of those elements.
		this(libraryId, docId, system, region, name, simLifeSpan, webApp, simUrl,
			null, null, null, null, null, null);
	}

	public VWSIMXMLOptions(String libraryId, String docId, String system, int region, String name,
		int simLifeSpan, String webApp, String simUrl, String serverUrl, String serverUploadUrl,
		String serverDownloadUrl, String user, String psServerUrl, String peUrl)
	{
		m_libraryId = libraryId;
		m_docId = docId;
		m_system = system;
		m_region = region;
		m_name = name;
		m_simLifeSpan = simLifeSpan;
		m_webApp = webApp;
		m_simUrl = simUrl;
		m_serverUrl = serverUrl;
		m_serverUploadUrl = serverUploadUrl;
		m_serverDownloadUrl = serverDownloadUrl;
		m_user = user;
		m_psServerUrl = psServerUrl;
		m_peUrl = peUrl;
	}

	/**
	 * Appends with no newline or indentation anywhere; for example, a null docId and simUrl with
	 * library "L" give <docInfo library="L"/> with only that attribute.
	 */
	public void toXML(StringBuffer buffer)
	{
		buffer.append("<options>");
		buffer.append("<docInfo");
		appendAttribute(buffer, "library", m_libraryId);
		appendAttribute(buffer, "docId", m_docId);
		appendAttribute(buffer, "simUrl", m_simUrl);
		buffer.append("/><simulation");
		appendAttribute(buffer, "system", m_system);
		// Region and lifespan are ints, so they always appear, even at zero, as region="0".
		appendAttribute(buffer, "region", Integer.toString(m_region));
		appendAttribute(buffer, "name", m_name);
		buffer.append("/><lifespan");
		appendAttribute(buffer, "value", Integer.toString(m_simLifeSpan));
		buffer.append("/>");
		appendValue(buffer, "webApp", m_webApp);
		appendValue(buffer, "serverUrl", m_serverUrl);
		appendValue(buffer, "psServerUrl", m_psServerUrl);
		appendValue(buffer, "serverUploadUrl", m_serverUploadUrl);
		appendValue(buffer, "serverDownloadUrl", m_serverDownloadUrl);
		appendValue(buffer, "user", m_user);
		appendValue(buffer, "peUrl", m_peUrl);
		buffer.append("</options>");
	}

	private static void appendAttribute(StringBuffer buffer, String name, String value)
	{
		// The value is escaped by toXMLString before it is quoted; a null value adds nothing, not
		// even the attribute name.
		if (value != null)
			buffer.append(" " + name + "=\"" + VWScenarioXMLHandler.toXMLString(value) + "\"");
	}

	private static void appendValue(StringBuffer buffer, String element, String value)
	{
		// Produces <element value="..."/>; a null value skips the whole element rather than
		// writing an empty one.
		if (value != null)
		{
			buffer.append("<" + element);
			appendAttribute(buffer, "value", value);
			buffer.append("/>");
		}
	}
}
