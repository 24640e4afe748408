package evrilio.foxta.gui;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.SubstanceTabbedPaneUI;

/**
 * Tabbed pane UI of FoXta: the row of the selected tab keeps its place (tab rows are not rotated)
 */
public class FoxtaTabbedPaneUI extends SubstanceTabbedPaneUI
{
	/**
	 * @return the FoXta UI under Substance, the basic UI under another look and feel
	 */
	public static ComponentUI createUI(JComponent c)
	{
		if (UIManager.getLookAndFeel() instanceof SubstanceLookAndFeel)
			return new FoxtaTabbedPaneUI();
		return new BasicTabbedPaneUI()
		{
			@Override
			protected boolean shouldRotateTabRuns(int tabPlacement)
			{
				return false;
			}
		};
	}

	@Override
	protected boolean shouldRotateTabRuns(int tabPlacement)
	{
		return false;
	}
}
