package evrilio.foxta.business.foxtaobject;

import evrilio.foxta.business.Family;

/**
 * A Groupie pile: its position, family, head stiffnesses (mu, rho1..6, gamma), initial state (Tx0..My0) and
 * Groupie+ values. The numbers are kept in one array, indexed by the constants below, in this order.
 */
public class Pile {
  public static final int X = 0, Y = 1, MU = 2, RHO1 = 3, GAMMA = 9, TX0 = 10, TY0 = 11, TZ0 = 12, MX0 = 13, MY0 = 14,
      LENGTH = 15, DIAMETER = 16, MODULUS = 17, STEP = 18, TIP_STIFFNESS = 19;
  /** XML attribute names of the values, in index order. */
  public static final String[] KEYS = { "x", "y", "mu", "rho1", "rho2", "rho3", "rho4", "rho5", "rho6", "gamma", "tx0", "ty0",
      "tz0", "mx0", "my0", "longueur", "diametre", "module", "pas", "raideurPointe" };

  private final double[] values = new double[KEYS.length];
  private Family family = Family.WITHOUT_FAMILY;

  /** A pile at (0, 0), 10 m long, 0.6 m wide, of modulus 30000 MPa, meshed every 0.5 m. */
  public Pile() {
    values[LENGTH] = 10;
    values[DIAMETER] = 0.6;
    values[MODULUS] = 30000;
    values[STEP] = 0.5;
  }

  /** @return the values array itself (indexed by the constants), for the tables */
  public double[] getValues() {
    return values;
  }

  public Family getFamily() {
    return family;
  }

  public void setFamily(Family family) {
    this.family = family;
  }

  public double getX() {
    return values[X];
  }

  public double getY() {
    return values[Y];
  }

  public double getLength() {
    return values[LENGTH];
  }

  public double getDiameter() {
    return values[DIAMETER];
  }

  public double getMu() {
    return values[MU];
  }

  public void setMu(double mu) {
    values[MU] = mu;
  }

  public double getRho1() {
    return values[RHO1];
  }

  public void setRho1(double v) {
    values[RHO1] = v;
  }

  public double getRho2() {
    return values[RHO1 + 1];
  }

  public void setRho2(double v) {
    values[RHO1 + 1] = v;
  }

  public double getRho3() {
    return values[RHO1 + 2];
  }

  public void setRho3(double v) {
    values[RHO1 + 2] = v;
  }

  public double getRho4() {
    return values[RHO1 + 3];
  }

  public void setRho4(double v) {
    values[RHO1 + 3] = v;
  }

  public double getRho5() {
    return values[RHO1 + 4];
  }

  public void setRho5(double v) {
    values[RHO1 + 4] = v;
  }

  public double getRho6() {
    return values[RHO1 + 5];
  }

  public void setRho6(double v) {
    values[RHO1 + 5] = v;
  }

  public double getGamma() {
    return values[GAMMA];
  }

  public void setTx0(double v) {
    values[TX0] = v;
  }

  public void setTy0(double v) {
    values[TY0] = v;
  }

  public void setTz0(double v) {
    values[TZ0] = v;
  }

  public void setMx0(double v) {
    values[MX0] = v;
  }

  public void setMy0(double v) {
    values[MY0] = v;
  }
}
