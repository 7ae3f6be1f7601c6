// Stand-in for the content repository client's factory (filenet.vw.idm.toolkit): its properties
// are the JVM's system properties.
package filenet.vw.idm.toolkit;

import java.util.Properties;

public class VWIDMBaseFactory
{
	private static VWIDMBaseFactory s_instance = new VWIDMBaseFactory();

	public static VWIDMBaseFactory instance()
	{
		return s_instance;
	}

	public Properties getProperties()
	{
		return System.getProperties();
	}

	public static String getWebApp()
	{
		return instance().getProperties().getProperty("webApp");
	}
}
