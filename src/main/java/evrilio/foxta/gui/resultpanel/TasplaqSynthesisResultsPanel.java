/*
 * Builds a Swing panel that summarises synthesis results as a grid of titled tables, one per
 * result kind. Each table model is built from a decoder taken out of the given DecoderSet, then
 * wrapped in an XTable inside a scroll pane. A panel joins the grid only when its model has rows
 * and, for two of the kinds, when its leading values are not all zero. A button row holds an
 * export button covering all eight tables and the OK button passed in by the caller.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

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
 * TasplaqSynthesisResultsPanel is a panel which shows Synthesis Results
 */
public class TasplaqSynthesisResultsPanel extends JPanel {

    /**
     * The caller supplies buttonOK and handles its action; this constructor only places it in the
     * button row.
     */
    public TasplaqSynthesisResultsPanel(JButton buttonOK, DecoderSet decoderSet) {
        super();

        // The RES02 decoder feeds two models (02 and 022), and the RES07 decoder also feeds two
        // (071 and 073), so eight tables come from six decoders.
        TasplaqRES02TableModel tasplaqRES02TableModel = new TasplaqRES02TableModel(decoderSet.getDecoder(RES02Decoder.class));
        TasplaqRES022TableModel tasplaqRES022TableModel = new TasplaqRES022TableModel(decoderSet.getDecoder(RES02Decoder.class));
        TasplaqRES03TableModel tasplaqRES03TableModel = new TasplaqRES03TableModel(decoderSet.getDecoder(RES03Decoder.class));
        TasplaqRES04TableModel tasplaqRES04TableModel = new TasplaqRES04TableModel(decoderSet.getDecoder(RES04Decoder.class));
        TasplaqRES05TableModel tasplaqRES05TableModel = new TasplaqRES05TableModel(decoderSet.getDecoder(RES05Decoder.class));
        TasplaqRES071TableModel tasplaqRES071TableModel = new TasplaqRES071TableModel(decoderSet.getDecoder(RES07Decoder.class));
        TasplaqRES073TableModel tasplaqRES073TableModel = new TasplaqRES073TableModel(decoderSet.getDecoder(RES07Decoder.class));
        TasplaqRES08TableModel tasplaqRES08TableModel = new TasplaqRES08TableModel(decoderSet.getDecoder(RES08Decoder.class));

        // All cards share these sizes; the grid's preferred height later uses 4 * height = 416
        // pixels, one height for each grid row.
        int width = 500;
        int height = 104;

        // Four rows of two cells with 10-pixel gaps give room for all eight cards, which fill row
        // by row in the order they are added: 02 and 08, then 03 and 04, then 022 and 05, then 071
        // and 073. A skipped card moves every later card back by one cell.
        JPanel resultPanels = new JPanel(new GridLayout(4, 2, 10, 10));

        JPanel ts2PanelTable = new JPanel(new BorderLayout());
        ts2PanelTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("res02")));
        // The table is built even when its panel is left out of the grid, so the export action can
        // still reference it.
        final XTable table2 = new XTable(tasplaqRES02TableModel.getSynthesis());
        table2.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(table2.getDirectTableModel()));
        ts2PanelTable.add(GUIFactory.createWheelFastScrollPane(table2), BorderLayout.CENTER);
        ts2PanelTable.setMaximumSize(new Dimension(width, height));
        // A kind with no rows gets no grid cell.
        if (tasplaqRES02TableModel.getRowCount() > 0)
            resultPanels.add(ts2PanelTable);

        JPanel ts8PanelTable = new JPanel(new BorderLayout());
        ts8PanelTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("res08")));
        final XTable table8 = new XTable(tasplaqRES08TableModel.getSynthesis());
        table8.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(table8.getDirectTableModel()));
        ts8PanelTable.add(GUIFactory.createWheelFastScrollPane(table8), BorderLayout.CENTER);
        ts8PanelTable.setMaximumSize(new Dimension(width, height));
        if (tasplaqRES08TableModel.getRowCount() > 0)
            resultPanels.add(ts8PanelTable);

        JPanel ts3PanelTable = new JPanel(new BorderLayout());
        ts3PanelTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("res03")));
        final XTable table3 = new XTable(tasplaqRES03TableModel.getSynthesis());
        table3.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(table3.getDirectTableModel()));
        ts3PanelTable.add(GUIFactory.createWheelFastScrollPane(table3), BorderLayout.CENTER);
        ts3PanelTable.setMaximumSize(new Dimension(width, height));
        if (tasplaqRES03TableModel.getRowCount() > 0)
            resultPanels.add(ts3PanelTable);

        JPanel ts4PanelTable = new JPanel(new BorderLayout());
        ts4PanelTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("res04")));
        final XTable table4 = new XTable(tasplaqRES04TableModel.getSynthesis());
        table4.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(table4.getDirectTableModel()));
        ts4PanelTable.add(GUIFactory.createWheelFastScrollPane(table4), BorderLayout.CENTER);
        ts4PanelTable.setMaximumSize(new Dimension(width, height));
        if (tasplaqRES04TableModel.getRowCount() > 0)
            resultPanels.add(ts4PanelTable);

        JPanel ts22PanelTable = new JPanel(new BorderLayout());
        ts22PanelTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("res022")));
        final XTable table22 = new XTable(tasplaqRES022TableModel.getSynthesis());
        table22.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(table22.getDirectTableModel()));
        ts22PanelTable.add(GUIFactory.createWheelFastScrollPane(table22), BorderLayout.CENTER);
        ts22PanelTable.setPreferredSize(new Dimension(width, height));
        if (tasplaqRES022TableModel.getRowCount() > 0)
            resultPanels.add(ts22PanelTable);

        JPanel ts5PanelTable = new JPanel(new BorderLayout());
        ts5PanelTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("res05")));
        // RES05 is hidden when column 1 is zero in both row 0 and row 1. For example, 0.0 and 0.0
        // hide it, while 0.0 and 3.2 show it.
        boolean allZerosTable5 = false;
        ReadOnlyDirectTableModel tableModel = tasplaqRES05TableModel.getSynthesis();
        // This check runs before the row-count test below. It needs at least two rows with a
        // Double in column 1; otherwise the read or the cast throws and the constructor fails.
        if (((Double) tableModel.getValueAt(0, 1)).doubleValue() == 0 && ((Double) tableModel.getValueAt(1, 1)).doubleValue() == 0) {
            allZerosTable5 = true;
        }

        final XTable table5 = new XTable(tableModel);
        table5.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(table5.getDirectTableModel()));
        ts5PanelTable.add(GUIFactory.createWheelFastScrollPane(table5), BorderLayout.CENTER);
        ts5PanelTable.setPreferredSize(new Dimension(width, height));
        if (tasplaqRES05TableModel.getRowCount() > 0 && allZerosTable5 == false)
            resultPanels.add(ts5PanelTable);

        JPanel ts71PanelTable = new JPanel(new BorderLayout());
        ts71PanelTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("res071")));
        tableModel = tasplaqRES071TableModel.getSynthesis();
        // The column count decides whether column 5 also takes part in the zero test below.
        int numberOfColumns = tableModel.getColumnCount();

        boolean allZerosTable71 = false;
        // Columns 1 to 4 must be zero in both rows 0 and 1 for RES071 to count as all zeros. Any
        // non-zero value among these eight cells keeps the flag false.
        if (((Double) tableModel.getValueAt(0, 1)).doubleValue() == 0 &&
                ((Double) tableModel.getValueAt(1, 1)).doubleValue() == 0 &&
                ((Double) tableModel.getValueAt(0, 2)).doubleValue() == 0 &&
                ((Double) tableModel.getValueAt(1, 2)).doubleValue() == 0 &&
                ((Double) tableModel.getValueAt(0, 3)).doubleValue() == 0 &&
                ((Double) tableModel.getValueAt(1, 3)).doubleValue() == 0 &&
                ((Double) tableModel.getValueAt(0, 4)).doubleValue() == 0 &&
                ((Double) tableModel.getValueAt(1, 4)).doubleValue() == 0) {
            allZerosTable71 = true;
        }

        // When there are exactly six columns, column 5 must also be zero in both rows. For
        // example, columns 1 to 4 all zero but row 1 column 5 equal to 2.0 turns the flag back to
        // false, so the panel is shown. With any other column count, only columns 1 to 4 are
        // tested.
        if (numberOfColumns == 6) {
            if (allZerosTable71 == true && ((Double) tableModel.getValueAt(0, 5)).doubleValue() == 0 && ((Double) tableModel.getValueAt(1, 5)).doubleValue() == 0) {
                allZerosTable71 = true;
            } else {
                allZerosTable71 = false;
            }
        }

        final XTable table71 = new XTable(tableModel);
        table71.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(table71.getDirectTableModel()));
        ts71PanelTable.add(GUIFactory.createWheelFastScrollPane(table71), BorderLayout.CENTER);
        ts71PanelTable.setPreferredSize(new Dimension(width, height));
        // Like RES05, this panel needs rows and at least one non-zero value among the tested
        // cells.
        if (tasplaqRES071TableModel.getRowCount() > 0 && allZerosTable71 == false)
            resultPanels.add(ts71PanelTable);

        JPanel ts73PanelTable = new JPanel(new BorderLayout());
        ts73PanelTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("res073")));
        final XTable table73 = new XTable(tasplaqRES073TableModel.getSynthesis());
        table73.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(table73.getDirectTableModel()));
        ts73PanelTable.add(GUIFactory.createWheelFastScrollPane(table73), BorderLayout.CENTER);
        ts73PanelTable.setPreferredSize(new Dimension(width, height));
        if (tasplaqRES073TableModel.getRowCount() > 0)
            resultPanels.add(ts73PanelTable);


        // The button's label comes from the "exporter" resource key through GUIFactory.
        JButton buttonExportSynthesis = GUIFactory.createButton("exporter");
        buttonExportSynthesis.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The array is assembled on each click from all eight tables, including those
                // whose panels were never added to the grid. This is why each table is final and
                // built unconditionally.
                JComponent[] tables = {table2, table8, table3, table4, table22, table5, table71, table73};
                // A new wizard is created for each click, with "resultats_tasplaq" and two false
                // flags passed through unchanged.
                new TableExportWizard("resultats_tasplaq", false, false, tables);
            }
        });

        JPanel buttonPanel = new JPanel();
        // Horizontal glue pushes the buttons to the right edge. The 5-pixel struts separate the
        // export button from OK and keep OK off the panel's border.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(buttonExportSynthesis);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(buttonOK);
        buttonPanel.add(Box.createHorizontalStrut(5));

        // The 5-pixel gaps separate the button row at the top from the results area below it.
        setLayout(new BorderLayout(5, 5));

        add(buttonPanel, BorderLayout.NORTH);

        JPanel panelWithScrollBars = new JPanel(new BorderLayout(5, 5));

        // The preferred size is fixed at 500 by 416 however many cards are shown, so a grid with
        // fewer cards keeps the same footprint.
        resultPanels.setPreferredSize(new Dimension(width, 4 * height));

        // In the NORTH slot the grid keeps its preferred height instead of stretching, and the
        // wrapper in CENTER absorbs any extra space.
        panelWithScrollBars.add(resultPanels, BorderLayout.NORTH);

        add(panelWithScrollBars, BorderLayout.CENTER);
    }
}
