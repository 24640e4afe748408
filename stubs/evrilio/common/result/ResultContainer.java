// Stand-in for evrilio.common.result.ResultContainer (tscommon 2.2.1, the maker's shared library).
package evrilio.common.result;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * The ZIP file holding the result files of a project. It may not exist yet.
 */
public class ResultContainer {

	private final File file;

	public ResultContainer(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/**
	 * @return the names of the stored files (empty if there is no ZIP)
	 */
	public List2<String> getFileNames() {
		SmartList<String> names = new SmartList<>();
		if (file.isFile()) {
			try (ZipFile zip = new ZipFile(file)) {
				zip.stream().filter(e -> !e.isDirectory()).forEach(e -> names.add(e.getName()));
			} catch (IOException e) {
				evrilio.common.Common.getLogger().warn("Unreadable result file " + file + ": " + e);
			}
		}
		return names;
	}

	public boolean contains(String name) {
		return getFileNames().contains(name);
	}

	/**
	 * @return the content of a stored file, read into memory
	 * @throws FileNotFoundException if it is not stored
	 */
	public InputStream getFileInputStream(String name) throws IOException {
		if (file.isFile()) {
			try (ZipFile zip = new ZipFile(file)) {
				ZipEntry entry = zip.getEntry(name);
				if (entry != null) {
					try (InputStream in = zip.getInputStream(entry)) {
						return new ByteArrayInputStream(in.readAllBytes());
					}
				}
			}
		}
		throw new FileNotFoundException(name + " not in " + file);
	}

	/**
	 * @return when a stored file was written, or null if it is not stored
	 */
	public Date getFileModificationDate(String name) {
		if (file.isFile()) {
			try (ZipFile zip = new ZipFile(file)) {
				ZipEntry entry = zip.getEntry(name);
				if (entry != null) {
					return new Date(entry.getTime());
				}
			} catch (IOException e) {
				evrilio.common.Common.getLogger().warn("Unreadable result file " + file + ": " + e);
			}
		}
		return null;
	}

	/**
	 * Stores a file (replacing one with the same name) and rewrites the ZIP.
	 */
	public synchronized void putFile(String name, byte[] content) throws IOException {
		Map<String, ZipEntry> entries = new LinkedHashMap<>();
		Map<String, byte[]> contents = new LinkedHashMap<>();
		if (file.isFile()) {
			try (ZipFile zip = new ZipFile(file)) {
				for (ZipEntry e : Collections.list(zip.entries())) {
					if (!e.isDirectory() && !e.getName().equals(name)) {
						entries.put(e.getName(), e);
						try (InputStream in = zip.getInputStream(e)) {
							contents.put(e.getName(), in.readAllBytes());
						}
					}
				}
			}
		}
		File tmp = new File(file.getAbsoluteFile().getParentFile(), file.getName() + ".tmp");
		try (OutputStream fos = Files.newOutputStream(tmp.toPath()); ZipOutputStream out = new ZipOutputStream(fos)) {
			for (Map.Entry<String, byte[]> c : contents.entrySet()) {
				ZipEntry e = new ZipEntry(c.getKey());
				e.setTime(entries.get(c.getKey()).getTime());
				out.putNextEntry(e);
				out.write(c.getValue());
				out.closeEntry();
			}
			out.putNextEntry(new ZipEntry(name));
			out.write(content);
			out.closeEntry();
		}
		Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
