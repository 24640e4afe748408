/*
 * Defines a Substance skin that paints controls with a light gray scheme. It uses a lightened lime
 * green for the active state and a lightened gray for disabled controls. Title panes and headers
 * reuse the plain gray scheme, and the painters and button shaper are the classic Substance ones.
 */
package evrilio.foxta.gui;

import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.api.SubstanceColorSchemeBundle;
import org.jvnet.substance.api.SubstanceSkin;
import org.jvnet.substance.colorscheme.LightGrayColorScheme;
import org.jvnet.substance.colorscheme.LimeGreenColorScheme;
import org.jvnet.substance.painter.border.ClassicBorderPainter;
import org.jvnet.substance.painter.decoration.ArcDecorationPainter;
import org.jvnet.substance.painter.decoration.DecorationAreaType;
import org.jvnet.substance.painter.gradient.ClassicGradientPainter;
import org.jvnet.substance.painter.highlight.ClassicHighlightPainter;
import org.jvnet.substance.shaper.ClassicButtonShaper;

/**
 * Substance skin of FoXta: light gray controls, green selections
 */
public class FoxtaSubstanceSkin extends SubstanceSkin
{
	public FoxtaSubstanceSkin()
	{
		// tint(0.3) shifts the green toward white, so active and selected controls get a pale
		// green.
		SubstanceColorScheme active = new LimeGreenColorScheme().tint(0.3);
		SubstanceColorScheme normal = new LightGrayColorScheme();
		SubstanceColorScheme disabled = new LightGrayColorScheme().tint(0.35);
		registerDecorationAreaSchemeBundle(new SubstanceColorSchemeBundle(active, normal, disabled), DecorationAreaType.NONE);
		// Both title panes and the header become decoration areas painted with the same gray
		// scheme as ordinary controls.
		registerAsDecorationArea(normal, DecorationAreaType.PRIMARY_TITLE_PANE, DecorationAreaType.SECONDARY_TITLE_PANE, DecorationAreaType.HEADER);
		buttonShaper = new ClassicButtonShaper();
		gradientPainter = new ClassicGradientPainter();
		decorationPainter = new ArcDecorationPainter();
		highlightPainter = new ClassicHighlightPainter();
		borderPainter = new ClassicBorderPainter();
	}

	@Override
	public String getDisplayName()
	{
		return "FoXta";
	}
}
