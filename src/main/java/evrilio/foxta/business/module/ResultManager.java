package evrilio.foxta.business.module;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import evrilio.common.ProgressMonitor;
import evrilio.common.Resource;
import evrilio.common.result.ResultContainer;
import evrilio.foxta.business.Project;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.gui.MainFrame;

/**
 * Finds and decodes the result files of a variant. They are stored in the results container of the current
 * project ({@code <base>.F4R}) under the names {@code <bigram>.<variant number>.<EXT>}.
 */
public class ResultManager {

	private final Variant<?> variant;
	private final ResultFileType[] types;

	/**
	 * @param types the kinds of files a calculation of the variant writes
	 */
	public ResultManager(Variant<?> variant, ResultFileType... types) {
		this.variant = variant;
		this.types = types;
	}

	public ResultFileType[] getResultFileTypes() {
		return types.clone();
	}

	/**
	 * @return the name of a result file of the variant in the results container
	 */
	public String getResultFileName(ResultFileType type) {
		return variant.getEnclosingModule().getModuleBigram() + "." + variant.getVariantNumber() + "." + type.getExtension();
	}

	/**
	 * @return the results container of the current project, null when there is none (no project or not saved)
	 */
	public ResultContainer getResultContainer() {
		MainFrame mainFrame = MainFrame.getMainFrame();
		Project project = mainFrame == null ? null : mainFrame.getProject();
		return project == null ? null : project.getResultContainer();
	}

	/**
	 * @return true when the variant has result files and all of them are in the container
	 */
	public boolean resultFilesExist() {
		ResultFileType[] types = getResultFileTypes();
		ResultContainer container = getResultContainer();
		if (types.length == 0 || container == null) {
			return false;
		}
		for (ResultFileType type : types) {
			if (!container.contains(getResultFileName(type))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Decodes every result file of the variant that has a decoder.
	 * @param unused not used
	 * @throws FileNotFoundException when a result file (or the container) is missing
	 */
	public DecoderSet getDecoders(Object unused, ProgressMonitor monitor) throws IOException {
		ResultContainer container = getResultContainer();
		if (container == null) {
			throw new FileNotFoundException(Resource.getLabel("pas_de_resultats"));
		}
		DecoderSet decoders = new DecoderSet();
		ResultFileType[] types = getResultFileTypes();
		for (int i = 0; i < types.length; i++) {
			if (types[i].getDecoderClass() == null) {
				continue;
			}
			String name = getResultFileName(types[i]);
			monitor.setProgress(100 * i / types.length);
			monitor.setNote(name);
			try (InputStream in = container.getFileInputStream(name)) {
				decoders.put(types[i].getDecoderClass().getConstructor(InputStream.class).newInstance(in));
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(name, e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new IOException(name, e);
			}
		}
		return decoders;
	}
}
