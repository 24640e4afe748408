/*
 * Tab preview painter that turns off every kind of tab preview: each method answers false for any
 * tabbed pane and any tab index.
 */
package evrilio.foxta.gui;

import javax.swing.JTabbedPane;

import org.jvnet.lafwidget.tabbed.TabPreviewPainter;

/**
 * Tab preview painter that shows no preview
 */
public class NullTabPreviewPainter extends TabPreviewPainter
{
	@Override
	public boolean hasPreview(JTabbedPane tabPane, int tabIndex)
	{
		return false;
	}

	@Override
	public boolean hasPreviewWindow(JTabbedPane tabPane, int tabIndex)
	{
		return false;
	}

	@Override
	public boolean hasOverviewDialog(JTabbedPane tabPane)
	{
		return false;
	}
}
