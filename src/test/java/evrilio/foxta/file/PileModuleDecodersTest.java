package evrilio.foxta.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.result.ResultContainer;

/**
 * The Taspie, Piecoef and Tasseldo result files, read from a results container as the import wizards read them.
 */
class PileModuleDecodersTest {
  @TempDir
  Path dir;

  private InputStream file(String name, String content) throws IOException {
    ResultContainer results = new ResultContainer(dir.resolve("p.F4R").toFile());
    results.putFile(name, content.getBytes(StandardCharsets.UTF_8));
    return results.getFileInputStream(name);
  }

  @Test
  void taspieFilesGiveSettlementStressAndStiffness() throws IOException {
    TaspieRes02Decoder res02 = new TaspieRes02Decoder(file("TP.1.RES02", "# zn ys\n0 0.03\n\n2 0.02\n"));
    assertEquals(2, res02.getResultCount());
    assertEquals(2, res02.getResult(1).getZn());
    assertEquals(0.02, res02.getResult(1).getYs());
    assertEquals(88, new TaspieRes03Decoder(file("TP.1.RES03", "# zn sigma\n0 50\n2 88\n")).getResult(1).getSigmaS());
    assertEquals(85000, new TaspieRes06Decoder(file("TP.1.RES06", "# Kp\n85000\n")).getRaideursKp());
    assertThrows(IOException.class, () -> new TaspieRes06Decoder(file("TP.1.RES06", "# Kp\n")));
  }

  @Test
  void piecoefFilesGiveStiffnessesProfileAndDate() throws IOException {
    PGRDecoder pgr = new PGRDecoder(file("PC.1.PGR", "# R1 R2 R3 T0 M0\n52000 -78000 234000 12.5 -8.4\n"));
    assertArrayEquals(new double[] { 52000, -78000, 234000, 12.5, -8.4 },
        new double[] { pgr.getR1(), pgr.getR2(), pgr.getR3(), pgr.getT0(), pgr.getM0() });
    assertThrows(IOException.class, () -> new PGRDecoder(file("PC.1.PGR", "# R1 R2 R3 T0 M0\n52000 -78000 234000\n")));
    assertThrows(IOException.class, () -> new PGRDecoder(file("PC.1.PGR", "52000 x 234000 0 0\n")));
    PDEFDecoder pdef = new PDEFDecoder(file("PC.1.PDEF", "# z w0\n0 0.02\n1 0.015\n"));
    assertArrayEquals(new double[] { 0, 1 }, pdef.getZs());
    assertArrayEquals(new double[] { 0.02, 0.015 }, pdef.getW0s());
    Calendar date = new GregorianCalendar();
    date.setTime(new INFDecoder(file("PC.1.INF", "# date\n2026-11-11 14:32:05\n")).getCalculationDate());
    assertEquals(2026, date.get(Calendar.YEAR));
    assertEquals(14, date.get(Calendar.HOUR_OF_DAY));
    assertNull(new INFDecoder(file("PC.1.INF", "# date\n")).getCalculationDate());
    assertThrows(IOException.class, () -> new INFDecoder(file("PC.1.INF", "yesterday\n")));
  }

  @Test
  void tasseldoFilesGiveLevelsOfEachPointAndItsPosition() throws IOException {
    TasseldoTASSDecoder tass = new TasseldoTASSDecoder(file("TD.1.TASS",
        "# point z dx dy s sv0 ds\n1 0 14 5 35 10 60\n1 -2 11 4 22 48 48\n2 0 16 9 30 10 60\n"));
    assertArrayEquals(new double[] { 16, 9, 30, 10, 60 }, tass.getResultStream().filter(r -> r.getCalculationPointIndex() == 2)
        .flatMapToDouble(r -> java.util.stream.DoubleStream.of(r.getXLateralDisplacement(), r.getYLateralDisplacement(),
            r.getVerticalSettlement(), r.getEffectiveConstraint(), r.getConstraintIncrement1D())).toArray());
    assertArrayEquals(new double[] { 0, -2 }, tass.getResultStream().filter(r -> r.getCalculationPointIndex() == 1)
        .mapToDouble(TasseldoTASSDecoder.Result::getCotation).toArray());
    TasseldoRESUPOINTDecoder points = new TasseldoRESUPOINTDecoder(file("TD.1.RESUPOINT", "# x y z\n0 0 0\n4 3 -1\n"));
    assertEquals(4, points.getResult(1).getX());
    assertEquals(3, points.getResult(1).getY());
    assertEquals(-1, points.getResult(1).getZ());
  }

  @Test
  void tassCalculationPointsAreNumberedFromOneWithoutGap() {
    for (String rows : new String[] { "1 0 1 1 1 1 1\n3 0 1 1 1 1 1\n", "2 0 1 1 1 1 1\n", "1.5 0 1 1 1 1 1\n" })
      assertThrows(IOException.class, () -> new TasseldoTASSDecoder(file("TD.1.TASS", "# header\n" + rows)), rows);
  }
}
