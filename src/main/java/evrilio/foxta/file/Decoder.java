package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evrilio.common.Resource;

/**
 * Base of the result file decoders.
 * <p>
 * The result files read through {@link #Decoder(InputStream, int)} are plain UTF-8 text tables: blank lines and
 * lines starting with {@code #} (the first line is such a header comment) are skipped; every other line is one
 * row of whitespace-separated numbers ({@code .} as decimal separator), at least as many as the decoder reads.
 */
public class Decoder {

	private final List<double[]> rows = new ArrayList<>();

	public Decoder() {
	}

	/**
	 * Reads a text table.
	 * @param columnCount the number of values read on each row
	 * @throws IOException when a row is too short or holds something else than numbers
	 */
	protected Decoder(InputStream in, int columnCount) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		int lineNumber = 0;
		while ((line = reader.readLine()) != null) {
			lineNumber++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\\s+");
			if (fields.length < columnCount) {
				throw new IOException(getClass().getSimpleName() + ": line " + lineNumber + ": " + columnCount + " values expected");
			}
			double[] row = new double[columnCount];
			try {
				for (int i = 0; i < columnCount; i++) {
					row[i] = Double.parseDouble(fields[i]);
				}
			} catch (NumberFormatException e) {
				throw new IOException(getClass().getSimpleName() + ": line " + lineNumber + ": " + e.getMessage(), e);
			}
			rows.add(row);
		}
	}

	/**
	 * @return the number of rows read
	 */
	public int getRowCount() {
		return rows.size();
	}

	/**
	 * @return the values of a row, in the order of the file
	 */
	public double[] getRow(int index) {
		return rows.get(index);
	}

	/**
	 * @return the date and time in the current language, "-" for null
	 */
	public static String getPrettyDateFormat(Date date) {
		return date == null ? "-" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Resource.getLocale()).format(date);
	}
}
