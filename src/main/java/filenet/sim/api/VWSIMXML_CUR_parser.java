/*
 * Turns an options XML string into a VWSIMXMLOptions object. The string is parsed to a DOM through
 * XMLHelper, and the children of the root options element are scanned by element name. The
 * attributes found are gathered in local variables and handed to the fourteen-argument constructor
 * at the end. The simulation and lifespan children must carry their attributes or a VWException is
 * thrown, while every other child is optional. The reader over the string is closed in a finally
 * block whatever the outcome.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.base.XMLHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class VWSIMXML_CUR_parser {

	protected static VWSIMXMLOptions parseXMLSimulationOptions(String optionsXML)
		throws VWException, IOException, SAXException, ParseException
	{
		VWSIMXMLOptions result = null;
		BufferedReader breader = null;
		try{
			breader = new BufferedReader(new StringReader(optionsXML));

			// Parse the XML 
			Document doc = XMLHelper.parseDocumentViaDOM(new InputSource(breader), null, null, false);

			// Get the document element
			Element ele = doc.getDocumentElement();

			// The fields to get from the xml 
			String libraryId = null;
			String docId 	 = null;
			String system	 = null;
			String name		 = null;
			String webApp	 = null;
			String simUrl	 = null;
			String serverUrl = null;
			String serverDownloadUrl	= null;
			String serverUploadUrl		= null;
			String user		 = null;
			String psServerUrl = null;
			String peUrl = null;
			// These defaults are kept when no simulation or lifespan element is present: region
			// stays 1 and the lifespan stays 0.
			int	   region	 = 1;
			int	   simLifeSpan	 = 0;
			
			// get each element one by one
			Node aNode;
			
			aNode = ele;
			
			// A root with any other name skips the scan entirely, so a result built only from the
			// defaults is still returned.
			if(aNode.getNodeName().equals("options"))
			{
				if (aNode.getNodeType() != Node.ELEMENT_NODE)
				{
					throw(new VWException("sim.api.VWSIMSimulationXMLHandler.NoOptionsNode", 
						"No options in the options xml"));
				}
				
				NodeList childNodes = ((Element)aNode).getChildNodes();
				int numChildren = childNodes.getLength();
	
				if(childNodes != null && numChildren != 0)
				{					
					Element element = null;
					for (int j = 0; j < numChildren; j++)
					{
						Node theNode = childNodes.item(j);
						// Every child is cast to Element before its name is checked, so the scan
						// relies on the options element holding only element children.
						element = (Element)theNode;
				
						// Absent docInfo attributes leave their field null, and if docInfo appears
						// twice the later one overwrites all three values.
						if(theNode.getNodeName().equals("docInfo"))
						{
							// get the library ID
							if (element.getAttributeNode("library") != null)
							{
								libraryId = element.getAttribute("library");
							}
							else
							{
								libraryId = null;
							}
			
							// get the docId
							if (element.getAttributeNode("docId") != null)
							{
								docId = element.getAttribute("docId");
							}
							else
							{
								docId = null;
							}
			
							// get the simUrl
							if (element.getAttributeNode("simUrl") != null)
							{
								simUrl = element.getAttribute("simUrl");
							}
							else
							{
								simUrl = null;
							}
						}
						else if(theNode.getNodeName().equals("simulation"))
						{
							// get the system
							if (element.getAttributeNode("system") != null)
							{
								// The attributes system, region and name are all mandatory on the
								// simulation element, and the first missing one ends the parse
								// with a VWException.
								system = element.getAttribute("system");
							}
							else
							{
								throw(new VWException("sim.api.VWSIMSimulationXMLHandler.NullSystemName", 
									"No system specified for the simulation"));
							}
							
							// get the region
							if (element.getAttributeNode("region") != null)
							{
								// Integer.parseInt rejects non-numeric text such as region="abc"
								// with a NumberFormatException, which is not among the declared
								// checked exceptions; the lifespan value below behaves the same
								// way.
								region = Integer.parseInt(element.getAttribute("region"));
							}
							else
							{
								throw(new VWException("sim.api.VWSIMSimulationXMLHandler.NullRegionId", 
										"No region specified for the simulation"));
							}
							
							// get the name of this simulation
							if (element.getAttributeNode("name") != null)
							{
								name = element.getAttribute("name");
							}
							else
							{
								throw(new VWException("sim.api.VWSIMSimulationXMLHandler.NullSimulationName", 
									"No name specified for the simulation"));
							}						
						}
						else if(theNode.getNodeName().equals("lifespan"))
						{
							// get the lifespan of this simulation
							if (element.getAttributeNode("value") != null)
							{
								simLifeSpan = Integer.parseInt(
									element.getAttribute("value"));
							}
							else
							{
								throw(new VWException("sim.api.VWSIMSimulationXMLHandler.NullLifeSpan", 
										"No lifespan specified for the simulation"));
							}						
						}						
						
						// the following options are optional
						if(theNode.getNodeName().equals("webApp"))
						{
							// These optional elements are tested with separate ifs; a missing
							// value attribute keeps the earlier value, and the last of any
							// repeated element wins.
							if (element.getAttributeNode("value") != null)
							{
								webApp = element.getAttribute("value");
							}
						}
					
						if(theNode.getNodeName().equals("serverUrl"))
						{
							if (element.getAttributeNode("value") != null)
							{
								serverUrl = element.getAttribute("value");
							}
						}
					
						if(theNode.getNodeName().equals("psServerUrl"))
						{
							if (element.getAttributeNode("value") != null)
							{
								psServerUrl = element.getAttribute("value");
							}
						}
						
						if(theNode.getNodeName().equals("serverUploadUrl"))
						{
							if (element.getAttributeNode("value") != null)
							{
								serverUploadUrl = element.getAttribute("value");
							}
						}					

						if(theNode.getNodeName().equals("serverDownloadUrl"))
						{
							if (element.getAttributeNode("value") != null)
							{
								serverDownloadUrl = element.getAttribute("value");
							}
						}					
	
						// get the user name
						if(theNode.getNodeName().equals("user"))
						{
							if (element.getAttributeNode("value") != null)
							{
								user = element.getAttribute("value");
							}
						}
						// get the pe url
						if(theNode.getNodeName().equals("peUrl"))
						{
							if (element.getAttributeNode("value") != null)
							{
								peUrl = element.getAttribute("value");
							}
						}
	
					}
				}
			}
			
			// Arguments must follow the constructor's parameter order, and system and name are
			// still null here when no simulation element was seen.
			result = new VWSIMXMLOptions(libraryId,
				docId,
				system,
				region,
				name,
				simLifeSpan,
				webApp,
				simUrl,
				serverUrl,
				serverUploadUrl,
				serverDownloadUrl,
				user,
				psServerUrl,
				peUrl
				);
		} finally {
			if (breader != null)
				try {
					// A failure while closing is swallowed so it cannot replace an exception
					// already thrown by the parse or discard the result.
					breader.close();				
				} catch (Exception e) {
					// ignore
				}
		}

		// To return result to the client
		return result;
	
	}
	
	
}
