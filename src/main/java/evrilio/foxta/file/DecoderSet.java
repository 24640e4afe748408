package evrilio.foxta.file;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The decoded result files of a variant, one decoder per class.
 */
public class DecoderSet {

	private final Map<Class<?>, Decoder> decoders = new LinkedHashMap<>();

	/**
	 * Adds a decoder, replacing the one of the same class.
	 */
	public void put(Decoder decoder) {
		decoders.put(decoder.getClass(), decoder);
	}

	/**
	 * @return the decoder of this class, null when absent
	 */
	public <T> T getDecoder(Class<T> type) {
		return type.cast(decoders.get(type));
	}
}
