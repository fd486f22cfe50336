/*
 * Reads and rewrites a zip archive for a BaseArchiver, taking the source from an input stream, an
 * in-memory byte array or a file path. open loads the archive's items into entries as
 * ComponentSettings. updateFiles selects entries by pattern, exclusion and attribute filters,
 * copies those with no data offset through the ArchiveWriter, and writes the result. openArchive
 * opens the ArchiveStream in zipFile lazily, and it is shared until commitArchive or closeWriter
 * closes it.
 */
package EvveRo;

import java.io.IOException;
import java.util.Vector;

public class ZipArchiveComponent extends BaseArchiver implements ArchiveProvider
{
	private boolean enableFilter = true;
	private boolean enableHeaderCompression = true;
	private boolean enableHeaderEncryption = false;
	private String tempPath = "";
	private byte[] archiveBytes = null;
	private int compressionLevel = 0;
	private ArchiveStream zipFile = null;
	private ArchiveWriter zipWriter;
	private boolean inheritPermissions = false;
	private String password = "";
	private boolean beginFileOnUpdate = true;

	@Override
	public void writeData(byte[] buffer, int offset, int len)
	{
		// The data event gets a fresh array holding exactly len bytes from offset; a null buffer
		// is passed on as null and a non-positive len as EMPTY_BYTES.
		byte[] temp = buffer;
		//trim the buffer
		if (temp != null)
		{
			if (len > 0)
			{
				temp = new byte[len];
				System.arraycopy(buffer, offset, temp, 0, len);
			}
			else
				temp = EMPTY_BYTES;
		}

		fireData(temp, len, archiveFile, totalBytes);
	}

	public void writeEntry(int entryIndex, byte[] buffer, int offset, int len)
	{
		// Unlike writeData, a zero len here passes the original buffer through untrimmed.
		byte[] temp = buffer;
		//trim the buffer
		if ((temp != null) && (len > 0))
		{
			temp = new byte[len];
			System.arraycopy(buffer, offset, temp, 0, len);
		}
		String name = "";
		if (entryIndex >= 0 && entryIndex <entries.size())
			name = ((ArchiveEntry)entries.get(entryIndex)).getFileName();

		fireData(temp, len, name, totalBytes);

	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String val) throws ValueException
	{
		password = (val == null) ? "" : val; 
	}

	public void setCompressionLevel(int val)
	{
		compressionLevel = val;
	}

	@Override
	public void setFlags(int val) throws ValueException
	{
		flags = val;
	}

	@Override
	public Vector getEntries()
	{
		return entries;
	}

	@Override
	protected void addEntry()
	{
		entries.add(new ComponentSettings());
	}

	@Override
	public void setArchiveFile(String val) throws ValueException
	{
		super.setArchiveFile(val);
		// Clearing archiveBytes makes openArchive read the new file instead of earlier in-memory
		// data, unless an input stream is set.
		archiveBytes = null;
	}

	@Override
	protected String config(ConfigRequest request) throws ValueException
	{
		// Each property below returns its value as text on a get and is assigned on a set; a set
		// falls through to return an empty string.
		if (request.isProperty("EnableFilter"))
		{
			if (request.isGet())
				return "" + getEnableFilter();
			else
				setEnableFilter(request.getBoolean());
		}
		else if (request.isProperty("writetoprogressevent"))
		{
			if (request.isGet())
				return "" + getWriteToProgressEvent();
			else
				setWriteToProgressEvent(request.getBoolean());
		}
		else if (request.isProperty("EnableHeaderCompression"))
		{
			if (request.isGet())
				return "" + getEnableHeaderCompression();
			else
				setEnableHeaderCompression(request.getBoolean());
		}
		else if (request.isProperty("EnableHeaderEncryption"))
		{
			if (request.isGet())
				return "" + getEnableHeaderEncryption();
			else
				setEnableHeaderEncryption(request.getBoolean());

		}
		else if (request.isProperty("TempPath"))
		{
			if (request.isGet())
				return "" + getTempPath();
			else
				setTempPath(request.getString());
		}
		else if (request.isProperty("Files.CompressionLevel"))
		{
			if (!request.isGet() || (request.getIndex() >= entries.size()))
				((ArchiveEntry)entries.get(request.getIndex())).setCompressionLevel(request.getInt());
			else
				return "" + ((ArchiveEntry)entries.get(request.getIndex())).getCompressionLevel();

		}
		else if (request.isProperty("InheritPermissions"))
		{
			if (request.isGet())
				return "" + inheritPermissions;
			else
				inheritPermissions = request.getBoolean();
		}
		else if (request.isProperty("IsEncrypted"))
		{
			// IsEncrypted is true when any loaded entry is marked encrypted; setting it has no
			// effect.
			if (request.isGet())
				return "" + hasEncryptedEntries();
		}
		else if (request.isProperty("BeginFileOnUpdate"))
		{
			if (request.isGet())
				return "" + beginFileOnUpdate;
			else
				beginFileOnUpdate = request.getBoolean();
		}
		else
			return super.config(request);

		return "";//empty whenever writing
	}

	@Override
	protected void applyOperation(int operation) throws ValueException
	{
		// Nothing to do
	}

	private boolean hasEncryptedEntries()
	{
		for (int i = 0; i < entries.size(); i++)
		{
			if (((ComponentSettings)entries.get(i)).isEncrypted())
			{
				return true;
			}
		}
		return false;
	}

	public ZipArchiveComponent(Object parent, Object wrapper)
	{
		super(wrapper);
		if(parent instanceof ComponentOwner)
			owner=(ComponentOwner)parent;
	}

	@Override
	public void updateFiles() throws ValueException
	{
		updateEntries(false, null);
	}

	@Override
	public void updateFiles(String pattern) throws ValueException
	{
		updateEntries(true, pattern);
	}

	@Override
	public void open() throws ValueException
	{
		// A busy component is refused with error 125 before anything changes; state is then set to
		// 1, the value updateEntries checks before it calls open.
		if (isBusy())
		{
			throwError(125, "Component is busy.");
		}
		state = 1;
		try
		{
			if (zipWriter != null)
			{
				closeWriter();
			}

			zipWriter = new ArchiveWriter();
			zipWriter.open(openArchive(), getPassword());
			loadEntries(zipWriter);
			commitArchive();
		}
		catch (Exception e)
		{
			// On failure the entry list is emptied and the state reset before the error goes to
			// handleError.
			entries.clear();
			resetState();
			handleError(e);
		}
	}

	@Override
	protected void reopen() throws IOException, ValueException
	{
		// Without a writer, a new one is opened with the password; an existing writer is reopened
		// on the current stream without a password argument.
		if (zipWriter == null)
		{
			if (zipFile != null)
			{
				zipFile.close();
				zipFile = null;
			}
			zipWriter = new ArchiveWriter();
			zipWriter.open(openArchive(), getPassword());
		}
		else
			zipWriter.open(openArchive());
	}

	@Override
	protected void commitArchive() throws IOException
	{
		if (zipFile != null)
		{
			// The stream is rewound before closing and the field cleared, so the next openArchive
			// opens the source afresh; the writer is finished afterwards.
			zipFile.seek(0L);
			zipFile.close();
			zipFile = null;
		}
		zipWriter.finish();
	}

	@Override
	protected void closeArchive() throws IOException
	{
		if (zipWriter != null)
		{
			closeWriter();
		}
	}

    @Override
    public void reset() throws ValueException
    {
        super.reset();
        setPassword("");
    }

    public ArchiveStream openArchive() throws ValueException
	{
		if (zipFile != null)
			return zipFile;

		try
		{
			// Source priority: an input stream first, then the file path when archiveBytes is null
			// or empty, otherwise the bytes.
			if (inputStream != null)
				zipFile = new ArchiveStream(inputStream);
			else if (archiveBytes == null || archiveBytes.length == 0)
			{
				// An empty file name with no other source fails with error 119.
				if (archiveFile.equals(""))
				{
					throwError(119, "A valid archive filename must be specified.");
				}
				zipFile = new ArchiveStream(archiveFile, "r");
			}
			else
				zipFile = new ArchiveStream(archiveBytes);
			
			zipFile.seek(0L);
			
		}
		catch (IOException ioe)
		{
			throw new ValueException(ioe);
		}

		return zipFile;
	}

	public void setEnableFilter(boolean theVal)
	{
		enableFilter = theVal;
	}

	public boolean getEnableFilter()
	{
		return enableFilter;
	}

	public boolean getEnableHeaderCompression()
	{
		return enableHeaderCompression;
	}

	public void setEnableHeaderCompression(boolean theVal)
	{
		enableHeaderCompression = theVal;
	}

	public boolean getEnableHeaderEncryption()
	{
		return enableHeaderEncryption;
	}
	public void setEnableHeaderEncryption(boolean theVal)
	{
		enableHeaderEncryption = theVal;
	}

	public String getTempPath()
	{
		return tempPath;
	}

	public void setTempPath(String path)
	{
		tempPath = path;
	}



	//--------------------------------------------------------- Private helper functions..

	private void loadEntries(ArchiveWriter rdr) throws IOException
	{
		entries.clear();

		// Entry i in entries matches item i of the reader, because entries is cleared first and
		// addEntry appends one setting per item.
		int len = rdr.getItemCount();
		ArchiveItem entry;
		ComponentSettings cs;
		for (int i = 0; i < len; i++)
		{
			entry = rdr.getItem(i);
			addEntry();

			cs = (ComponentSettings)entries.get(i);

			if (entry.modifiedTime != 0)
			{
				cs.setModifiedTime(entry.modifiedTime);
			}
			// non-breaking spaces in names are stored as '\u00E1'
			cs.setFileName(toFileName(entry.path).replace('\u00A0', '\u00E1'));
			cs.setArchivedName(toArchivedName(entry.path).replace('\u00A0', '\u00E1'));
			cs.setCompressionLevel(entry.compressionLevel);
			cs.setSize(entry.size);
			cs.setEncrypted(entry.encrypted);
			// Each entry takes the component's password at load time; later setPassword calls
			// replace only the component's field.
			cs.setPassword(password);
			cs.setAttributes(entry.attributes);
			cs.setCompressedSize(entry.compressedSize);
		}

	}

	private void updateEntries(boolean applyPattern, String pattern) throws ValueException
	{
		try
		{
			aborted = false;

			if (isBusy())
			{
				throwError(125, "Component is busy.");
			}
			// If open has not succeeded yet, it runs first so that entries reflect the archive.
			if (state != 1)
			{
				open();
			}

			//refetch the files
			reopen();

			totalBytes = 0;
			processedBytes = 0;

			EntrySelection selection = new EntrySelection(this);
			IntList matchingIndices = new IntList();

			boolean shouldCopy;
			ComponentSettings cs;
			if (applyPattern)
			{
				for (int i = 0; i < entries.size(); i++)
				{
					cs = (ComponentSettings)entries.get(i);
					// An entry is selected when its file name matches pattern and not
					// excludePattern; selected entries with data offset 0 are also queued for
					// copyEntry.
					shouldCopy = matchesPattern(cs.getFileName(), pattern, false);
					shouldCopy = shouldCopy && !matchesPattern(cs.getFileName(), excludePattern, false);

					selection.set(i, shouldCopy);
					if (shouldCopy && cs.getDataOffset() == 0)
					{
						matchingIndices.add(i);
					}
				}
			}
			else
			{
				//add the entries
				selection.selectAll();
				for (int i = 0; i < entries.size(); i++)
				{
					if (((ComponentSettings)entries.get(i)).getDataOffset() == 0)
					{
						matchingIndices.add(i);
					}
				}
			}

			// Any attribute bit shared with attributeFilter deselects the entry even if the
			// pattern chose it, but it stays in the copy queue.
			if (attributeFilter != 0)
			{
				for (int i = 0; i < entries.size(); i++)
					if ((((ComponentSettings)entries.get(i)).getAttributes() & attributeFilter) != 0)
						selection.set(i, false);
			}

			selection.commit();

			try
			{
				if (!matchingIndices.isEmpty())
				{
					// No further entries are copied once aborted is set; with excludesDirectories
					// on, entries with attribute bit 16 set are not copied.
					for (int i = 0; i < matchingIndices.size(); i++)
						if (!aborted)
							if (!excludesDirectories() || ((((ComponentSettings)entries.get(matchingIndices.get(i))).getAttributes() & 16) != 16))
								zipWriter.copyEntry(selection, matchingIndices.get(i));
				}
				zipWriter.write(selection, getTempPath(), openArchive());
			}
			catch (ArchiveStopException stopped)
			{
				// ignored
			}
			// A stop raised during copying or writing skips the remaining copies and the write,
			// but commitArchive still runs.
			commitArchive();
		}
		catch (Exception e)
		{
			entries.clear();
			resetState();
			handleError(e);
		}

	}

	private void closeWriter() throws IOException
	{
		// The writer reference is dropped before the stream closes, so a failing close still
		// leaves no writer.
		zipWriter = null;
		if (zipFile != null)
		{
			zipFile.close();
			zipFile = null;
		}
	}

}
