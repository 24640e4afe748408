package evrilio.foxta.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The Tasplaq result decoders refuse a malformed file, naming its line.
 */
class TasplaqDecodersTest {

	private static InputStream file(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void malformedFileIsRefusedWithItsLine() {
		IOException tooShort = assertThrows(IOException.class, () -> new RES08Decoder(file("# load x y w\n1 2 2\n")));
		assertEquals("RES08Decoder: line 2: 4 values expected", tooShort.getMessage());
		IOException notNumber = assertThrows(IOException.class, () -> new RES04Decoder(file("# h\n1 0 0 7 -8\n2 0 x 7 -8\n")));
		assertTrue(notNumber.getMessage().startsWith("RES04Decoder: line 3: "));
	}
}
