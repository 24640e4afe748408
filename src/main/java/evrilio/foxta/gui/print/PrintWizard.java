/*
 * Modal print dialog: the orientation box rebuilds the Report, the previous and next buttons step
 * through its pages, a gray panel paints the current page scaled to fit, and the print button
 * sends every page to a printer job. updateReport sets report and message, showPage sets
 * pageIndex, the label and the button states, and paintPreview reads all of them. Each change
 * therefore ends in showPage, which triggers the repaint. Without a saved project no report is
 * built, and the preview shows a message instead.
 */
package evrilio.foxta.gui.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.page.Page;

/**
 * Previews the {@link Report} of the current variant page by page, in landscape or
 * portrait, and prints it.
 */
public class PrintWizard extends LoggedDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * A4 paper, in points.
	 */
	private static final double A4_WIDTH = 595.28;
	private static final double A4_HEIGHT = 841.89;

	private final MainFrame frame;
	private final JComboBox<String> orientationBox = new JComboBox<>(new String[] {
			Resource.getLabel("orientation_paysage"), Resource.getLabel("orientation_portrait")});
	private final JButton previousButton = GUIFactory.createButton("page_precedente");
	private final JButton nextButton = GUIFactory.createButton("page_suivante");
	private final JButton printButton = GUIFactory.createButton("bouton_imprimer");
	private final JLabel pageLabel = new JLabel();
	private final JPanel preview = new JPanel() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// A copy of the graphics is handed over, so the translate, scale and clip done in
			// paintPreview do not change the graphics Swing keeps using.
			paintPreview((Graphics2D) g.create());
		}
	};

	private Report report;
	private String message;
	private int pageIndex;

	public PrintWizard(MainFrame frame) {
		super(frame, Resource.getLabel("assistant_impression"), true);
		this.frame = frame;

		orientationBox.addActionListener(e -> updateReport());
		previousButton.addActionListener(e -> showPage(pageIndex - 1));
		nextButton.addActionListener(e -> showPage(pageIndex + 1));
		printButton.addActionListener(e -> print());
		JButton closeButton = GUIFactory.createButton("btn_fermer");
		closeButton.addActionListener(e -> dispose());

		JPanel buttons = new JPanel();
		buttons.add(orientationBox);
		buttons.add(previousButton);
		buttons.add(pageLabel);
		buttons.add(nextButton);
		buttons.add(printButton);
		buttons.add(closeButton);
		preview.setBackground(Color.GRAY);
		getContentPane().add(preview, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		// Built once before the dialog opens, so the preview and buttons start in a consistent
		// state.
		updateReport();
		setSize(1000, 800);
		setLocationRelativeTo(frame);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Rebuilds the report in the chosen orientation (the title bloc needs a saved project).
	 */
	private void updateReport() {
		report = null;
		if (frame.getProject() == null || frame.getProject().getFile() == null) {
			message = Resource.getLabel("enregistrer_avant_impression");
		} else {
			// The selected combo index is used directly as the page orientation.
			report = new Report(frame, orientationBox.getSelectedIndex());
			// Shown only when the report turns out to have no page.
			message = Resource.getLabel("rien_a_imprimer");
		}
		// Each rebuild goes back to the first page, since the new report may have fewer pages.
		showPage(0);
	}

	private void showPage(int index) {
		int count = report == null ? 0 : report.getNumberOfPages();
		pageIndex = index;
		// With no page the label reads 0/0 and all three buttons are off; with 3 pages at index 2
		// it reads 3/3 and only previous stays enabled.
		pageLabel.setText(Resource.getLabel("page") + " " + Math.min(index + 1, count) + "/" + count);
		previousButton.setEnabled(index > 0);
		nextButton.setEnabled(index < count - 1);
		printButton.setEnabled(count > 0);
		preview.repaint();
	}

	private void paintPreview(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// The message stands in for both a missing report and an empty one.
		if (report == null || report.getNumberOfPages() == 0) {
			g.setColor(Color.WHITE);
			g.drawString(message, 20, 30);
			return;
		}
		Page page = report.getPage(pageIndex);
		boolean landscape = page.getOrientation() == Page.LANDSCAPE;
		int width = landscape ? Page.TOTAL_WIDTH_LANDSCAPE : Page.TOTAL_WIDTH_PORTRAIT;
		int height = landscape ? Page.TOTAL_HEIGHT_LANDSCAPE : Page.TOTAL_HEIGHT_PORTRAIT;
		// The zoom fits the whole page with a 10 pixel margin on each side and keeps its
		// proportions; a 1000 x 700 page in an 800 x 600 panel gives min(780/1000, 580/700) =
		// min(0.78, 0.83) = 0.78.
		double zoom = Math.min((preview.getWidth() - 20.0) / width, (preview.getHeight() - 20.0) / height);
		// The translate comes before the scale, so the centring offsets are in panel pixels.
		g.translate((preview.getWidth() - width * zoom) / 2, (preview.getHeight() - height * zoom) / 2);
		g.scale(zoom, zoom);
		// Keeps content drawn past the page edge off the gray background.
		g.clipRect(0, 0, width, height);
		page.drawContent(g, pageIndex, report.getNumberOfPages(), true);
	}

	/**
	 * Prints every page on A4 paper: landscape pages turn themselves on portrait paper,
	 * portrait pages on landscape paper.
	 */
	private void print() {
		// With no print service the user is warned and no job is created.
		if (PrinterJob.lookupPrintServices().length == 0) {
			JOptionPane.showMessageDialog(this, Resource.getLabel("aucune_imprimante"),
					Resource.getLabel("avertissement"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		Book book = new Book();
		// This is reached only through the print button, which showPage enables only when the
		// report has pages, so report is not null here.
		for (int i = 0; i < report.getNumberOfPages(); i++) {
			Page page = report.getPage(i);
			Paper paper = new Paper();
			paper.setSize(A4_WIDTH, A4_HEIGHT);
			// The imageable area is the whole sheet, so the page drawing itself decides its
			// margins.
			paper.setImageableArea(0, 0, A4_WIDTH, A4_HEIGHT);
			PageFormat format = new PageFormat();
			format.setPaper(paper);
			format.setOrientation(page.getOrientation() == Page.LANDSCAPE ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
			book.append(page, format);
		}
		job.setPageable(book);
		// A cancelled printer dialog prints nothing.
		if (!job.printDialog()) {
			return;
		}
		// Printing runs on its own thread, so the dialog stays responsive; a PrinterException is
		// only logged.
		new Thread(() -> {
			try {
				job.print();
			} catch (PrinterException e) {
				Common.getLogger().error(e, this);
			}
		}, "Impression").start();
	}
}
