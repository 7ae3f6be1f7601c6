package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class VWResolver implements EntityResolver
{
    /**
     * Looks up only the file name after the last slash of the system id. A null system id returns
     * null, so the parser falls back to its default resolution.
     */
    public InputSource resolveEntity(String publicId, String systemId)
    {
        InputStream is = null;
        String dtdName = null;

        if(systemId == null)
            return null;
            
        // Get just the dtd name
        dtdName = systemId.substring((systemId.lastIndexOf("/") + 1));

        // If the DTD is a workflow definition, get it from the VW API jar
        if(dtdName.startsWith("wfdef"))
        {
            // wfdef DTDs are loaded relative to the VWWorkflowDefinition class. If its constructor
            // throws, this returns null and the parser uses its default resolution.
            try
            {
                is = new VWWorkflowDefinition().getClass().getResourceAsStream(dtdName);
                return new InputSource(is);
            }
            catch(VWException x)
            {
                return null;
            }
        }
        // Otherwise, get it from this jar.
        is = getClass().getResourceAsStream(dtdName);

        return new InputSource(is);
    }
    
}
