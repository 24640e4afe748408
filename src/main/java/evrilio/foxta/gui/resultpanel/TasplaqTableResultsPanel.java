/*
 * Builds a Swing panel that shows decoded result tables on three tabs, with an export button and a
 * caller-supplied close button above them. The constructor gets each decoder from the DecoderSet
 * and wraps it in a table model; the RES02 and RES07 decoders each feed two models. Each model
 * gets an XTable with a Double renderer. Each tab puts its main tables in a one-row grid in the
 * centre and their extreme-value summary tables in a second one-row grid along the bottom. A table
 * and its summary are left off the page when the model has no rows or, for res05 and res071, when
 * every summary value is zero. The export action always hands all eight main tables to the export
 * wizard, whether shown or not.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.file.RES03Decoder;
import evrilio.foxta.file.RES04Decoder;
import evrilio.foxta.file.RES05Decoder;
import evrilio.foxta.file.RES07Decoder;
import evrilio.foxta.file.RES08Decoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.NullTabPreviewPainter;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.tablemodel.TasplaqRES022TableModel;
import evrilio.foxta.gui.tablemodel.TasplaqRES02TableModel;
import evrilio.foxta.gui.tablemodel.TasplaqRES03TableModel;
import evrilio.foxta.gui.tablemodel.TasplaqRES04TableModel;
import evrilio.foxta.gui.tablemodel.TasplaqRES05TableModel;
import evrilio.foxta.gui.tablemodel.TasplaqRES071TableModel;
import evrilio.foxta.gui.tablemodel.TasplaqRES073TableModel;
import evrilio.foxta.gui.tablemodel.TasplaqRES08TableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * All of the panel's work happens in the constructor; it keeps no fields, and the tables live on
 * only through the layout and the export listener.
 */
public class TasplaqTableResultsPanel extends JPanel {
	/**
	 * closeButton is added as given to the button bar, and no listener is attached to it here.
	 * decoders must be able to supply the RES02, RES03, RES04, RES05, RES07 and RES08 decoders.
	 */
	public TasplaqTableResultsPanel(JButton closeButton, DecoderSet decoders) {
		final TasplaqRES02TableModel res02TableModel = new TasplaqRES02TableModel(decoders.getDecoder(RES02Decoder.class));
		final TasplaqRES022TableModel res022TableModel = new TasplaqRES022TableModel(decoders.getDecoder(RES02Decoder.class));
		final TasplaqRES03TableModel res03TableModel = new TasplaqRES03TableModel(decoders.getDecoder(RES03Decoder.class));
		final TasplaqRES04TableModel res04TableModel = new TasplaqRES04TableModel(decoders.getDecoder(RES04Decoder.class));
		final TasplaqRES05TableModel res05TableModel = new TasplaqRES05TableModel(decoders.getDecoder(RES05Decoder.class));
		final TasplaqRES071TableModel res071TableModel = new TasplaqRES071TableModel(decoders.getDecoder(RES07Decoder.class));
		final TasplaqRES073TableModel res073TableModel = new TasplaqRES073TableModel(decoders.getDecoder(RES07Decoder.class));
		final TasplaqRES08TableModel res08TableModel = new TasplaqRES08TableModel(decoders.getDecoder(RES08Decoder.class));
		final XTable res02Table = new XTable(res02TableModel);
		// Double columns use a ColumnedFormattedRenderer built on this table's own direct model,
		// so each table gets its own renderer instead of sharing one.
		res02Table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(res02Table.getDirectTableModel()));
		final XTable res022Table = new XTable(res022TableModel);
		res022Table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(res022Table.getDirectTableModel()));
		final XTable res03Table = new XTable(res03TableModel);
		res03Table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(res03Table.getDirectTableModel()));
		final XTable res04Table = new XTable(res04TableModel);
		res04Table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(res04Table.getDirectTableModel()));
		final XTable res05Table = new XTable(res05TableModel);
		res05Table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(res05Table.getDirectTableModel()));
		final XTable res071Table = new XTable(res071TableModel);
		res071Table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(res071Table.getDirectTableModel()));
		final XTable res073Table = new XTable(res073TableModel);
		res073Table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(res073Table.getDirectTableModel()));
		final XTable res08Table = new XTable(res08TableModel);
		res08Table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(res08Table.getDirectTableModel()));
		final GUIFactory.PJTabbedPane tbp = new GUIFactory.PJTabbedPane();
		// Sets the tab preview painter that the look-and-feel widgets read from this client
		// property to a NullTabPreviewPainter, for this tabbed pane only.
		tbp.putClientProperty("lafwidgets.tabbedpanePreviewPainter", new NullTabPreviewPainter());
		// Preferred size for each summary frame. In the PAGE_END slot of a BorderLayout only the
		// preferred height counts, so the summary row is about 100 pixels high and the main tables
		// in CENTER take the rest.
		final int MIN_WIDTH = 500;
		final int MIN_HEIGHT = 100;
		JPanel jpTmp;
		JPanel jp;
		XTable tab;
		/////////////////Deplacements/////////////////
		// Composition de cette page
		jp = new JPanel(new BorderLayout());
		// Tableaux
		jpTmp = new JPanel(new java.awt.GridLayout(1, 2, 10, 10));
		// res02
		JPanel jpCadreRES02 = new JPanel(new BorderLayout());
		// The same strAxis and scroll variables are reassigned for every frame below, so each
		// value must be used before the next frame is built.
		String strAxis = Resource.getLabel("res02");
		jpCadreRES02.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		JScrollPane scroll = GUIFactory.createWheelFastScrollPane(res02Table);
		jpCadreRES02.add(scroll, BorderLayout.CENTER);
		// The frame is added only when the model has rows. GridLayout with one fixed row sizes its
		// columns by how many components it holds, so when res02 is empty, res08 takes the full
		// width.
		if (res02TableModel.getRowCount() > 0) jpTmp.add(jpCadreRES02);
		// res08
		JPanel jpCadreRES08 = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("res08");
		jpCadreRES08.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		scroll = GUIFactory.createWheelFastScrollPane(res08Table);
		jpCadreRES08.add(scroll, BorderLayout.CENTER);
		if (res08TableModel.getRowCount() > 0) jpTmp.add(jpCadreRES08);
		// Main tables fill the centre of the page; the summary row is added below at PAGE_END.
		jp.add(jpTmp, BorderLayout.CENTER);
		// Tableaux resumes
		jpTmp = new JPanel(new java.awt.GridLayout(1, 2, 10, 10));
		// res02
		JPanel jpCadreRES02Tmp = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("valeurs_extremes");
		jpCadreRES02Tmp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		// Summary tables are new XTables over getSynthesis() and are held only in the reused tab
		// variable. They never reach the export wizard, which receives the main tables only.
		tab = new XTable(res02TableModel.getSynthesis());
		tab.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tab.getDirectTableModel()));
		scroll = GUIFactory.createWheelFastScrollPane(tab);
		jpCadreRES02Tmp.add(scroll, BorderLayout.CENTER);
		jpCadreRES02Tmp.setPreferredSize(new java.awt.Dimension(MIN_WIDTH, MIN_HEIGHT));
		// Each summary frame uses exactly the same condition as its main table. The top and bottom
		// grids therefore hold the same number of frames, and every summary sits under its own
		// table.
		if (res02TableModel.getRowCount() > 0) jpTmp.add(jpCadreRES02Tmp);
		// res08
		JPanel jpCadreRES08Tmp = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("valeurs_extremes");
		jpCadreRES08Tmp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		tab = new XTable(res08TableModel.getSynthesis());
		tab.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tab.getDirectTableModel()));
		scroll = GUIFactory.createWheelFastScrollPane(tab);
		jpCadreRES08Tmp.add(scroll, BorderLayout.CENTER);
		jpCadreRES08Tmp.setPreferredSize(new java.awt.Dimension(MIN_WIDTH, MIN_HEIGHT));
		if (res08TableModel.getRowCount() > 0) jpTmp.add(jpCadreRES08Tmp);
		jp.add(jpTmp, BorderLayout.PAGE_END);
		// Tabs are added in the order Deplacements, Sollicitations, Reactions; a tab is added even
		// when none of its frames were added.
		tbp.addTab(Resource.getLabel("deplacements"), jp);
		/////////////////Sollicitations/////////////////
		// Composition de cette page
		JPanel jpPageRES03 = new JPanel(new BorderLayout());
		// Tableaux
		jpTmp = new JPanel(new java.awt.GridLayout(1, 2, 10, 10));
		// res03
		JPanel jpCadreRES03 = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("res03");
		jpCadreRES03.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		scroll = GUIFactory.createWheelFastScrollPane(res03Table);
		jpCadreRES03.add(scroll, BorderLayout.CENTER);
		if (res03TableModel.getRowCount() > 0) jpTmp.add(jpCadreRES03);
		// res04
		JPanel jpCadreRES04 = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("res04");
		jpCadreRES04.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		scroll = GUIFactory.createWheelFastScrollPane(res04Table);
		jpCadreRES04.add(scroll, BorderLayout.CENTER);
		if (res04TableModel.getRowCount() > 0) jpTmp.add(jpCadreRES04);
		jpPageRES03.add(jpTmp, BorderLayout.CENTER);
		// Tableaux resumes
		jpTmp = new JPanel(new java.awt.GridLayout(1, 2, 10, 10));
		// res03
		JPanel jpCadreRES03Tmp = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("valeurs_extremes");
		jpCadreRES03Tmp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		tab = new XTable(res03TableModel.getSynthesis());
		tab.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tab.getDirectTableModel()));
		scroll = GUIFactory.createWheelFastScrollPane(tab);
		jpCadreRES03Tmp.add(scroll, BorderLayout.CENTER);
		jpCadreRES03Tmp.setPreferredSize(new java.awt.Dimension(MIN_WIDTH, MIN_HEIGHT));
		if (res03TableModel.getRowCount() > 0) jpTmp.add(jpCadreRES03Tmp);
		// res04
		JPanel jpCadreRES04Tmp = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("valeurs_extremes");
		jpCadreRES04Tmp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		tab = new XTable(res04TableModel.getSynthesis());
		tab.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tab.getDirectTableModel()));
		scroll = GUIFactory.createWheelFastScrollPane(tab);
		jpCadreRES04Tmp.add(scroll, BorderLayout.CENTER);
		jpCadreRES04Tmp.setPreferredSize(new java.awt.Dimension(MIN_WIDTH, MIN_HEIGHT));
		if (res04TableModel.getRowCount() > 0) jpTmp.add(jpCadreRES04Tmp);
		jpPageRES03.add(jpTmp, BorderLayout.PAGE_END);
		tbp.addTab(Resource.getLabel("sollicitations"), jpPageRES03);
		/////////////////Reactions/////////////////
		// Composition de cette page
		JPanel jpPageRES05 = new JPanel(new BorderLayout());
		// Tableaux
		jpTmp = new JPanel(new java.awt.GridLayout(1, 4, 10, 10));
		// res022
		JPanel jpCadreRES022 = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("res022");
		jpCadreRES022.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		scroll = GUIFactory.createWheelFastScrollPane(res022Table);
		jpCadreRES022.add(scroll, BorderLayout.CENTER);
		// res022 comes from the same RES02 decoder as res02 but uses its own model and table.
		if (res022TableModel.getRowCount() > 0) jpTmp.add(jpCadreRES022);
		// res05
		JPanel jpCadreRES05 = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("res05");
		jpCadreRES05.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		scroll = GUIFactory.createWheelFastScrollPane(res05Table);
		jpCadreRES05.add(scroll, BorderLayout.CENTER);
		// Masque le tableau si toutes les valeurs extremes sont nulles
		ReadOnlyDirectTableModel synthRES05DTM = res05TableModel.getSynthesis();
		Double tmp1 = ((Double) synthRES05DTM.getValueAt(0, 1)); // Hcte
		Double tmp2 = ((Double) synthRES05DTM.getValueAt(1, 1)); // Hcte
		// Comparing a Double with the int literal 0 unboxes it, so the numbers are compared, not
		// object references. Both rows of column 1 must be zero for the table to be hidden.
		boolean isRES05Zero = (tmp1 == 0) && (tmp2 == 0);
		// res05 needs rows and at least one non-zero summary value in column 1. For example,
		// summary values 0.0 and 0.0 hide the frame even if the model has rows.
		if ((res05TableModel.getRowCount() > 0) && (!isRES05Zero)) jpTmp.add(jpCadreRES05);
		// res071
		ReadOnlyDirectTableModel synthRES071DTM = res071TableModel.getSynthesis();
		// The column count tells whether the summary includes the total H+V column in column 5.
		int nbVal = synthRES071DTM.getColumnCount();
		tmp1 = ((Double) synthRES071DTM.getValueAt(0, 1)); // H
		tmp2 = ((Double) synthRES071DTM.getValueAt(1, 1)); // H
		// isRES071Zero starts from column 1 and is ANDed with each later column pair, so a single
		// non-zero value in rows 0 or 1 keeps the table visible.
		boolean isRES071Zero = (tmp1 == 0) && (tmp2 == 0);
		tmp1 = ((Double) synthRES071DTM.getValueAt(0, 2)); // V
		tmp2 = ((Double) synthRES071DTM.getValueAt(1, 2)); // V
		isRES071Zero = isRES071Zero && (tmp1 == 0) && (tmp2 == 0);
		tmp1 = ((Double) synthRES071DTM.getValueAt(0, 3)); // M
		tmp2 = ((Double) synthRES071DTM.getValueAt(1, 3)); // M
		isRES071Zero = isRES071Zero && (tmp1 == 0) && (tmp2 == 0);
		tmp1 = ((Double) synthRES071DTM.getValueAt(0, 4)); // N
		tmp2 = ((Double) synthRES071DTM.getValueAt(1, 4)); // N
		isRES071Zero = isRES071Zero && (tmp1 == 0) && (tmp2 == 0);
		// With 6 columns, columns 1 to 5 are checked. With any other count, only columns 1 to 4
		// are checked; for example, with 5 columns column 5 is never read.
		if (nbVal == 6) { // H, V, M, N, total H+V
			tmp1 = ((Double) synthRES071DTM.getValueAt(0, 5)); // total H+V
			tmp2 = ((Double) synthRES071DTM.getValueAt(1, 5)); // total H+V
			isRES071Zero = isRES071Zero && (tmp1 == 0) && (tmp2 == 0);
		}
		// Unlike the other frames, this one uses a default GridLayout, so its single scroll pane
		// fills the titled frame.
		JPanel jpCadreRES071 = new JPanel(new java.awt.GridLayout());
		strAxis = Resource.getLabel("res071");
		jpCadreRES071.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		scroll = GUIFactory.createWheelFastScrollPane(res071Table);
		jpCadreRES071.add(scroll, BorderLayout.CENTER);
		// res071 follows the same two-part rule as res05: it needs rows and a non-zero summary
		// value.
		if ((res071TableModel.getRowCount() > 0) && (!isRES071Zero)) jpTmp.add(jpCadreRES071);
		// res073
		JPanel jpCadreRES073 = new JPanel(new java.awt.GridLayout());
		strAxis = Resource.getLabel("res073");
		jpCadreRES073.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		scroll = GUIFactory.createWheelFastScrollPane(res073Table);
		jpCadreRES073.add(scroll, BorderLayout.CENTER);
		// res073 shares the RES07 decoder with res071 but is shown whenever it has rows, with no
		// zero test.
		if (res073TableModel.getRowCount() > 0) jpTmp.add(jpCadreRES073);
		// Frames appear left to right in the order they were added here: res022, res05, res071,
		// res073, skipping any that were left out.
		jpPageRES05.add(jpTmp, BorderLayout.CENTER);
		// Tableaux resumes
		jpTmp = new JPanel(new java.awt.GridLayout(1, 4, 10, 10));
		// res022
		JPanel jpCadreRES022Tmp = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("valeurs_extremes");
		jpCadreRES022Tmp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		tab = new XTable(res022TableModel.getSynthesis());
		tab.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tab.getDirectTableModel()));
		scroll = GUIFactory.createWheelFastScrollPane(tab);
		jpCadreRES022Tmp.add(scroll, BorderLayout.CENTER);
		jpCadreRES022Tmp.setPreferredSize(new java.awt.Dimension(MIN_WIDTH, MIN_HEIGHT));
		if (res022TableModel.getRowCount() > 0) jpTmp.add(jpCadreRES022Tmp);
		// res05
		JPanel jpCadreRES05Tmp = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("valeurs_extremes");
		jpCadreRES05Tmp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		// Reuses the synthRES05DTM object read for the zero test, so the shown summary is exactly
		// the data that was tested.
		tab = new XTable(synthRES05DTM);
		tab.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tab.getDirectTableModel()));
		scroll = GUIFactory.createWheelFastScrollPane(tab);
		jpCadreRES05Tmp.add(scroll, BorderLayout.CENTER);
		jpCadreRES05Tmp.setPreferredSize(new java.awt.Dimension(MIN_WIDTH, MIN_HEIGHT));
		if ((res05TableModel.getRowCount() > 0) && (!isRES05Zero)) jpTmp.add(jpCadreRES05Tmp);
		// res071
		JPanel jpCadreRES071Tmp = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("valeurs_extremes");
		jpCadreRES071Tmp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		// Reuses the synthRES071DTM object read for the res071 zero test.
		tab = new XTable(synthRES071DTM);
		tab.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tab.getDirectTableModel()));
		scroll = GUIFactory.createWheelFastScrollPane(tab);
		jpCadreRES071Tmp.add(scroll, BorderLayout.CENTER);
		jpCadreRES071Tmp.setPreferredSize(new java.awt.Dimension(MIN_WIDTH, MIN_HEIGHT));
		if ((res071TableModel.getRowCount() > 0) && (!isRES071Zero)) jpTmp.add(jpCadreRES071Tmp);
		// res073
		JPanel jpCadreRES073Tmp = new JPanel(new BorderLayout());
		strAxis = Resource.getLabel("valeurs_extremes");
		jpCadreRES073Tmp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, strAxis));
		tab = new XTable(res073TableModel.getSynthesis());
		tab.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tab.getDirectTableModel()));
		scroll = GUIFactory.createWheelFastScrollPane(tab);
		jpCadreRES073Tmp.add(scroll, BorderLayout.CENTER);
		jpCadreRES073Tmp.setPreferredSize(new java.awt.Dimension(MIN_WIDTH, MIN_HEIGHT));
		if (res073TableModel.getRowCount() > 0) jpTmp.add(jpCadreRES073Tmp);
		jpPageRES05.add(jpTmp, BorderLayout.PAGE_END);
		tbp.addTab(Resource.getLabel("reactions"), jpPageRES05);
		/////////////////
		// Export button //
		/////////////////
		JButton exportButton = GUIFactory.createButton("exporter");
		exportButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// Builds a new TableExportWizard on each click. The array lists the eight main
				// tables in a fixed order, including any left off the pages, so export does not
				// depend on what is displayed.
				new TableExportWizard("resultats_tasplaq", false, false, new JComponent[] { res02Table, res022Table, res03Table, res04Table, res05Table, res071Table, res073Table, res08Table });
			}
		});
		///////////////////////
		// Assemblage global //
		///////////////////////
		JPanel jpButton = new JPanel();
		// Buttons are laid out in a horizontal line.
		jpButton.setLayout(new BoxLayout(jpButton, BoxLayout.LINE_AXIS));
		// The glue takes up the spare width and pushes both buttons to the right edge.
		jpButton.add(Box.createHorizontalGlue());
		jpButton.add(exportButton);
		// 5-pixel struts separate the two buttons and keep the close button off the right border.
		jpButton.add(Box.createHorizontalStrut(5));
		jpButton.add(closeButton);
		jpButton.add(Box.createHorizontalStrut(5));
		// A BorderLayout with 5-pixel gaps puts the button bar at the top and gives all remaining
		// space to the tabbed pane.
		this.setLayout(new BorderLayout(5, 5));
		this.add(jpButton, BorderLayout.NORTH);
		this.add(tbp, BorderLayout.CENTER);
	}
}
