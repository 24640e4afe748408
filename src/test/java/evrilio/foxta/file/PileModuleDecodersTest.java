package evrilio.foxta.file;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The Tasseldo TASS rule the import wizards rest on: calculation points numbered from 1 without gap.
 */
class PileModuleDecodersTest {
  @Test
  void tassCalculationPointsAreNumberedFromOneWithoutGap() {
    // Points 1 and 3 with 2 missing; the constructor reads the file and must throw.
    assertThrows(IOException.class, () -> new TasseldoTASSDecoder(new ByteArrayInputStream(
        "# header\n1 0 1 1 1 1 1\n3 0 1 1 1 1 1\n".getBytes(StandardCharsets.UTF_8))));
  }
}
