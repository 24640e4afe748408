package evrilio.foxta.business.module;

import evrilio.foxta.file.Decoder;

/**
 * A kind of result file written by a calculation kernel: its extension and the decoder reading it.
 */
public class ResultFileType {

	private final String extension;
	private final Class<? extends Decoder> decoderClass;

	/**
	 * @param decoderClass a decoder with a public {@code (InputStream)} constructor, or null when the file is only shown as text
	 */
	public ResultFileType(String extension, Class<? extends Decoder> decoderClass) {
		this.extension = extension;
		this.decoderClass = decoderClass;
	}

	public String getExtension() {
		return extension;
	}

	public Class<? extends Decoder> getDecoderClass() {
		return decoderClass;
	}
}
