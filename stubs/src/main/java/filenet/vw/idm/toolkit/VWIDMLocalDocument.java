// Stand-in for a content repository document (filenet.vw.idm.toolkit): one folder on disk. Its
// properties are a Hashtable serialized in the file "properties", its content the file "content",
// its content elements the files of the sub-folder "elements".
package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Reads the property table from disk when constructed and on refresh, and records which names have
 * been set since then. On save, only those names are merged into the table on disk, creator and
 * modifier fields are stamped, and the file is replaced. Delete removes the folder's files and the
 * files of its direct sub-folders, then the folder itself.
 */
public class VWIDMLocalDocument implements IVWIDMDocument
{
	private File m_folder = null;
	private Hashtable m_props = new Hashtable();
	// names of the properties changed since the last save
	private Vector m_pending = new Vector();

	public VWIDMLocalDocument(File folder) throws VWException
	{
		m_folder = folder;
		m_folder.mkdirs();
		m_props = readProps();
	}

	public String getLabel() throws VWException
	{
		return (String) getProp("DocumentTitle");
	}

	public synchronized Object getProp(String name) throws VWException
	{
		return m_props.get(name);
	}

	public synchronized void setProp(String name, Object value) throws VWException
	{
		if (value == null)
			m_props.remove(name);
		else
			m_props.put(name, value);
		if (!m_pending.contains(name))
			m_pending.addElement(name);
	}

	public byte[] getContents() throws VWException
	{
		File content = new File(m_folder, "content");
		try
		{
			return content.exists() ? Files.readAllBytes(content.toPath()) : null;
		}
		catch (IOException e)
		{
			throw new VWException(e);
		}
	}

	public String getCanonicalName() throws VWException
	{
		try
		{
			return m_folder.getCanonicalPath();
		}
		catch (IOException e)
		{
			throw new VWException(e);
		}
	}

	/**
	 * Applies the pending changes to the properties as they are on disk, so that one writer's save
	 * does not undo another's.
	 */
	public synchronized void save() throws VWException
	{
		Hashtable props = readProps();
		for (Iterator iter = m_pending.iterator(); iter.hasNext(); )
		{
			String name = (String) iter.next();
			if (m_props.containsKey(name))
				props.put(name, m_props.get(name));
			else
				props.remove(name);
		}
		if (!props.containsKey("Creator"))
			props.put("Creator", System.getProperty("user.name"));
		if (!props.containsKey("DateCreated"))
			props.put("DateCreated", new GregorianCalendar());
		props.put("LastModifier", System.getProperty("user.name"));
		props.put("DateLastModified", new GregorianCalendar());
		// Writing to a temporary file and then moving it over "properties" atomically means
		// readers never see a half-written table; the move throws an IOException where the file
		// system cannot do it atomically.
		File tmp = new File(m_folder, "properties.tmp");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp)))
		{
			out.writeObject(props);
		}
		catch (IOException e)
		{
			throw new VWException(e);
		}
		try
		{
			Files.move(tmp.toPath(), new File(m_folder, "properties").toPath(),
				StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		}
		catch (IOException e)
		{
			throw new VWException(e);
		}
		m_props = props;
		m_pending.clear();
	}

	public synchronized void refresh() throws VWException
	{
		if (!m_folder.isDirectory())
			throw new VWException("idm.toolkit.VWIDMLocalDocument.NotFound", "The document {0} does not exist.",
				m_folder.getPath());
		m_props = readProps();
		m_pending.clear();
	}

	public void delete() throws VWException
	{
		try
		{
			File[] files = m_folder.listFiles();
			for (int i = 0; files != null && i < files.length; i++)
			{
				File[] elements = files[i].listFiles();
				for (int j = 0; elements != null && j < elements.length; j++)
					Files.delete(elements[j].toPath());
				Files.delete(files[i].toPath());
			}
			Files.delete(m_folder.toPath());
		}
		catch (IOException e)
		{
			throw new VWException(e);
		}
	}

	public boolean canCheckout() throws VWException
	{
		return m_folder.isDirectory() && m_folder.canWrite();
	}

	public String[] getContentElementsToFile() throws VWException
	{
		File[] files = new File(m_folder, "elements").listFiles();
		if (files == null || files.length == 0)
			return null;
		Arrays.sort(files);
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++)
			paths[i] = files[i].getPath();
		return paths;
	}

	public String getId()
	{
		return m_folder.getName();
	}

	public String getLibraryId()
	{
		return m_folder.getAbsoluteFile().getParentFile().getName();
	}

	private Hashtable readProps() throws VWException
	{
		File file = new File(m_folder, "properties");
		if (!file.exists())
			return new Hashtable();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
		{
			return (Hashtable) in.readObject();
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
	}
}
