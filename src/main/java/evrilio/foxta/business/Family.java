package evrilio.foxta.business;

import evrilio.common.Resource;

/**
 * The family of a Groupie pile: piles of one family share the Groupie+ family parameters.
 */
public enum Family {
  WITHOUT_FAMILY, A, B, C, D;

  @Override
  public String toString() {
    return this == WITHOUT_FAMILY ? Resource.getLabel("sans_famille") : Resource.getLabel("famille") + " " + name();
  }
}
