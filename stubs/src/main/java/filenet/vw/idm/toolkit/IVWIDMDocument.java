// Stand-in for the content repository's document interface (filenet.vw.idm.toolkit); the
// repository is a server that can't be had here.
package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;

public interface IVWIDMDocument
{
	public String getLabel() throws VWException;

	public Object getProp(String name) throws VWException;

	public void setProp(String name, Object value) throws VWException;

	public byte[] getContents() throws VWException;

	public String getCanonicalName() throws VWException;

	public void save() throws VWException;

	public void refresh() throws VWException;

	public void delete() throws VWException;

	public boolean canCheckout() throws VWException;

	public String[] getContentElementsToFile() throws VWException;

	public String getId();

	public String getLibraryId();
}
