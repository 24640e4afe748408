// Stand-in for ch.randelshofer.quaqua.BasicQuaquaNativeLookAndFeel (Quaqua look and feel, not shipped):
// only its class is used, as the base of the Quaqua image resources.
package ch.randelshofer.quaqua;

/**
 * Resource anchor of the Quaqua images.
 */
public final class BasicQuaquaNativeLookAndFeel {

	private BasicQuaquaNativeLookAndFeel() {
	}
}
