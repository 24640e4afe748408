/*
 * Exports tables and other components through a dialog with five mutually exclusive targets: an
 * image or text on the system clipboard, PNG files, or an .xls workbook written with the jxl
 * library. Each constructor prepares its data up front and then enables only the options that data
 * supports. Rows for the clipboard text go into _liste, table models for the workbook go into
 * tableModels or tableModelArrays, and the components for images go into _comp. itemStateChanged
 * keeps the path fields and the Ok button in step with the chosen option. On Ok, actionPerformed
 * disposes the dialog and runs the chosen export later on the event thread under a busy message.
 * The three workbook writers share one sheet layout: an information banner in rows 0 to 6, titles
 * in row 8 and data from row 9, with numeric strings turned into number cells.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import javafx.util.Pair;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Blank;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCell;
import jxl.write.WritableCellFeatures;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import evrilio.common.ClipboardImage;
import evrilio.common.Common;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.Project;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.EntityFilter;
import evrilio.foxta.gui.FileChooser;
import evrilio.foxta.gui.FoxtaFileFilter;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.result.tasplaq.TasplaqDataSource;
import evrilio.foxta.gui.resultpanel.isovalue.AbstractIsovaluePanel;
import evrilio.foxta.gui.tablemodel.EntityTableModel;

/**
 * The dialog is its own listener: every radio button reports to itemStateChanged and every button
 * to actionPerformed, which tell them apart by comparing the event source with these fields.
 */
public class TableExportWizard extends Wizard implements ActionListener, ItemListener
{
	/**
	 * The five options share one ButtonGroup, so at most one is selected; which of them stay
	 * enabled is decided by each constructor from the data it received.
	 */
	private final JRadioButton _jrbVersCSVPressePapiers;
	private final JRadioButton _jrbVersExcelPressePapiers;
	private final JRadioButton _jrbVersImageFichier;
	private final JRadioButton _jrbVersExcelFichier;
	private final JRadioButton _jrbVersImagePressePapiers;
	
	/**
	 * Target of the PNG export; its text minus the last four characters is the stem of the
	 * numbered files, so a field ending in res.png gives res1.png, res2.png and so on.
	 */
	private final JTextField _jtfURLImage;
	private final JButton _jbBrowseImage;
	/**
	 * Ok starts the export and Cancel only disposes; both are handled in actionPerformed.
	 */
	private final JButton _jbOk;
	private final JButton _jbCancel;
	/**
	 * Components passed by the caller; exportImage paints them, and those that are XTable
	 * instances also feed _liste and the workbook models. Null in the multisheet and entity
	 * constructors.
	 */
	private final JComponent[] _comp;
	
	/**
	 * Target of every workbook writer; the writers append .xls when it is missing and write the
	 * result back here, so the later messages name the file actually created.
	 */
	private final JTextField _jtfURLExcel;
	private final JButton _jbBrowseExcel;
	
	/**
	 * Rows for both clipboard text exports: for each table a header row, its data rows and a
	 * one-cell spacer row holding a single space. Not final because only some constructors fill
	 * it.
	 */
	private List2<Object[]> _liste;
	
	/**
	 * Models written by exportExcel side by side on one sheet, or one per sheet by
	 * exportExcelMultisheetMode; null only in the array-of-arrays constructor.
	 */
	private final List2<DirectTableModel> tableModels;
	/**
	 * One inner array per sheet for exportExcelMultisheetAndMultitableMode; only the
	 * array-of-arrays constructor sets it, and every other constructor leaves it null.
	 */
	private final List2<DirectTableModel[]> tableModelArrays;
	/**
	 * Sheet name and row 6 message of the single-sheet workbook; a null name falls back to a
	 * localized default sheet name and a null message leaves a blank cell.
	 */
	private final String sheetName;
	private final String additionalMessage;
	/**
	 * Together these flags choose the writer in actionPerformed: neither flag gives exportExcel,
	 * multisheetMode alone gives the one-model-per-sheet writer, and both give the array-per-sheet
	 * writer.
	 */
	private final boolean multisheetMode;
	private final boolean multisheetAndMultitableMode;
	/**
	 * Indexed like the sheets: entry i names sheet i and fills its row 6. Only the two multisheet
	 * constructors set these arrays.
	 */
	private final String[] sheetNames;
	private final String[] additionalMessages;
	
	/**
	 * File chooser filter for PNG targets; it accepts directories so the user can move through
	 * folders, and it matches the extension without regard to case, so IMAGE.PNG passes.
	 */
	private final static FoxtaFileFilter IMAGE_FILE_FILTER = new FoxtaFileFilter()
	{
		@Override
		public String getExtension()
		{
			return new String(".png");
		}
		
		@Override
		public boolean accept(File fichier)
		{
			// Lower-casing the name before the suffix test is what makes the match
			// case-insensitive.
			return fichier.isDirectory() || fichier.getName().toLowerCase().endsWith(getExtension());
		}
		
		@Override
		public String getDescription()
		{
			return Resource.getLabel("fichiers_images");
		}
		
		@Override
		public boolean isExclusive()
		{
			return true;
		}
	};
	
	/**
	 * Same rules as the PNG filter, applied to .xls workbook targets.
	 */
	private final static FoxtaFileFilter EXCEL_FILE_FILTER = new FoxtaFileFilter()
	{
		@Override
		public String getExtension()
		{
			return new String(".xls");
		}
		
		@Override
		public boolean accept(File fichier)
		{
			return fichier.isDirectory() || fichier.getName().toLowerCase().endsWith(getExtension());
		}
		
		@Override
		public String getDescription()
		{
			return Resource.getLabel("fichiers_excel");
		}
		
		@Override
		public boolean isExclusive()
		{
			return true;
		}
	};
	
	/**
	 * Delegates with a null sheet name and message. Because comp is a JComponent array, this picks
	 * the component-based constructor, and the dialog is then shown at once.
	 */
	public TableExportWizard(String defaultFileName, boolean alwaysOnTop, JComponent... comp)
	{
		this(defaultFileName, alwaysOnTop, null, null, comp);
		setVisible(true);
	}
	
	/**
	 * Same as the shortest constructor, but it turns both image options on or off before the
	 * dialog becomes visible.
	 */
	public TableExportWizard(String defaultFileName, boolean alwaysOnTop, boolean imageEnabled, JComponent... comp)
	{
		this(defaultFileName, alwaysOnTop, null, null, comp);
		
		_jrbVersImageFichier.setEnabled(imageEnabled);
		_jrbVersImagePressePapiers.setEnabled(imageEnabled);
		
		setVisible(true);
	}
	
	/**
	 * Builds the general dialog from any mix of components without showing it; callers that use it
	 * directly must call setVisible themselves, as the two shorter constructors do.
	 */
	public TableExportWizard(String defaultFileName, boolean alwaysOnTop, String sheetName, String additionalMessage, JComponent... comp)
	{
		super(Resource.getLabel("assistant_exports"));
		
		multisheetMode = false;
		multisheetAndMultitableMode = false;
		_comp = comp;
		this.sheetName = sheetName;
		this.additionalMessage = additionalMessage;
		sheetNames = null;
		additionalMessages = null;
		
		// The default folder is the directory of the open project file, cut at the last separator.
		// Any exception on the way falls back to the user's home directory, including a path with
		// no separator, where substring is given -1.
		String tmpdir = null;
		try
		{
			String tmp = MainFrame.getMainFrame().getProject().getFile().getAbsolutePath();
			tmpdir = tmp.substring(0, tmp.lastIndexOf(File.separator));
		}
		catch(Exception e)
		{
			tmpdir = System.getProperty("user.home");
		}
		
		// Listeners are attached before any setSelected call further down, so the initial
		// selections already run itemStateChanged and set the path fields.
		_jrbVersImagePressePapiers = GUIFactory.createRadioButton("vers_image_presse_papiers");
		_jrbVersCSVPressePapiers = GUIFactory.createRadioButton("vers_csv_presse_papiers");
		_jrbVersExcelPressePapiers = GUIFactory.createRadioButton("vers_excel_presse_papiers");
		_jrbVersImageFichier = GUIFactory.createRadioButton("vers_fichier_image");
		_jrbVersExcelFichier = GUIFactory.createRadioButton("vers_fichier_excel");
		_jrbVersImagePressePapiers.addItemListener(this);
		_jrbVersExcelPressePapiers.addItemListener(this);
		_jrbVersCSVPressePapiers.addItemListener(this);
		_jrbVersImageFichier.addItemListener(this);
		_jrbVersExcelFichier.addItemListener(this);
		
		// The group makes the options exclusive; selecting one first fires a deselection event for
		// the old choice and then its own selection event.
		ButtonGroup group = new ButtonGroup();
		group.add(_jrbVersImagePressePapiers);
		group.add(_jrbVersCSVPressePapiers);
		group.add(_jrbVersExcelPressePapiers);
		group.add(_jrbVersImageFichier);
		group.add(_jrbVersExcelFichier);
		
		// Walks the components in order; each XTable adds its pretty column names, every row read
		// through the table and a spacer row to _liste, all as raw objects that are turned into
		// text only at export time.
		for(int nComp = 0; nComp < _comp.length; nComp++)
		{
			if(_comp[nComp] instanceof XTable)
			{
				// The list's initial size comes from the first table's row count only; the rows of
				// later tables simply grow it.
				if(_liste == null)
				{
					_liste = new SmartList<Object[]>(((XTable)_comp[nComp]).getRowCount());
				}
				
				Object[] entetes = new Object[((XTable)_comp[nComp]).getColumnCount()];
				for(int j = 0; j < ((XTable)_comp[nComp]).getColumnCount(); j++)
				{
					entetes[j] = ((XTable)_comp[nComp]).getDirectTableModel().getPrettyColumnName(j);
				}
				_liste.add(entetes);
				
				for(int i = 0; i < ((XTable)_comp[nComp]).getRowCount(); i++)
				{
					Object[] data = new Object[((XTable)_comp[nComp]).getColumnCount()];
					for(int j = 0; j < ((XTable)_comp[nComp]).getColumnCount(); j++)
					{
						data[j] = ((XTable)_comp[nComp]).getValueAt(i, j);
					}
					_liste.add(data);
				}
				
				// A one-element row holding a space, so the text exports leave a gap line between
				// consecutive tables.
				_liste.add(new Object[]{" "});
			}
			else
			{
				// Any component that is not a table disables both clipboard text options and the
				// workbook file option, leaving only the image options; the isEnabled test just
				// avoids repeating this for later components.
				if(_jrbVersCSVPressePapiers.isEnabled())
				{
					_jrbVersCSVPressePapiers.setEnabled(false);
					_jrbVersExcelPressePapiers.setEnabled(false);
					_jrbVersExcelFichier.setEnabled(false);
				}
			}
		}
		
		// Workbook models come from the same tables minus those whose model class is marked
		// NotExportable, whereas _liste keeps every table.
		tableModels = new SmartList<DirectTableModel>();
		tableModelArrays = null;
		for(JComponent j :_comp)
		{
			if(j instanceof XTable)
			{
				DirectTableModel dtm = ((XTable)j).getDirectTableModel();
				if(isExportable(dtm))
				{
					tableModels.add(dtm);
				}
			}
		}
		
		// Both path fields start as the default folder, the separator, defaultFileName and the
		// extension, so folder D and name res give D/res.png and D/res.xls.
		_jtfURLImage = new JTextField(tmpdir + File.separator + defaultFileName + ".png", 30);
		_jbBrowseImage = GUIFactory.createButton("btn_suspension", null, "choisir_fichier", new Dimension(20, 15));
		_jbBrowseImage.addActionListener(this);
		_jtfURLExcel = new JTextField(tmpdir + File.separator + defaultFileName + ".xls", 30);
		_jbBrowseExcel = GUIFactory.createButton("btn_suspension", null, "choisir_fichier", new Dimension(20, 15));
		_jbBrowseExcel.addActionListener(this);
		_jbOk = GUIFactory.createButton("exporter");
		_jbOk.addActionListener(this);
		_jbCancel = GUIFactory.createButton("btn_annuler");
		_jbCancel.addActionListener(this);
		
		// The options are stacked vertically, and each path field sits on its own row, indented by
		// a 15 pixel strut under its option; the whole column is set 30 pixels in from the left.
		JPanel jpMain = new JPanel();
		jpMain.setLayout(new BoxLayout(jpMain, BoxLayout.Y_AXIS));
		jpMain.add(createPanelFor(_jrbVersImagePressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersExcelPressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersCSVPressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersImageFichier, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(Box.createHorizontalStrut(15), _jtfURLImage, _jbBrowseImage));
		jpMain.add(createPanelFor(_jrbVersExcelFichier, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(Box.createHorizontalStrut(15), _jtfURLExcel, _jbBrowseExcel));
		
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
		p.add(Box.createHorizontalStrut(30));
		p.add(jpMain);
		
		JPanel jpTitle = new JPanel(new BorderLayout());
		jpTitle.add(GUIFactory.createLabel("choisissez_option", "choisissez_option_pour_exporter_tableau"), BorderLayout.WEST);
		JPanel jpBoutons = new JPanel(new BorderLayout());
		JPanel jp = new JPanel();
		jp.add(_jbOk);
		jp.add(_jbCancel);
		jpBoutons.add(jp, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpTitle, BorderLayout.NORTH);
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(jpBoutons, BorderLayout.SOUTH);
		pack();
		
		// Image to clipboard is the fallback choice. Its listener run already leaves every path
		// field and browse button disabled, and the explicit calls below repeat that state.
		_jrbVersImagePressePapiers.setSelected(true);
		_jtfURLImage.setEnabled(false);
		_jbBrowseImage.setEnabled(false);
		_jtfURLExcel.setEnabled(false);
		_jbBrowseExcel.setEnabled(false);
		
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		// When only tables were passed, the workbook file option is still enabled and becomes the
		// default; its listener run then enables the .xls field and its browse button.
		if(_jrbVersExcelFichier.isEnabled())
		{
			_jrbVersExcelFichier.setSelected(true);
		}
		setAlwaysOnTop(alwaysOnTop);
	}
	
	/**
	 * Only offers the Excel file export, one sheet per table model.
	 */
	public TableExportWizard(String defaultFileName, boolean alwaysOnTop, String[] sheetNames, String[] additionalMessages, DirectTableModel[] tableModels)
	{
		super(Resource.getLabel("assistant_exports"));
		
		// Both arrays must match tableModels in length before filtering, because keepExportable
		// pairs them by index.
		if(sheetNames.length != additionalMessages.length)
		{
			throw new IllegalArgumentException("You must specify as many sheet names as additional messages.");
		}
		
		if(sheetNames.length != tableModels.length)
		{
			throw new IllegalArgumentException("You must specify as many sheet names as table models.");
		}
		
		multisheetMode = true;
		multisheetAndMultitableMode = false;
		_comp = null;
		sheetName = null;
		additionalMessage = null;
		// Names and messages are filtered with the same test as the models below, so index i still
		// refers to the same sheet. For example, models A, B and C with B marked NotExportable
		// keep the names of A and C only.
		this.sheetNames = keepExportable(sheetNames, tableModels);
		this.additionalMessages = keepExportable(additionalMessages, tableModels);
		
		String tmpdir = null;
		try
		{
			String tmp = MainFrame.getMainFrame().getProject().getFile().getAbsolutePath();
			tmpdir = tmp.substring(0, tmp.lastIndexOf(File.separator));
		}
		catch(Exception e)
		{
			tmpdir = System.getProperty("user.home");
		}
		
		_jrbVersImagePressePapiers = GUIFactory.createRadioButton("vers_image_presse_papiers");
		_jrbVersCSVPressePapiers = GUIFactory.createRadioButton("vers_csv_presse_papiers");
		_jrbVersExcelPressePapiers = GUIFactory.createRadioButton("vers_excel_presse_papiers");
		_jrbVersImageFichier = GUIFactory.createRadioButton("vers_fichier_image");
		_jrbVersExcelFichier = GUIFactory.createRadioButton("vers_fichier_excel");
		_jrbVersImagePressePapiers.addItemListener(this);
		_jrbVersExcelPressePapiers.addItemListener(this);
		_jrbVersCSVPressePapiers.addItemListener(this);
		_jrbVersImageFichier.addItemListener(this);
		_jrbVersExcelFichier.addItemListener(this);
		
		ButtonGroup group = new ButtonGroup();
		group.add(_jrbVersImagePressePapiers);
		group.add(_jrbVersCSVPressePapiers);
		group.add(_jrbVersExcelPressePapiers);
		group.add(_jrbVersImageFichier);
		group.add(_jrbVersExcelFichier);
		
		this.tableModels = new SmartList<DirectTableModel>();
		tableModelArrays = null;
		// tableModels here is the parameter, while this.tableModels is the filtered list that
		// exportExcelMultisheetMode reads.
		for(DirectTableModel dtm : tableModels)
		{
			if(isExportable(dtm))
			{
				this.tableModels.add(dtm);
			}
		}
		
		_jtfURLImage = new JTextField(tmpdir + File.separator + defaultFileName + ".png", 30);
		_jbBrowseImage = GUIFactory.createButton("btn_suspension", null, "choisir_fichier", new Dimension(20, 15));
		_jbBrowseImage.addActionListener(this);
		_jtfURLExcel = new JTextField(tmpdir + File.separator + defaultFileName + ".xls", 30);
		_jbBrowseExcel = GUIFactory.createButton("btn_suspension", null, "choisir_fichier", new Dimension(20, 15));
		_jbBrowseExcel.addActionListener(this);
		_jbOk = GUIFactory.createButton("exporter");
		_jbOk.addActionListener(this);
		_jbCancel = GUIFactory.createButton("btn_annuler");
		_jbCancel.addActionListener(this);
		
		JPanel jpMain = new JPanel();
		jpMain.setLayout(new BoxLayout(jpMain, BoxLayout.Y_AXIS));
		jpMain.add(createPanelFor(_jrbVersImagePressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersExcelPressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersCSVPressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersImageFichier, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(Box.createHorizontalStrut(15), _jtfURLImage, _jbBrowseImage));
		jpMain.add(createPanelFor(_jrbVersExcelFichier, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(Box.createHorizontalStrut(15), _jtfURLExcel, _jbBrowseExcel));
		
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
		p.add(Box.createHorizontalStrut(30));
		p.add(jpMain);
		
		JPanel jpTitle = new JPanel(new BorderLayout());
		jpTitle.add(GUIFactory.createLabel("choisissez_option", "choisissez_option_pour_exporter_tableau"), BorderLayout.WEST);
		JPanel jpBoutons = new JPanel(new BorderLayout());
		JPanel jp = new JPanel();
		jp.add(_jbOk);
		jp.add(_jbCancel);
		jpBoutons.add(jp, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpTitle, BorderLayout.NORTH);
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(jpBoutons, BorderLayout.SOUTH);
		pack();
		
		// Only the workbook file option stays usable. Selecting it first runs the listener; then
		// the other options are disabled and the .xls field and browse button are explicitly
		// enabled.
		_jrbVersExcelFichier.setSelected(true);
		_jtfURLImage.setEnabled(false);
		_jbBrowseImage.setEnabled(false);
		_jrbVersCSVPressePapiers.setEnabled(false);
		_jrbVersExcelPressePapiers.setEnabled(false);
		_jrbVersImageFichier.setEnabled(false);
		_jrbVersImagePressePapiers.setEnabled(false);
		_jtfURLExcel.setEnabled(true);
		_jbBrowseExcel.setEnabled(true);
		
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		setAlwaysOnTop(alwaysOnTop);
		setVisible(true);
	}
	
	/**
	 * Only offers the Excel file export, one sheet per array of table models.
	 */
	public TableExportWizard(String defaultFileName, boolean alwaysOnTop, String[] sheetNames, String[] additionalMessages, DirectTableModel[][] tableModels)
	{
		super(Resource.getLabel("assistant_exports"));
		
		// Lengths are checked per sheet: one name, one message and one array of models for each
		// sheet.
		if(sheetNames.length != additionalMessages.length)
		{
			throw new IllegalArgumentException("You must specify as many sheet names as additional messages.");
		}
		
		if(sheetNames.length != tableModels.length)
		{
			throw new IllegalArgumentException("You must specify as many sheet names as table model arrays.");
		}
		
		multisheetMode = true;
		multisheetAndMultitableMode = true;
		_comp = null;
		sheetName = null;
		additionalMessage = null;
		// Names and messages stay unfiltered, because the filtering happens inside each sheet's
		// array. Every sheet survives even when all its models are dropped, and then it holds only
		// the banner.
		this.sheetNames = sheetNames;
		this.additionalMessages = additionalMessages;
		
		String tmpdir = null;
		try
		{
			String tmp = MainFrame.getMainFrame().getProject().getFile().getAbsolutePath();
			tmpdir = tmp.substring(0, tmp.lastIndexOf(File.separator));
		}
		catch(Exception e)
		{
			tmpdir = System.getProperty("user.home");
		}
		
		_jrbVersImagePressePapiers = GUIFactory.createRadioButton("vers_image_presse_papiers");
		_jrbVersCSVPressePapiers = GUIFactory.createRadioButton("vers_csv_presse_papiers");
		_jrbVersExcelPressePapiers = GUIFactory.createRadioButton("vers_excel_presse_papiers");
		_jrbVersImageFichier = GUIFactory.createRadioButton("vers_fichier_image");
		_jrbVersExcelFichier = GUIFactory.createRadioButton("vers_fichier_excel");
		_jrbVersImagePressePapiers.addItemListener(this);
		_jrbVersExcelPressePapiers.addItemListener(this);
		_jrbVersCSVPressePapiers.addItemListener(this);
		_jrbVersImageFichier.addItemListener(this);
		_jrbVersExcelFichier.addItemListener(this);
		
		ButtonGroup group = new ButtonGroup();
		group.add(_jrbVersImagePressePapiers);
		group.add(_jrbVersCSVPressePapiers);
		group.add(_jrbVersExcelPressePapiers);
		group.add(_jrbVersImageFichier);
		group.add(_jrbVersExcelFichier);
		
		this.tableModels = null;
		tableModelArrays = new SmartList<DirectTableModel[]>();
		// Each inner array keeps only its exportable models and is stored as a new array, one
		// entry per sheet in the original order.
		for(DirectTableModel[] dtms : tableModels)
		{
			List2<DirectTableModel> dtmsList = new SmartList<DirectTableModel>();
			for(DirectTableModel dtm : dtms)
			{
				if(isExportable(dtm))
				{
					dtmsList.add(dtm);
				}
			}
			// Convert to array
			tableModelArrays.add(dtmsList.toArray(new DirectTableModel[dtmsList.size()]));
		}
		
		_jtfURLImage = new JTextField(tmpdir + File.separator + defaultFileName + ".png", 30);
		_jbBrowseImage = GUIFactory.createButton("btn_suspension", null, "choisir_fichier", new Dimension(20, 15));
		_jbBrowseImage.addActionListener(this);
		_jtfURLExcel = new JTextField(tmpdir + File.separator + defaultFileName + ".xls", 30);
		_jbBrowseExcel = GUIFactory.createButton("btn_suspension", null, "choisir_fichier", new Dimension(20, 15));
		_jbBrowseExcel.addActionListener(this);
		_jbOk = GUIFactory.createButton("exporter");
		// Only this constructor shows the Ok button in bold.
		_jbOk.setFont(_jbOk.getFont().deriveFont(Font.BOLD));
		_jbOk.addActionListener(this);
		_jbCancel = GUIFactory.createButton("btn_annuler");
		_jbCancel.addActionListener(this);
		
		JPanel jpMain = new JPanel();
		jpMain.setLayout(new BoxLayout(jpMain, BoxLayout.Y_AXIS));
		jpMain.add(createPanelFor(_jrbVersImagePressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersExcelPressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersCSVPressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersImageFichier, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(Box.createHorizontalStrut(15), _jtfURLImage, _jbBrowseImage));
		jpMain.add(createPanelFor(_jrbVersExcelFichier, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(Box.createHorizontalStrut(15), _jtfURLExcel, _jbBrowseExcel));
		
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
		p.add(Box.createHorizontalStrut(30));
		p.add(jpMain);
		
		JPanel jpTitle = new JPanel(new BorderLayout());
		jpTitle.add(GUIFactory.createLabel("choisissez_option", "choisissez_option_pour_exporter_tableau"), BorderLayout.WEST);
		JPanel jpBoutons = new JPanel(new BorderLayout());
		JPanel jp = new JPanel();
		jp.add(_jbOk);
		jp.add(_jbCancel);
		jpBoutons.add(jp, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpTitle, BorderLayout.NORTH);
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(jpBoutons, BorderLayout.SOUTH);
		pack();
		
		// Same locking as the one-model-per-sheet constructor: the workbook file is the only
		// target left.
		_jrbVersExcelFichier.setSelected(true);
		_jtfURLImage.setEnabled(false);
		_jbBrowseImage.setEnabled(false);
		_jrbVersCSVPressePapiers.setEnabled(false);
		_jrbVersExcelPressePapiers.setEnabled(false);
		_jrbVersImageFichier.setEnabled(false);
		_jrbVersImagePressePapiers.setEnabled(false);
		_jtfURLExcel.setEnabled(true);
		_jbBrowseExcel.setEnabled(true);
		
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		setAlwaysOnTop(alwaysOnTop);
		setVisible(true);
	}
	
	/**
	 * Exports the two first columns of the given source; image exports are disabled.
	 */
	public TableExportWizard(String defaultFileName, boolean alwaysOnTop, String header1, String header2, TasplaqDataSource source, JComponent... comp)
	{
		super(Resource.getLabel("assistant_exports"));
		
		multisheetMode = false;
		multisheetAndMultitableMode = false;
		_comp = comp;
		sheetName = null;
		additionalMessage = null;
		sheetNames = null;
		additionalMessages = null;
		
		String tmpdir = null;
		try
		{
			String tmp = MainFrame.getMainFrame().getProject().getFile().getAbsolutePath();
			tmpdir = tmp.substring(0, tmp.lastIndexOf(File.separator));
		}
		catch(Exception e)
		{
			tmpdir = System.getProperty("user.home");
		}
		
		_jrbVersImagePressePapiers = GUIFactory.createRadioButton("vers_image_presse_papiers");
		_jrbVersCSVPressePapiers = GUIFactory.createRadioButton("vers_csv_presse_papiers");
		_jrbVersExcelPressePapiers = GUIFactory.createRadioButton("vers_excel_presse_papiers");
		_jrbVersImageFichier = GUIFactory.createRadioButton("vers_fichier_image");
		_jrbVersExcelFichier = GUIFactory.createRadioButton("vers_fichier_excel");
		_jrbVersImagePressePapiers.addItemListener(this);
		_jrbVersExcelPressePapiers.addItemListener(this);
		_jrbVersCSVPressePapiers.addItemListener(this);
		_jrbVersImageFichier.addItemListener(this);
		_jrbVersExcelFichier.addItemListener(this);
		
		ButtonGroup group = new ButtonGroup();
		group.add(_jrbVersImagePressePapiers);
		group.add(_jrbVersCSVPressePapiers);
		group.add(_jrbVersExcelPressePapiers);
		group.add(_jrbVersImageFichier);
		group.add(_jrbVersExcelFichier);
		
		// _liste gets the two headers and then, for each source row, its first two values, so a
		// source of 3 rows yields 4 rows of text.
		if(_liste == null)
		{
			_liste = new SmartList<Object[]>(source.getRowCount());
		}
		
		_liste.add(new Object[]{header1, header2});
		for(int r = 0; r < source.getRowCount(); r++)
		{
			_liste.add(new Object[]{source.get(0, r), source.get(1, r)});
		}
		
		// Unlike _liste, the workbook models come from the tables in comp, so the .xls file and
		// the clipboard text can hold different data.
		tableModels = new SmartList<DirectTableModel>();
		tableModelArrays = null;
		for(JComponent j : _comp)
		{
			if(j instanceof XTable)
			{
				DirectTableModel dtm = ((XTable)j).getDirectTableModel();
				if(isExportable(dtm))
				{
					tableModels.add(dtm);
				}
			}
		}
		
		_jtfURLImage = new JTextField(tmpdir + File.separator + defaultFileName + ".png", 30);
		_jbBrowseImage = GUIFactory.createButton("btn_suspension", null, "choisir_fichier", new Dimension(20, 15));
		_jbBrowseImage.addActionListener(this);
		
		_jtfURLExcel = new JTextField(tmpdir + File.separator + defaultFileName + ".xls", 30);
		_jbBrowseExcel = GUIFactory.createButton("btn_suspension", null, "choisir_fichier", new Dimension(20, 15));
		_jbBrowseExcel.addActionListener(this);
		
		_jbOk = GUIFactory.createButton("exporter");
		_jbOk.addActionListener(this);
		_jbCancel = GUIFactory.createButton("btn_annuler");
		_jbCancel.addActionListener(this);
		
		JPanel jpMain = new JPanel();
		jpMain.setLayout(new BoxLayout(jpMain, BoxLayout.Y_AXIS));
		
		jpMain.add(createPanelFor(_jrbVersImagePressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersExcelPressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersCSVPressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersImageFichier, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(Box.createHorizontalStrut(15), _jtfURLImage, _jbBrowseImage));
		jpMain.add(createPanelFor(_jrbVersExcelFichier, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(Box.createHorizontalStrut(15), _jtfURLExcel, _jbBrowseExcel));
		
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
		p.add(Box.createHorizontalStrut(30));
		p.add(jpMain);
		JPanel jpTitle = new JPanel(new BorderLayout());
		jpTitle.add(GUIFactory.createLabel("choisissez_option", "choisissez_option_pour_exporter_tableau"), BorderLayout.WEST);
		JPanel jpBoutons = new JPanel(new BorderLayout());
		JPanel jp = new JPanel();
		jp.add(_jbOk);
		jp.add(_jbCancel);
		jpBoutons.add(jp, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpTitle, BorderLayout.NORTH);
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(jpBoutons, BorderLayout.SOUTH);
		pack();
		
		// Image options start disabled, and the components in comp do not disable the text options
		// here, because _liste comes from the source.
		_jrbVersImagePressePapiers.setEnabled(false);
		_jrbVersImageFichier.setEnabled(false);
		
		_jtfURLImage.setEnabled(false);
		_jbBrowseImage.setEnabled(false);
		
		// Both path fields start disabled; the listener re-enables the .xls field and its button
		// when the workbook file option is selected below.
		_jtfURLExcel.setEnabled(false);
		_jbBrowseExcel.setEnabled(false);
		
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		if(_jrbVersExcelFichier.isEnabled())
		{
			_jrbVersExcelFichier.setSelected(true);
		}
		setAlwaysOnTop(alwaysOnTop);
		setVisible(true);
	}
	
	public TableExportWizard(String defaultFileName, boolean alwaysOnTop, String sheetName, String additionalMessage, Sequence<Entity> entities)
	{
		super(Resource.getLabel("assistant_exports"));
		
		multisheetMode = false;
		multisheetAndMultitableMode = false;
		// No components are kept, and _liste stays null, so the image and clipboard exports have
		// nothing to read, and only the workbook file option is enabled further down.
		_comp = null;
		this.sheetName = sheetName;
		sheetNames = null;
		this.additionalMessage = additionalMessage;
		additionalMessages = null;
		
		String tmpdir = null;
		try
		{
			String tmp = MainFrame.getMainFrame().getProject().getFile().getAbsolutePath();
			tmpdir = tmp.substring(0, tmp.lastIndexOf(File.separator));
		}
		catch(Exception e)
		{
			tmpdir = System.getProperty("user.home");
		}
		
		_jrbVersImagePressePapiers = GUIFactory.createRadioButton("vers_image_presse_papiers");
		_jrbVersCSVPressePapiers = GUIFactory.createRadioButton("vers_csv_presse_papiers");
		_jrbVersExcelPressePapiers = GUIFactory.createRadioButton("vers_excel_presse_papiers");
		_jrbVersImageFichier = GUIFactory.createRadioButton("vers_fichier_image");
		_jrbVersExcelFichier = GUIFactory.createRadioButton("vers_fichier_excel");
		_jrbVersImagePressePapiers.addItemListener(this);
		_jrbVersExcelPressePapiers.addItemListener(this);
		_jrbVersCSVPressePapiers.addItemListener(this);
		_jrbVersImageFichier.addItemListener(this);
		_jrbVersExcelFichier.addItemListener(this);
		
		ButtonGroup group = new ButtonGroup();
		group.add(_jrbVersImagePressePapiers);
		group.add(_jrbVersCSVPressePapiers);
		group.add(_jrbVersExcelPressePapiers);
		group.add(_jrbVersImageFichier);
		group.add(_jrbVersExcelFichier);
		
		tableModels = new SmartList<DirectTableModel>();
		// EntityFilter groups the entities into a map keyed by a pair of classes, and each value
		// maps a class to its set of entities. Each set becomes one EntityTableModel, and
		// therefore one column block on the sheet.
		Map<? extends Pair<? extends Class<?>, ? extends Class<?>>, ? extends Map<? extends Class<?>, Set<Entity>>> mappedEntities = new EntityFilter(entities).getMappedEntities();
		List2<Pair<? extends Class<?>, ? extends Class<?>>> sortedKeys = new SmartList<Pair<? extends Class<?>, ? extends Class<?>>>(mappedEntities.keySet());
		// Incomplete keys are sorted after the complete ones
		sortedKeys.sort((a, b) -> {
			if((a == null) || (a.getKey() == null) || (a.getValue() == null))
			{
				if((b == null) || (b.getKey() == null) || (b.getValue() == null))
				{
					return 0;
				}
				return 1;
			}
			
			if((b == null) || (b.getKey() == null) || (b.getValue() == null))
			{
				return -1;
			}
			
			// Complete keys are compared by their simple names joined with a slash, so a pair of A
			// and B sorts as A/B, ahead of B/A.
			return (a.getKey().getSimpleName() + "/" + a.getValue().getSimpleName()).compareTo(b.getKey().getSimpleName() + "/" + b.getValue().getSimpleName());
		});
		for(Pair<? extends Class<?>, ? extends Class<?>> sortedKey : sortedKeys)
		{
			Map<? extends Class<?>, Set<Entity>> subMap = mappedEntities.get(sortedKey);
			List2<Class<?>> sortedSubKeys = new SmartList<Class<?>>(subMap.keySet());
			// Within each group the sets follow the simple names of their classes. These models
			// are added without the isExportable test used by the other constructors.
			sortedSubKeys.sort((c1, c2) -> c1.getSimpleName().compareTo(c2.getSimpleName()));
			sortedSubKeys.stream().map(c -> subMap.get(c)).map(set -> new EntityTableModel(set)).forEach(etm -> tableModels.add(etm));
		}
		
		tableModelArrays = null;
		
		_jtfURLImage = new JTextField(tmpdir + File.separator + defaultFileName + ".png", 30);
		_jbBrowseImage = GUIFactory.createButton("btn_suspension", null, "choisir_fichier", new Dimension(20, 15));
		_jbBrowseImage.addActionListener(this);
		_jtfURLExcel = new JTextField(tmpdir + File.separator + defaultFileName + ".xls", 30);
		_jbBrowseExcel = GUIFactory.createButton("btn_suspension", null, "choisir_fichier", new Dimension(20, 15));
		_jbBrowseExcel.addActionListener(this);
		_jbOk = GUIFactory.createButton("exporter");
		_jbOk.addActionListener(this);
		_jbCancel = GUIFactory.createButton("btn_annuler");
		_jbCancel.addActionListener(this);
		
		JPanel jpMain = new JPanel();
		jpMain.setLayout(new BoxLayout(jpMain, BoxLayout.Y_AXIS));
		jpMain.add(createPanelFor(_jrbVersImagePressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersExcelPressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersCSVPressePapiers, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(_jrbVersImageFichier, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(Box.createHorizontalStrut(15), _jtfURLImage, _jbBrowseImage));
		jpMain.add(createPanelFor(_jrbVersExcelFichier, Box.createHorizontalGlue()));
		jpMain.add(createPanelFor(Box.createHorizontalStrut(15), _jtfURLExcel, _jbBrowseExcel));
		
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
		p.add(Box.createHorizontalStrut(30));
		p.add(jpMain);
		
		JPanel jpTitle = new JPanel(new BorderLayout());
		jpTitle.add(GUIFactory.createLabel("choisissez_option", "choisissez_option_pour_exporter_tableau"), BorderLayout.WEST);
		JPanel jpBoutons = new JPanel(new BorderLayout());
		JPanel jp = new JPanel();
		jp.add(_jbOk);
		jp.add(_jbCancel);
		jpBoutons.add(jp, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpTitle, BorderLayout.NORTH);
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(jpBoutons, BorderLayout.SOUTH);
		pack();
		
		// As in the multisheet constructors, the workbook file option is the only one left usable;
		// the selection runs the listener before the explicit enabling below.
		_jrbVersExcelFichier.setSelected(true);
		_jtfURLImage.setEnabled(false);
		_jbBrowseImage.setEnabled(false);
		_jrbVersCSVPressePapiers.setEnabled(false);
		_jrbVersExcelPressePapiers.setEnabled(false);
		_jrbVersImageFichier.setEnabled(false);
		_jrbVersImagePressePapiers.setEnabled(false);
		_jtfURLExcel.setEnabled(true);
		_jbBrowseExcel.setEnabled(true);
		
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		setAlwaysOnTop(alwaysOnTop);
		setVisible(true);
	}
	
	/**
	 * Lays the given components out left to right in argument order on a fresh panel; the glue and
	 * struts passed in by callers set the spacing.
	 */
	private JPanel createPanelFor(Component... comps)
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
		for(int i = 0; i < comps.length; i++)
		{
			p.add(comps[i]);
		}
		return p;
	}
	
	/**
	 * @return the values (sheet names or messages) of the exportable table models only, in line with them
	 */
	private static String[] keepExportable(String[] values, DirectTableModel[] tableModels)
	{
		// Keeps the value at index i whenever tableModels[i] is exportable, preserving order;
		// values must not be longer than tableModels, which the constructor ensures by checking
		// that the lengths are equal.
		return IntStream.range(0, values.length).filter(i -> isExportable(tableModels[i])).mapToObj(i -> values[i]).toArray(String[]::new);
	}
	
	/**
	 * @return false for a table model marked {@link NotExportable}
	 */
	private static boolean isExportable(DirectTableModel tableModel)
	{
		// The annotation is looked up on the model's runtime class, so a model whose concrete
		// class carries it is skipped even though it is passed as a DirectTableModel.
		return !tableModel.getClass().isAnnotationPresent(NotExportable.class);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The browse buttons only refresh their own path field; Cancel disposes without exporting.
		if(e.getSource() == _jbBrowseImage)
		{
			_jtfURLImage.setText(getCheminSauvegarde(true));
		}
		else if(e.getSource() == _jbOk)
		{
			// The dialog is disposed first and the export is queued with invokeLater, so the
			// export runs after events already queued, such as the repaints for the closed dialog
			// and the busy message. The radio buttons and fields can still be read after dispose.
			dispose();
			
			MainFrame.getMainFrame().setGlassInfo(Resource.getLabel("exportation_en_cours") + "...", Integer.MIN_VALUE);
			
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// The options are tested in a fixed order, and the group guarantees at
						// most one is selected, so at most one export runs.
						if(_jrbVersImagePressePapiers.isSelected())
						{
							exportImage(true);
						}
						else if(_jrbVersExcelPressePapiers.isSelected())
						{
							exportExcelToClipboard();
						}
						else if(_jrbVersCSVPressePapiers.isSelected())
						{
							exportCSV();
						}
						else if(_jrbVersImageFichier.isSelected())
						{
							exportImage(false);
						}
						else if(_jrbVersExcelFichier.isSelected())
						{
							// The two mode flags, fixed by the constructor, decide which writer
							// matches the models this instance holds.
							if(multisheetMode)
							{
								if(multisheetAndMultitableMode)
								{
									exportExcelMultisheetAndMultitableMode();
								}
								else
								{
									exportExcelMultisheetMode();
								}
							}
							else
							{
								exportExcel();
							}
						}
					}
					catch(Throwable t)
					{
						Common.getLogger().error(t, TableExportWizard.this);
					}
					
					MainFrame.getMainFrame().setGlassInfo(null, Integer.MAX_VALUE);
				}
			});
		}
		else if(e.getSource() == _jbCancel)
		{
			dispose();
		}
		else if(e.getSource() == _jbBrowseExcel)
		{
			_jtfURLExcel.setText(getCheminSauvegarde(false));
		}
	}
	
	/**
	 * Runs for deselection and selection events alike; the newly selected button's event arrives
	 * last, so the final state follows it. A clipboard option always enables Ok, and a file option
	 * enables it only when its path field holds non-blank text.
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		boolean imageFileSelected = false;
		boolean excelFileSelected = false;
		
		if(e.getSource() == _jrbVersImagePressePapiers)
		{
			_jbOk.setEnabled(true);
		}
		else if(e.getSource() == _jrbVersCSVPressePapiers)
		{
			_jbOk.setEnabled(true);
		}
		else if(e.getSource() == _jrbVersExcelPressePapiers)
		{
			_jbOk.setEnabled(true);
		}
		else if(e.getSource() == _jrbVersImageFichier)
		{
			imageFileSelected = true;
			// A field holding only spaces counts as empty after trim, so Ok is disabled until a
			// path is typed or browsed.
			_jbOk.setEnabled((_jtfURLImage.getText() != null) && (!_jtfURLImage.getText().trim().isEmpty()));
		}
		else if(e.getSource() == _jrbVersExcelFichier)
		{
			excelFileSelected = true;
			_jbOk.setEnabled((_jtfURLExcel.getText() != null) && (!_jtfURLExcel.getText().trim().isEmpty()));
		}
		// Only the chosen file option keeps its path field and browse button enabled; every other
		// choice disables both pairs.
		_jtfURLImage.setEnabled(imageFileSelected);
		_jbBrowseImage.setEnabled(imageFileSelected);
		_jtfURLExcel.setEnabled(excelFileSelected);
		_jbBrowseExcel.setEnabled(excelFileSelected);
	}
	
	/**
	 * Opens a save dialog seeded with the current path and the matching filter. It repeats until
	 * the user picks a new file, agrees to overwrite an existing one, or cancels.
	 */
	private String getCheminSauvegarde(boolean image)
	{
		String chemin = "";
		
		boolean sauvegarde = true;
		while(sauvegarde)
		{
			File f = new FileChooser(TableExportWizard.this, Resource.getLabel("choisir_une_destination"), FileChooser.FileChooserType.SAVE_DIALOG, new File(image ? _jtfURLImage.getText() : _jtfURLExcel.getText()), new FoxtaFileFilter[]{image ? IMAGE_FILE_FILTER : EXCEL_FILE_FILTER}, image ? IMAGE_FILE_FILTER : EXCEL_FILE_FILTER).getSelectedFile();
			
			if(f != null)
			{
				chemin = f.getAbsolutePath();
				
				// The extension test ignores case, so out becomes out.xls while OUT.XLS is kept as
				// it is.
				if(!chemin.toLowerCase().endsWith(image ? ".png" : ".xls"))
				{
					chemin = chemin + (image ? ".png" : ".xls");
				}
				
				// Any answer other than yes to the overwrite question keeps the loop running and
				// reopens the chooser on the same starting path.
				if(new File(chemin).exists())
				{
					sauvegarde = JOptionPane.showConfirmDialog(TableExportWizard.this, Resource.getLabel("fichier_existe_deja_voulez_vous_ecraser"), Resource.getLabel("menu_enregistrer_sous"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION;
				}
				else
				{
					sauvegarde = false;
				}
			}
			else
			{
				// Cancelling returns the field's current text, so the caller writes back an
				// unchanged path.
				chemin = (image ? _jtfURLImage.getText() : _jtfURLExcel.getText());
				sauvegarde = false;
			}
		}
		
		return chemin;
	}
	
	/**
	 * Every cell, the last one included, is followed by a semicolon and a space, and every row by
	 * a newline. A row holding a and 1 becomes the text a; 1; and the spacer row becomes a space
	 * followed by a semicolon and a space.
	 */
	private void exportCSV()
	{
		String tableau = "";
		
		for(int i = 0; i < _liste.size(); i++)
		{
			Object[] data = _liste.get(i);
			for(int j = 0; j < data.length; j++)
			{
				tableau += valueOf(data[j]) + "; ";
			}
			tableau += "\n";
		}
		
		StringSelection ss = new StringSelection(tableau);
		// A null owner means no callback when another program later replaces the clipboard
		// contents.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
		
		JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("donnees_exportees_presse_papiers"));
	}
	
	/**
	 * Builds tab-separated text with no trailing tab or newline, a form that spreadsheets split
	 * into cells on paste. The rows a,1 and b,2 become a, tab, 1, newline, b, tab, 2.
	 */
	private void exportExcelToClipboard()
	{
		String tableau = "";
		
		for(int i = 0; i < _liste.size(); i++)
		{
			Object[] data = _liste.get(i);
			for(int j = 0; j < data.length; j++)
			{
				tableau += valueOf(data[j]);
				if(j < data.length - 1)
				{
					tableau += "\t";
				}
			}
			// The newline is left off the last row, so a paste does not add an empty row below the
			// data.
			if(i < _liste.size() - 1)
			{
				tableau += "\n";
			}
		}
		
		StringSelection ss = new StringSelection(tableau);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
		
		JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("donnees_exportees_presse_papiers"));
	}
	
	/**
	 * Colors become their three channels, so pure red reads R=255,G=0,B=0. Anything else goes
	 * through String.valueOf, so a null cell shows as the text null.
	 */
	private static String valueOf(Object o)
	{
		if(o instanceof Color)
		{
			return "R=" + ((Color)o).getRed() + ",G=" + ((Color)o).getGreen() + ",B=" + ((Color)o).getBlue();
		}
		else
		{
			return String.valueOf(o);
		}
	}
	
	/**
	 * Renders each component of _comp to an ARGB image framed by a one-pixel black border. Each
	 * image is then put on the clipboard or written to a numbered PNG, and the written paths are
	 * collected for one summary message.
	 */
	private void exportImage(boolean estImageEnPressePapier)
	{
		String imagesEnregistrees = "";
		
		for(int index = 0; index < _comp.length; index++)
		{
			JComponent maComposante = _comp[index];
			
			// A component sitting in a scroll pane's viewport is replaced by the scroll pane
			// itself, so its column header can be drawn above it.
			if((maComposante.getParent() != null) && (maComposante.getParent().getParent() instanceof JScrollPane))
			{
				maComposante = (JComponent)maComposante.getParent().getParent();
			}
			
			BufferedImage resImage = null;
			
			if(maComposante instanceof JScrollPane)
			{
				JScrollPane tempScroll = (JScrollPane)maComposante;
				JComponent tempViewPort = (JComponent)tempScroll.getViewport().getView();
				
				int offset = 0;
				
				// offset is the header height, or 0 when the pane has no column header; it shifts
				// the view below the header.
				if(tempScroll.getColumnHeader() != null)
				{
					offset = tempScroll.getColumnHeader().getHeight();
				}
				
				// Width is the narrower of pane and view plus one pixel for the left shift, and
				// height takes the taller of the two plus the header. For example, a 400x300 pane,
				// a 380x1000 view and a 20 pixel header give 381x1020.
				Dimension dim = new Dimension(Math.min(tempScroll.getWidth(), tempViewPort.getWidth()) + 1, Math.max(tempScroll.getHeight(), tempViewPort.getHeight()) + offset);
				
				// With no vertical bar, offset plus one is taken back: a 400x300 pane, a 380x200
				// view and a 20 pixel header give 300 plus 20 minus 21, that is 299.
				if(!tempScroll.getVerticalScrollBar().isVisible())
				{
					dim.height -= offset + 1;
				}
				
				resImage = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_ARGB);
				
				Graphics2D g = resImage.createGraphics();
				
				g.setBackground(Color.WHITE);
				
				if(tempScroll.getColumnHeader() != null)
				{
					// The header is drawn one pixel to the right, clear of the frame's left
					// column, and the translation is undone before the view is placed under the
					// header.
					g.translate(1, 0);
					tempScroll.getColumnHeader().paint(g);
					g.translate(-1, 0);
				}
				
				// The view is painted directly onto the image rather than through the viewport, so
				// it is drawn at its full height.
				g.translate(1, offset);
				tempViewPort.paint(g);
				g.translate(-1, -offset);
				
				// The frame is drawn last, over whatever the painting put at the image edges.
				g.setColor(Color.BLACK);
				g.drawRect(0, 0, dim.width - 1, dim.height - 1);
				
				g.dispose();
			}
			else
			{
				// Components outside a scroll pane are drawn at their current size; killMouse is
				// called first on isovalue panels.
				Dimension dim = maComposante.getSize();
				
				resImage = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_ARGB);
				
				Graphics2D g = resImage.createGraphics();
				
				g.setBackground(Color.WHITE);
				
				if(maComposante instanceof AbstractIsovaluePanel)
				{
					((AbstractIsovaluePanel)maComposante).killMouse();
				}
				
				maComposante.paint(g);
				
				g.setColor(Color.BLACK);
				g.drawRect(0, 0, dim.width - 1, dim.height - 1);
				g.dispose();
			}
			
			// In clipboard mode each image goes to the clipboard as soon as it is made; a failure
			// is logged and the loop moves on to the next component.
			if(estImageEnPressePapier)
			{
				try
				{
					ClipboardImage transfert = new ClipboardImage(resImage);
					
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transfert, null);
				}
				catch(Exception ex)
				{
					Common.getLogger().error(ex, this);
				}
			}
			else
			{
				try
				{
					// The file name is the field text without its last four characters, then the
					// 1-based index, then .png. A field ending in res.png gives res1.png for the
					// first component, so the field is expected to end in a four-character
					// extension.
					File ecrire = new File(_jtfURLImage.getText().substring(0, _jtfURLImage.getText().length() - 4) + (index + 1) + ".png");
					
					ImageIO.write(resImage, "png", ecrire);
					
					// Each written path ends with a newline; the summary below strips the last
					// one.
					imagesEnregistrees += ecrire.getAbsolutePath() + '\n';
				}
				catch(FileNotFoundException ex)
				{
					// This handler must come before the IOException one, because
					// FileNotFoundException is its subclass; both messages quote the path field.
					JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("erreur_fichier_bloque") + '\n' + _jtfURLImage.getText(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
				}
				catch(IOException ex)
				{
					JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("erreur_fichier_inconnue") + '\n' + _jtfURLImage.getText(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		
		// When no file was written the string is empty and substring(0, -1) throws a
		// StringIndexOutOfBoundsException, an IndexOutOfBoundsException, so the error message
		// replaces the success message.
		if(!estImageEnPressePapier)
		{
			try
			{
				JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("donnees_exportees_avec_succes") + '\n' + imagesEnregistrees.substring(0, imagesEnregistrees.length() - 1));
			}
			catch(IndexOutOfBoundsException ex)
			{
				JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("erreur_exportation"), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("donnees_exportees_presse_papiers"));
		}
	}
	
	/**
	 * Writes every model in tableModels onto one sheet, side by side. Each block takes its column
	 * count plus one narrow separator column, so models of 3 and 2 columns use columns 0 to 2 and
	 * 4 to 5, with separators at 3 and 6.
	 */
	private void exportExcel()
	{
		try
		{
			// Appends .xls when it is missing, ignoring case, and writes the result back to the
			// field so the messages name the file actually created.
			if(!_jtfURLExcel.getText().toLowerCase().endsWith(".xls"))
			{
				_jtfURLExcel.setText(_jtfURLExcel.getText() + ".xls");
			}
			
			// An existing file at this path is replaced; the overwrite question, if any, was asked
			// by the browse dialog.
			WritableWorkbook feuilleExcel = Workbook.createWorkbook(new File(_jtfURLExcel.getText()));
			
			WritableSheet feuille = null;
			if(sheetName == null)
			{
				feuille = feuilleExcel.createSheet(Resource.getLabel("excel_feuille_1"), 0);
			}
			else
			{
				feuille = feuilleExcel.createSheet(sheetName, 0);
			}
			
			// Number formats built from column formatters are pooled here, so each distinct
			// pattern uses one format object for the whole workbook instead of one per cell.
			List2<WritableCellFormat> formats = new SmartList<WritableCellFormat>();
			
			// Set when any cell, or the height of the title row, falls past the sheet's row limit;
			// those cells are dropped, and one warning is shown after the write.
			boolean displayWarning = false;
			
			// Formats d'en-tetes
			WritableCellFormat titresFormat = new WritableCellFormat(new WritableFont(WritableFont.TAHOMA, 10, WritableFont.BOLD));
			// Titles are bold, centred, wrapped and framed; further down, the spaces in titles
			// become line breaks so each word gets its own line.
			titresFormat.setAlignment(Alignment.CENTRE);
			titresFormat.setBackground(Colour.LIGHT_TURQUOISE);
			titresFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.GRAY_50);
			titresFormat.setWrap(true);
			
			// Format des donnees
			WritableCellFormat donneesFormat = new WritableCellFormat(new WritableFont(WritableFont.TAHOMA, 10));
			// Data cells, including the blank banner cells, use this green framed format unless a
			// column formatter supplies a number pattern.
			donneesFormat.setBackground(Colour.LIGHT_GREEN);
			donneesFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.GRAY_50);
			
			// Row 0 holds the export time as a medium date and time, in French when the
			// application language is FR and in English otherwise.
			displayWarning |= secureAddCell(feuille, new Label(0, 0, Resource.getLabel("date_exportation") + " : " + SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, (MainFrame.getMainFrame().getManager().getLangue().equals("FR") ? Locale.FRENCH : Locale.ENGLISH)).format(new Date()), donneesFormat));
			
			Project p = MainFrame.getMainFrame().getProject();
			// Rows 1 to 6 and the shaded banner are written only when a project is open; without
			// one, only the date row precedes the titles in row 8.
			if(p != null)
			{
				displayWarning |= secureAddCell(feuille, new Label(0, 1, Resource.getLabel("chemin_projet") + " : " + p.getFile().getAbsolutePath(), donneesFormat));
				
				displayWarning |= secureAddCell(feuille, new Label(0, 2, Resource.getLabel("titre_projet") + " : " + p.getTitle(), donneesFormat));
				
				displayWarning |= secureAddCell(feuille, new Label(0, 3, Resource.getLabel("affaire_projet") + " : " + p.getBusinessNumber(), donneesFormat));
				
				displayWarning |= secureAddCell(feuille, new Label(0, 4, Resource.getLabel("module_courant") + " : " + p.getCurrentModule().getName(), donneesFormat));
				
				// Row 5 pairs the module's current varianted thing with the variant index counted
				// from 1, so index 0 reads 1.
				displayWarning |= secureAddCell(feuille, new Label(0, 5, p.getCurrentModule().getCurrentVariantedThing() + " : " + (p.getCurrentModule().getCurrentVariantIndex() + 1), donneesFormat));
				
				if(additionalMessage == null)
				{
					displayWarning |= secureAddCell(feuille, new Blank(0, 6, donneesFormat));
				}
				else
				{
					displayWarning |= secureAddCell(feuille, new Label(0, 6, additionalMessage, donneesFormat));
				}
				
				// Blank cells in columns 1 to 49 of rows 0 to 6 carry the data format, which turns
				// the banner into a shaded block 50 columns wide. Blank takes the column first and
				// then the row.
				for(int i = 1; i < 50; i++)
				{
					for(int j = 0; j <= 6; j++)
					{
						displayWarning |= secureAddCell(feuille, new Blank(i, j, donneesFormat));
					}
				}
			}
			
			// decalage is the first column of the current model's block and grows by each block's
			// width plus its separator.
			int decalage = 0;
			for(DirectTableModel dtm : tableModels)
			{
				for(int j = 0; j < dtm.getColumnCount(); j++)
				{
					// Titles sit in row 8 with every space replaced by a newline, so a two-word
					// column name shows on two lines inside the wrapped cell.
					Label l = new Label(decalage + j, 8, Tools.convertToPretty(dtm.getColumnName(j)).replace(" ", "\n"), titresFormat);
					
					// Tooltip
					WritableCellFeatures features = new WritableCellFeatures();
					// A model with fewer tooltips than columns throws here, and the catch leaves
					// that title without a comment.
					try
					{
						// Reference: description
						features.setComment(Tools.convertToPretty(dtm.getTooltips()[j]));
					}
					catch(ArrayIndexOutOfBoundsException ignore)
					{
						// Nothing happens
					}
					l.setCellFeatures(features);
					
					displayWarning |= secureAddCell(feuille, l);
					
					// Column j's data fills rows 9 onward, one sheet row per model row, read
					// straight from the model.
					for(int i = 0; i < dtm.getRowCount(); i++)
					{
						Object value = dtm.getValueAt(i, j);
						
						// A null is written as an empty text cell; empty strings skip the parsing
						// and stay text.
						if(value == null)
						{
							value = "";
						}
						
						if(value instanceof String)
						{
							if(!((String)value).isEmpty())
							{
								// Strings become numbers where possible, trying Integer, then
								// Double, then Double with commas read as decimal points. So 12
								// gives an integer, 2.5 and 2,5 both give 2.5, and anything else
								// stays text.
								try
								{
									value = new Integer((String)value);
								}
								catch(NumberFormatException nfe)
								{
									try
									{
										value = new Double((String)value);
									}
									catch(NumberFormatException nfe2)
									{
										try
										{
											value = new Double(((String)value).replace(",", "."));
										}
										catch(NumberFormatException nfe3)
										{
											// Nothing
										}
									}
								}
							}
						}
						
						WritableCell cell = null;
						
						if(value instanceof Double)
						{
							// A Double uses the column formatter's DecimalFormat pattern when
							// there is one; when there is no formatter, or it holds another kind
							// of Format, the plain data format applies.
							Formatter f = dtm.getFormatterFor(dtm.getColumnName(j));
							if((f == null) || (!(f.getFormat() instanceof DecimalFormat)))
							{
								cell = new jxl.write.Number(decalage + j, 9 + i, ((Double)value).doubleValue(), donneesFormat);
							}
							else
							{
								DecimalFormat d = (DecimalFormat)f.getFormat();
								// The pattern string of the DecimalFormat is handed to jxl as an
								// Excel number format, so the cell keeps its numeric value and
								// displays it with the table's formatting.
								WritableCellFormat df = new WritableCellFormat(new WritableFont(WritableFont.TAHOMA, 10), new NumberFormat(d.toPattern()));
								df.setBackground(Colour.LIGHT_GREEN);
								df.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.GRAY_50);
								// The scan keeps the last equal entry. A match replaces df with
								// the pooled object; otherwise df joins the pool.
								int e = -1;
								for(int k = 0; k < formats.size(); k++)
								{
									if(formats.get(k).equals(df))
									{
										e = k;
									}
								}
								if(e > -1)
								{
									// On a trouve le format !
									df = formats.get(e);
								}
								else
								{
									// On doit le creer !
									formats.add(df);
								}
								cell = new jxl.write.Number(decalage + j, 9 + i, ((Double)value).doubleValue(), df);
							}
						}
						else
						{
							if(value instanceof Integer)
							{
								// Integers are stored as numeric cells as well, in the plain data
								// format.
								cell = new jxl.write.Number(decalage + j, 9 + i, ((Integer)value).doubleValue(), donneesFormat);
							}
							else
							{
								// Everything else, including unparsed strings and other objects,
								// becomes text through toString.
								cell = new Label(decalage + j, 9 + i, value.toString(), donneesFormat);
							}
						}
						
						displayWarning |= secureAddCell(feuille, cell);
					}
					
					// Each data column is set to width 15, and the separator after the block to
					// width 5.
					feuille.setColumnView(decalage + j, 15);
				}
				// Narrow separating column
				feuille.setColumnView(decalage + dtm.getColumnCount(), 5);
				
				// The next block starts after this model's columns and its separator column.
				decalage += dtm.getColumnCount() + 1;
			}
			
			try
			{
				// The title row is made taller so wrapped titles show every line; a
				// RowsExceededException here only raises the warning.
				feuille.setRowView(8, 1000);
			}
			catch(RowsExceededException ree)
			{
				displayWarning = true;
			}
			
			// write puts the cells into the file and close completes it; both can throw the
			// IOException and WriteException handled below.
			feuilleExcel.write();
			feuilleExcel.close();
			
			// The row-limit warning comes before the success message; the success message still
			// names the file, since the rest of the workbook was written.
			if(displayWarning)
			{
				JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("trop_lignes_excel"));
			}
			
			JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("donnees_exportees_avec_succes") + '\n' + _jtfURLExcel.getText());
			System.out.println("Le fichier " + _jtfURLExcel.getText() + " a été généré correctement.");
		}
		catch(WriteException we)
		{
			Common.getLogger().error(we, MainFrame.getMainFrame());
		}
		catch(FileNotFoundException ex)
		{
			JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("erreur_fichier_bloque") + '\n' + _jtfURLExcel.getText(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
		}
		catch(IOException ex)
		{
			JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("erreur_fichier_inconnue") + '\n' + _jtfURLExcel.getText(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Writes one sheet per model in tableModels, with sheet i named sheetNames[i] and carrying
	 * additionalMessages[i]; the pairing holds because the constructor filtered both arrays
	 * together with the models.
	 */
	private void exportExcelMultisheetMode()
	{
		try
		{
			if(!_jtfURLExcel.getText().toLowerCase().endsWith(".xls"))
			{
				_jtfURLExcel.setText(_jtfURLExcel.getText() + ".xls");
			}
			
			WritableWorkbook feuilleExcel = Workbook.createWorkbook(new File(_jtfURLExcel.getText()));
			
			List2<WritableCellFormat> formats = new SmartList<WritableCellFormat>();
			
			boolean displayWarning = false;
			// The sheet count is the number of exportable models, which equals the length of the
			// filtered name and message arrays.
			for(int decalageFeuille = 0; decalageFeuille < tableModels.size(); decalageFeuille++)
			{
				DirectTableModel dtm = tableModels.get(decalageFeuille);
				
				WritableSheet feuille = feuilleExcel.createSheet(sheetNames[decalageFeuille], decalageFeuille);
				
				// Formats d'en-tetes
				WritableCellFormat titresFormat = new WritableCellFormat(new WritableFont(WritableFont.TAHOMA, 10, WritableFont.BOLD));
				titresFormat.setAlignment(Alignment.CENTRE);
				titresFormat.setBackground(Colour.LIGHT_TURQUOISE);
				titresFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.GRAY_50);
				titresFormat.setWrap(true);
				
				// Format des donnees
				WritableCellFormat donneesFormat = new WritableCellFormat(new WritableFont(WritableFont.TAHOMA, 10));
				donneesFormat.setBackground(Colour.LIGHT_GREEN);
				donneesFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.GRAY_50);
				
				// Each sheet gets its own date and project banner, built the same way as in the
				// single-sheet writer.
				displayWarning |= secureAddCell(feuille, new Label(0, 0, Resource.getLabel("date_exportation") + " : " + SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, (MainFrame.getMainFrame().getManager().getLangue().equals("FR") ? Locale.FRENCH : Locale.ENGLISH)).format(new Date()), donneesFormat));
				
				Project p = MainFrame.getMainFrame().getProject();
				if(p != null)
				{
					displayWarning |= secureAddCell(feuille, new Label(0, 1, Resource.getLabel("chemin_projet") + " : " + p.getFile().getAbsolutePath(), donneesFormat));
					
					displayWarning |= secureAddCell(feuille, new Label(0, 2, Resource.getLabel("titre_projet") + " : " + p.getTitle(), donneesFormat));
					
					displayWarning |= secureAddCell(feuille, new Label(0, 3, Resource.getLabel("affaire_projet") + " : " + p.getBusinessNumber(), donneesFormat));
					
					displayWarning |= secureAddCell(feuille, new Label(0, 4, Resource.getLabel("module_courant") + " : " + p.getCurrentModule().getName(), donneesFormat));
					
					displayWarning |= secureAddCell(feuille, new Label(0, 5, p.getCurrentModule().getCurrentVariantedThing() + " : " + (p.getCurrentModule().getCurrentVariantIndex() + 1), donneesFormat));
					
					// A null entry leaves row 6 of that sheet blank instead of writing text.
					if(additionalMessages[decalageFeuille] == null)
					{
						displayWarning |= secureAddCell(feuille, new Blank(0, 6, donneesFormat));
					}
					else
					{
						displayWarning |= secureAddCell(feuille, new Label(0, 6, additionalMessages[decalageFeuille], donneesFormat));
					}
					
					for(int i = 1; i < 50; i++)
					{
						for(int j = 0; j <= 6; j++)
						{
							displayWarning |= secureAddCell(feuille, new Blank(i, j, donneesFormat));
						}
					}
				}
				
				// Each model starts at column 0 of its own sheet, matching the single-sheet layout
				// when decalage is 0.
				for(int j = 0; j < dtm.getColumnCount(); j++)
				{
					Label l = new Label(j, 8, Tools.convertToPretty(dtm.getColumnName(j)).replace(" ", "\n"), titresFormat);
					
					// Tooltip
					WritableCellFeatures features = new WritableCellFeatures();
					try
					{
						// Reference: description
						features.setComment(Tools.convertToPretty(dtm.getTooltips()[j]));
					}
					catch(ArrayIndexOutOfBoundsException ignore)
					{
						// Nothing happens
					}
					l.setCellFeatures(features);
					
					displayWarning |= secureAddCell(feuille, l);
					
					for(int i = 0; i < dtm.getRowCount(); i++)
					{
						Object value = dtm.getValueAt(i, j);
						
						if(value == null)
						{
							value = "";
						}
						
						if(value instanceof String)
						{
							if(!((String)value).isEmpty())
							{
								try
								{
									value = new Integer((String)value);
								}
								catch(NumberFormatException nfe)
								{
									try
									{
										value = new Double((String)value);
									}
									catch(NumberFormatException nfe2)
									{
										try
										{
											value = new Double(((String)value).replace(",", "."));
										}
										catch(NumberFormatException nfe3)
										{
											// Nothing
										}
									}
								}
							}
						}
						
						WritableCell cell = null;
						
						if(value instanceof Double)
						{
							Formatter f = dtm.getFormatterFor(dtm.getColumnName(j));
							if((f == null) || (!(f.getFormat() instanceof DecimalFormat)))
							{
								cell = new jxl.write.Number(j, 9 + i, ((Double)value).doubleValue(), donneesFormat);
							}
							else
							{
								DecimalFormat d = (DecimalFormat)f.getFormat();
								WritableCellFormat df = new WritableCellFormat(new WritableFont(WritableFont.TAHOMA, 10), new NumberFormat(d.toPattern()));
								df.setBackground(Colour.LIGHT_GREEN);
								df.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.GRAY_50);
								int e = -1;
								for(int k = 0; k < formats.size(); k++)
								{
									if(formats.get(k).equals(df))
									{
										e = k;
									}
								}
								if(e > -1)
								{
									// On a trouve le format !
									df = formats.get(e);
								}
								else
								{
									// On doit le creer !
									formats.add(df);
								}
								cell = new jxl.write.Number(j, 9 + i, ((Double)value).doubleValue(), df);
							}
						}
						else
						{
							if(value instanceof Integer)
							{
								cell = new jxl.write.Number(j, 9 + i, ((Integer)value).doubleValue(), donneesFormat);
							}
							else
							{
								cell = new Label(j, 9 + i, value.toString(), donneesFormat);
							}
						}
						
						displayWarning |= secureAddCell(feuille, cell);
					}
					
					feuille.setColumnView(j, 15);
				}
				
				// The separator column after the only block on the sheet is narrowed as in the
				// side-by-side layout.
				feuille.setColumnView(dtm.getColumnCount(), 5);
				
				try
				{
					// The taller title row and any row-limit warning are handled once per sheet.
					feuille.setRowView(8, 1000);
				}
				catch(RowsExceededException ree)
				{
					displayWarning = true;
				}
			}
			
			feuilleExcel.write();
			feuilleExcel.close();
			
			if(displayWarning)
			{
				JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("trop_lignes_excel"));
			}
			
			JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("donnees_exportees_avec_succes") + '\n' + _jtfURLExcel.getText());
			System.out.println("Le fichier " + _jtfURLExcel.getText() + " a été généré correctement.");
		}
		catch(WriteException we)
		{
			Common.getLogger().error(we, MainFrame.getMainFrame());
		}
		catch(FileNotFoundException ex)
		{
			JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("erreur_fichier_bloque") + '\n' + _jtfURLExcel.getText(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
		}
		catch(IOException ex)
		{
			JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("erreur_fichier_inconnue") + '\n' + _jtfURLExcel.getText(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Writes one sheet per inner array; within a sheet the models sit side by side as in
	 * exportExcel, wrapping to a new block of rows when the next model would end past column 250.
	 */
	private void exportExcelMultisheetAndMultitableMode()
	{
		try
		{
			if(!_jtfURLExcel.getText().toLowerCase().endsWith(".xls"))
			{
				_jtfURLExcel.setText(_jtfURLExcel.getText() + ".xls");
			}
			
			WritableWorkbook feuilleExcel = Workbook.createWorkbook(new File(_jtfURLExcel.getText()));
			
			List2<WritableCellFormat> formats = new SmartList<WritableCellFormat>();
			
			// Formats d'en-tetes
			WritableCellFormat titresFormat = new WritableCellFormat(new WritableFont(WritableFont.TAHOMA, 10, WritableFont.BOLD));
			titresFormat.setAlignment(Alignment.CENTRE);
			titresFormat.setBackground(Colour.LIGHT_TURQUOISE);
			titresFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.GRAY_50);
			titresFormat.setWrap(true);
			
			// Format des donnees
			WritableCellFormat donneesFormat = new WritableCellFormat(new WritableFont(WritableFont.TAHOMA, 10));
			donneesFormat.setBackground(Colour.LIGHT_GREEN);
			donneesFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.GRAY_50);
			
			boolean displayWarning = false;
			for(int feuilleIndex = 0; feuilleIndex < tableModelArrays.size(); feuilleIndex++)
			{
				DirectTableModel[] dtms = tableModelArrays.get(feuilleIndex);
				
				// Names are not filtered in this mode, so sheet i always uses sheetNames[i] and
				// additionalMessages[i].
				WritableSheet feuille = feuilleExcel.createSheet(sheetNames[feuilleIndex], feuilleIndex);
				
				displayWarning |= secureAddCell(feuille, new Label(0, 0, Resource.getLabel("date_exportation") + " : " + SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, (MainFrame.getMainFrame().getManager().getLangue().equals("FR") ? Locale.FRENCH : Locale.ENGLISH)).format(new Date()), donneesFormat));
				
				Project p = MainFrame.getMainFrame().getProject();
				if(p != null)
				{
					displayWarning |= secureAddCell(feuille, new Label(0, 1, Resource.getLabel("chemin_projet") + " : " + p.getFile().getAbsolutePath(), donneesFormat));
					
					displayWarning |= secureAddCell(feuille, new Label(0, 2, Resource.getLabel("titre_projet") + " : " + p.getTitle(), donneesFormat));
					
					displayWarning |= secureAddCell(feuille, new Label(0, 3, Resource.getLabel("affaire_projet") + " : " + p.getBusinessNumber(), donneesFormat));
					
					displayWarning |= secureAddCell(feuille, new Label(0, 4, Resource.getLabel("module_courant") + " : " + p.getCurrentModule().getName(), donneesFormat));
					
					displayWarning |= secureAddCell(feuille, new Label(0, 5, p.getCurrentModule().getCurrentVariantedThing() + " : " + (p.getCurrentModule().getCurrentVariantIndex() + 1), donneesFormat));
					
					if(additionalMessages[feuilleIndex] == null)
					{
						displayWarning |= secureAddCell(feuille, new Blank(0, 6, donneesFormat));
					}
					else
					{
						displayWarning |= secureAddCell(feuille, new Label(0, 6, additionalMessages[feuilleIndex], donneesFormat));
					}
					
					for(int i = 1; i < 50; i++)
					{
						for(int j = 0; j <= 6; j++)
						{
							displayWarning |= secureAddCell(feuille, new Blank(i, j, donneesFormat));
						}
					}
				}
				
				// colonneCourante is the next free column, ligneCourante the row offset of the
				// current block, and maximumAssociationLigne the largest data row count among the
				// block's models so far.
				int colonneCourante = 0;
				int ligneCourante = 0;
				int maximumAssociationLigne = 0;
				for(int dtmIndex = 0; dtmIndex < dtms.length; dtmIndex++)
				{
					// Start a new block of tables below when the current row of tables gets too wide
					if((colonneCourante + dtms[dtmIndex].getColumnCount()) > 250)
					{
						colonneCourante = 0;
						ligneCourante = ligneCourante + maximumAssociationLigne + 2;
						maximumAssociationLigne = 0;
					}
					
					// The maximum is updated after the wrap test, so a wrap uses the row counts of
					// the models already placed in the old block.
					if(dtms[dtmIndex].getRowCount() > maximumAssociationLigne)
					{
						maximumAssociationLigne = dtms[dtmIndex].getRowCount();
					}
					
					for(int colIndex = 0; colIndex < dtms[dtmIndex].getColumnCount(); colIndex++)
					{
						// Titles and data are shifted by the block's row offset; otherwise each
						// cell follows the same rules as in the single-sheet writer.
						Label l = new Label(colonneCourante + colIndex, ligneCourante + 8, Tools.convertToPretty(dtms[dtmIndex].getColumnName(colIndex)).replace(" ", "\n"), titresFormat);
						
						// Tooltip
						WritableCellFeatures features = new WritableCellFeatures();
						try
						{
							// Reference: description
							features.setComment(Tools.convertToPretty(dtms[dtmIndex].getTooltips()[colIndex]));
						}
						catch(ArrayIndexOutOfBoundsException ignore)
						{
							// Nothing happens
						}
						l.setCellFeatures(features);
						
						displayWarning |= secureAddCell(feuille, l);
						
						for(int i = 0; i < dtms[dtmIndex].getRowCount(); i++)
						{
							Object value = dtms[dtmIndex].getValueAt(i, colIndex);
							
							if(value == null)
							{
								value = "";
							}
							
							if(value instanceof String)
							{
								if(!((String)value).isEmpty())
								{
									try
									{
										value = new Integer((String)value);
									}
									catch(NumberFormatException nfe)
									{
										try
										{
											value = new Double((String)value);
										}
										catch(NumberFormatException nfe2)
										{
											try
											{
												value = new Double(((String)value).replace(",", "."));
											}
											catch(NumberFormatException nfe3)
											{
												// Nothing
											}
										}
									}
								}
							}
							
							WritableCell cell = null;
							
							if(value instanceof Double)
							{
								// The formatter is looked up by column name on the current model,
								// so two models may format a same-named column differently.
								Formatter f = dtms[dtmIndex].getFormatterFor(dtms[dtmIndex].getColumnName(colIndex));
								if((f == null) || (!(f.getFormat() instanceof DecimalFormat)))
								{
									cell = new jxl.write.Number(colonneCourante + colIndex, ligneCourante + 9 + i, ((Double)value).doubleValue(), donneesFormat);
								}
								else
								{
									DecimalFormat d = (DecimalFormat)f.getFormat();
									WritableCellFormat df = new WritableCellFormat(new WritableFont(WritableFont.TAHOMA, 10), new NumberFormat(d.toPattern()));
									df.setBackground(Colour.LIGHT_GREEN);
									df.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.GRAY_50);
									int e = -1;
									for(int k = 0; k < formats.size(); k++)
									{
										if(formats.get(k).equals(df))
										{
											e = k;
										}
									}
									if(e > -1)
									{
										// On a trouve le format !
										df = formats.get(e);
									}
									else
									{
										// On doit le creer !
										formats.add(df);
									}
									// The pooled number formats are shared across every sheet and
									// block of the workbook.
									cell = new jxl.write.Number(colonneCourante + colIndex, ligneCourante + 9 + i, ((Double)value).doubleValue(), df);
								}
							}
							else
							{
								if(value instanceof Integer)
								{
									cell = new jxl.write.Number(colonneCourante + colIndex, ligneCourante + 9 + i, ((Integer)value).doubleValue(), donneesFormat);
								}
								else
								{
									cell = new Label(colonneCourante + colIndex, ligneCourante + 9 + i, value.toString(), donneesFormat);
								}
							}
							
							displayWarning |= secureAddCell(feuille, cell);
						}
						
						feuille.setColumnView(colonneCourante + colIndex, 15);
					}
					
					// The separator column is narrowed after every model, including the last one
					// in a block.
					feuille.setColumnView(colonneCourante + dtms[dtmIndex].getColumnCount(), 5);
					
					// Advances past the model and its separator column.
					colonneCourante += dtms[dtmIndex].getColumnCount() + 1;
				}
				
				try
				{
					// Only row 8, the title row of the first block, gets the taller height.
					feuille.setRowView(8, 1000);
				}
				catch(RowsExceededException ree)
				{
					displayWarning = true;
				}
			}
			
			feuilleExcel.write();
			feuilleExcel.close();
			
			if(displayWarning)
			{
				JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("trop_lignes_excel"));
			}
			
			JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("donnees_exportees_avec_succes") + '\n' + _jtfURLExcel.getText());
			System.out.println("Le fichier " + _jtfURLExcel.getText() + " a été généré correctement.");
		}
		catch(WriteException we)
		{
			Common.getLogger().error(we, MainFrame.getMainFrame());
		}
		catch(FileNotFoundException ex)
		{
			JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("erreur_fichier_bloque") + '\n' + _jtfURLExcel.getText(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
		}
		catch(IOException ex)
		{
			JOptionPane.showMessageDialog(TableExportWizard.this, Resource.getLabel("erreur_fichier_inconnue") + '\n' + _jtfURLExcel.getText(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Adds the cell and returns true when the sheet has too many rows to hold it.
	 */
	private static boolean secureAddCell(WritableSheet s, WritableCell wc) throws WriteException
	{
		try
		{
			// jxl raises RowsExceededException for a row past the .xls limit. It is caught here
			// and reported through the return value, so callers can OR it into their warning flag,
			// while other WriteExceptions still reach them.
			s.addCell(wc);
			
			return false;
		}
		catch(RowsExceededException ree)
		{
			return true;
		}
	}
	
	/**
	 * A clipboard wrapper that offers one image in the image flavor and also acts as the owner of
	 * that clipboard entry.
	 */
	public static class ImageTransfer implements Transferable, ClipboardOwner
	{
		private BufferedImage bi;
		
		public ImageTransfer(BufferedImage bi)
		{
			this.bi = bi;
		}
		
		@Override
		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
		{
			// Returns the held image for any requested flavor; after lostOwnership the field is
			// null.
			return bi;
		}
		
		@Override
		public DataFlavor[] getTransferDataFlavors()
		{
			// The image flavor is the only one listed, and isDataFlavorSupported accepts only that
			// flavor.
			return new DataFlavor[]{DataFlavor.imageFlavor};
		}
		
		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			return DataFlavor.imageFlavor.equals(flavor);
		}
		
		@Override
		public void lostOwnership(Clipboard clipboard, Transferable contents)
		{
			// Runs when another owner replaces the contents: flush releases the image's cached
			// resources, and clearing the field lets the image be collected.
			if(bi != null)
			{
				bi.flush();
			}
			bi = null;
		}
	}
}
