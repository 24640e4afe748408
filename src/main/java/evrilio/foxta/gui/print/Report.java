package evrilio.foxta.gui.print;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.print.block.Block;
import evrilio.foxta.gui.print.block.ImageBlock;
import evrilio.foxta.gui.print.block.TableBlock;
import evrilio.foxta.gui.print.page.BlockPage;
import evrilio.foxta.gui.print.page.Page;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;

/**
 * The pages printed for the current variant: one page per graphics print shot, then the
 * tables of the current data tab, split over as many pages as needed.
 */
public class Report {

	/**
	 * Height of a table row, as drawn by {@link TableBlock}.
	 */
	private static final int ROW_HEIGHT = 15;

	private final List2<Page> pages = new SmartList<>();

	/**
	 * Builds the report of the main frame's current state.
	 * @param orientation	{@link Page#LANDSCAPE} or {@link Page#PORTRAIT}
	 */
	public Report(MainFrame frame, int orientation) {
		Dimension area = BlockPage.getContentSize(orientation);
		int width = area.width - 2 * BlockPage.GAP;
		int height = area.height - 2 * BlockPage.GAP;

		for (GraphicsPrintShot<?> shot : frame.getPrintShotManager().getPrintShots()) {
			addPage(orientation, new SmartList<Block>().add2(new ImageBlock(shot, width, height)));
		}

		DataPanel<?> dataPanel = frame.getInputPanel().getCurrentDataPanel();
		if (dataPanel instanceof Component) {
			List2<Block> blocks = new SmartList<>();
			Component tab = (Component) dataPanel;
			String title = tab.getParent() instanceof JTabbedPane
					? ((JTabbedPane) tab.getParent()).getTitleAt(((JTabbedPane) tab.getParent()).indexOfComponent(tab))
					: "";
			// a block of n rows is (n + 1) * ROW_HEIGHT + 20 high
			collectTables(tab, title, (height - 20) / ROW_HEIGHT, blocks);
			List2<Block> pageBlocks = new SmartList<>();
			int used = 0;
			for (Block block : blocks) {
				if (!pageBlocks.isEmpty() && used + block.getHeight() > height) {
					addPage(orientation, pageBlocks);
					pageBlocks = new SmartList<>();
					used = 0;
				}
				pageBlocks.add(block);
				used += block.getHeight() + BlockPage.GAP;
			}
			if (!pageBlocks.isEmpty()) {
				addPage(orientation, pageBlocks);
			}
		}
	}

	/**
	 * Adds the table blocks of every non empty XTable under a component, named after the
	 * nearest titled border (or the tab title).
	 */
	private static void collectTables(Component c, String title, int rowsPerPage, List2<Block> blocks) {
		if (c instanceof JComponent && ((JComponent) c).getBorder() instanceof TitledBorder) {
			title = ((TitledBorder) ((JComponent) c).getBorder()).getTitle();
		}
		if (c instanceof XTable) {
			blocks.addAll(TableBlock.truncateTableBlocks(title, ((XTable) c).getDirectTableModel(), rowsPerPage));
		} else if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collectTables(child, title, rowsPerPage, blocks);
			}
		}
	}

	private void addPage(int orientation, List2<Block> blocks) {
		Page page = new BlockPage(orientation, blocks);
		page.setReport(this);
		pages.add(page);
	}

	public int getNumberOfPages() {
		return pages.size();
	}

	/**
	 * @return the page at an index (first is 0)
	 */
	public Page getPage(int index) {
		return pages.get(index);
	}
}
