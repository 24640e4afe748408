package evrilio.foxta.business.module.groupie;

import evrilio.foxta.business.module.Module;

/**
 * The Groupie module: groups of piles under a rigid cap ("sock"), with the Groupie+ soil data.
 */
public class Groupie extends Module<GroupieVariant> {
  private static final Groupie MODULE = new Groupie();

  private Groupie() {
    super("Groupie", "GR");
  }

  public static Groupie getModule() {
    return MODULE;
  }

  @Override
  protected GroupieVariant createVariant() {
    return new GroupieVariant(this);
  }
}
