package evrilio.foxta.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The Tasplaq result decoders on small files in the format the kernel writes.
 */
class TasplaqDecodersTest {

	private static InputStream file(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void eachDecoderReadsItsRows() throws IOException {
		Decoder[] decoders = {
				new RES02Decoder(file("# node x y w rotationX rotationY p\n1 0 0 2.5 -0.1 0.2 50\n\n2 1 0 3 0.1 0.2 60\n")),
				new RES03Decoder(file("# node x y Mx My Mxy\n1 0 0 10 20 -5\n")),
				new RES04Decoder(file("# node x y Tx Ty\n1 0 0 7 -8\n")),
				new RES05Decoder(file("# node x y Hcte\n")),
				new RES07Decoder(file("# load x1 y1 x2 y2 H V M N H+V w\n1 0 0.5 12 0.5 600 0 2100 0 600 32.4\n")),
				new RES08Decoder(file("# load x y w\n1 2 2 45.06\n2 10 2 45.06\n")) };
		int[] rowCounts = {2, 1, 1, 0, 1, 2};
		for (int i = 0; i < decoders.length; i++) {
			assertEquals(rowCounts[i], decoders[i].getRowCount(), decoders[i].getClass().getSimpleName());
		}
		assertArrayEquals(new double[] {2, 1, 0, 3, 0.1, 0.2, 60}, decoders[0].getRow(1));
		assertArrayEquals(new double[] {1, 0, 0, 10, 20, -5}, decoders[1].getRow(0));
		assertArrayEquals(new double[] {1, 0, 0, 7, -8}, decoders[2].getRow(0));
		assertArrayEquals(new double[] {1, 0, 0.5, 12, 0.5, 600, 0, 2100, 0, 600, 32.4}, decoders[4].getRow(0));
		assertArrayEquals(new double[] {2, 10, 2, 45.06}, decoders[5].getRow(1));
	}

	@Test
	void malformedFileIsRefusedWithItsLine() {
		IOException tooShort = assertThrows(IOException.class, () -> new RES08Decoder(file("# load x y w\n1 2 2\n")));
		assertEquals("RES08Decoder: line 2: 4 values expected", tooShort.getMessage());
		IOException notNumber = assertThrows(IOException.class, () -> new RES04Decoder(file("# h\n1 0 0 7 -8\n2 0 x 7 -8\n")));
		assertTrue(notNumber.getMessage().startsWith("RES04Decoder: line 3: "));
	}
}
