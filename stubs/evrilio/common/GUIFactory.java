// Stand-in for evrilio.common.GUIFactory (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Builds labelled Swing components (texts and tooltips are label keys).
 */
public final class GUIFactory {

	/** Formats numbers with two decimals (decimal point). */
	public static final Formatter DECIMAL_FORMATTER_00 = new Formatter(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)));

	static {
		DECIMAL_FORMATTER_00.setValueClass(Double.class);
	}

	/**
	 * The program's tabbed pane.
	 */
	public static class PJTabbedPane extends JTabbedPane {

		private static final long serialVersionUID = 1L;
	}

	/**
	 * A combo box whose values can be replaced.
	 */
	public static class PJComboBox<T> extends JComboBox<T> {

		private static final long serialVersionUID = 1L;

		public PJComboBox(T[] values) {
			super(values);
		}

		/**
		 * Replaces the values; the first one gets selected.
		 */
		public void setNewValues(T[] values) {
			setModel(new DefaultComboBoxModel<>(values));
		}
	}

	private GUIFactory() {
	}

	public static JButton createButton(String key) {
		return createButton(key, null, null, null);
	}

	/**
	 * @param textKey label key of the text, or null (icon only)
	 * @param icon icon or null
	 * @param tooltipKey label key of the tooltip, or null
	 * @param size preferred size, or null
	 */
	public static JButton createButton(String textKey, Icon icon, String tooltipKey, Dimension size) {
		JButton b = new JButton(textKey == null ? null : Resource.getLabel(textKey), icon);
		if (tooltipKey != null) {
			b.setToolTipText(Resource.getLabel(tooltipKey));
		}
		if (size != null) {
			b.setPreferredSize(size);
		}
		return b;
	}

	public static JButton createButton(Icon icon, String tooltipKey) {
		return createButton(null, icon, tooltipKey, null);
	}

	public static JRadioButton createRadioButton(String key) {
		return new JRadioButton(Resource.getLabel(key));
	}

	public static JLabel createLabel(String key, String tooltipKey) {
		JLabel l = new JLabel(Resource.getLabel(key));
		l.setToolTipText(Resource.getLabel(tooltipKey));
		return l;
	}

	/**
	 * @return a scroll pane around the view, scrolling fast with the mouse wheel
	 */
	public static JScrollPane createWheelFastScrollPane(Component view) {
		JScrollPane sp = new JScrollPane(view);
		sp.getVerticalScrollBar().setUnitIncrement(16);
		sp.getHorizontalScrollBar().setUnitIncrement(16);
		return sp;
	}

	@SafeVarargs
	public static <T> PJComboBox<T> createComboBox(T... values) {
		return new PJComboBox<>(values);
	}

	/**
	 * Shows an image in a dialog.
	 */
	public static void createImageDialog(Component owner, String titleKey, boolean modal, java.awt.Image image) {
		Window w = owner == null ? null : owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
		LoggedDialog d = new LoggedDialog(w, Resource.getLabel(titleKey), modal);
		d.getContentPane().add(createWheelFastScrollPane(new JLabel(new ImageIcon(image))), BorderLayout.CENTER);
		d.pack();
		d.setLocationRelativeTo(owner);
		d.setDefaultCloseOperation(LoggedDialog.DISPOSE_ON_CLOSE);
		d.setVisible(true);
	}
}
