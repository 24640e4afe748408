package evrilio.foxta.business.foxtaobject;

/**
 * Reference to the 3D scene an object paints into. The 3D engine (jPCT) is not part of this program: the 2D
 * panel always passes null.
 */
public class O3DReference {
}
