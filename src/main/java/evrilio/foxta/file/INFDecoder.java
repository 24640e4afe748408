package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Decodes the Piecoef file INF: the information on the calculation.
 * <p>
 * Format: UTF-8 text; blank lines and lines starting with {@code #} are skipped; the first other line is the
 * calculation date, {@code yyyy-MM-dd HH:mm:ss}. A file without such a line gives no date.
 */
public class INFDecoder extends Decoder {

	private Date calculationDate;

	public INFDecoder(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		while((line = reader.readLine()) != null && calculationDate == null) {
			line = line.trim();
			if(!line.isEmpty() && !line.startsWith("#")) {
				try {
					calculationDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(line);
				}
				catch(ParseException exc) {
					throw new IOException("INF: bad date " + line, exc);
				}
			}
		}
	}

	/**
	 * @return the calculation date, null if the file gives none
	 */
	public Date getCalculationDate() {
		return calculationDate;
	}
}
