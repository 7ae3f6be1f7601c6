// Stand-in for the outside client API's XML helper (filenet.vw.base), on the JDK's DOM parser.
package filenet.vw.base;

import filenet.vw.api.VWException;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses with a fresh JDK DocumentBuilder on each call; a parser configuration failure becomes a
 * VWException, while IO and SAX errors pass through unchanged.
 */
public class XMLHelper
{
	public static Document parseDocumentViaDOM(InputSource src, EntityResolver resolver, ErrorHandler handler,
		boolean validate) throws VWException, IOException, SAXException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(validate);
			DocumentBuilder builder = factory.newDocumentBuilder();
			if (resolver != null)
				builder.setEntityResolver(resolver);
			if (handler != null)
				builder.setErrorHandler(handler);
			return builder.parse(src);
		}
		catch (ParserConfigurationException e)
		{
			throw new VWException(e);
		}
	}
}
