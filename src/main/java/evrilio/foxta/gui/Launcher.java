/*
 * Shows the startup window where the user picks a language, sees which license key was detected
 * and opens the Swing main window. main sets up the Swing look and feel and colour chooser, may
 * unpack a pending updater archive into the working directory, then hands control to the JavaFX
 * runtime, which builds this class and calls start. The license search runs on a single background
 * thread: it queries Hasp for license managers and keys, logs into the chosen key's features, and
 * pushes label, button and title changes back to the FX thread through Platform.runLater. The
 * detected version type and company name are kept in static fields that other code reads through
 * the static getters. The extra button's action is chosen from the text the search last gave it.
 */
package evrilio.foxta.gui;

import Aladdin.Hasp;

import ch.randelshofer.quaqua.BasicQuaquaNativeLookAndFeel;
import ch.randelshofer.quaqua.QuaquaColorChooserUI;

import com.sun.java.swing.plaf.windows.WindowsFileChooserUI;
import com.threed.jpct.Logger;

import java.awt.Desktop;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceDialog;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.DimensionUIResource;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jvnet.substance.SubstanceLegacyDefaultLookAndFeel;
import org.jvnet.substance.SubstanceLookAndFeel;

import evrilio.common.Common;
import evrilio.common.DllLink;
import evrilio.common.LicenseException;
import evrilio.common.List2;
import evrilio.common.MessagedThrowable;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.result.ResultFormat;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.gui.images.Images;

/**
 * A JavaFX Application whose instance is created by the runtime when main calls launch, so all
 * static state (fileToLoad, the look and feel, the updater) is set up before the constructor runs.
 */
public class Launcher extends Application
{
// CONSTANTES
	public static final String LANGUE_FR = "FR";
	public static final String LANGUE_EN = "EN";

// ATTRIBUTS
	private final Label infoLabel;
	/**
	 * Holds the license search result; text, colour, icon and tooltip are changed only through
	 * updateLicenseLabel, and a primary double-click forces a new search.
	 */
	private final Label licenseLabel;

	private final ToggleButton frenchButton;
	private final ToggleButton englishButton;

	private final HBox buttonPane;
	/**
	 * A single button with four meanings (evaluate, online quote, update, contact sales), told
	 * apart in its handler only by its current text; updateAdditionalButton hides it when given
	 * null.
	 */
	private final Button additionalButton;
	/**
	 * Its text is set by searchLicense to the demo, evaluation or normal launch label; whatever it
	 * reads, the handler does the same thing.
	 */
	private final Button launchButton;
	private final Button quitButton;
	private final TitledPane languagePane;
	private final BorderPane southPane;

	/**
	 * Source of the saved language, the last valid key id and the form, quote and mailto addresses
	 * used by the buttons.
	 */
	private final Manager manager;
	
	private final BorderPane globalPane;
	/**
	 * Stays null until start runs; updateTitle does nothing while it is null, and it is passed as
	 * owner to the error logger and the update dialogs.
	 */
	private Stage primaryStage = null;
	
	/**
	 * Makes searchLicense calls run one at a time, so their label, title and key resets never
	 * interleave.
	 */
	private final Object licenseLockObject = new Object();

	/**
	 * Static because main sets it before the runtime creates the instance; null when no readable
	 * file was given on the command line.
	 */
	private static File fileToLoad;

	/**
	 * Key whose update or sales contact the extra button acts on; 0 means none, and searchLicense
	 * resets it to 0 at the start of every search.
	 */
	private long keyIdToUpdate = 0L;
	
	/**
	 * Set by searchLicense after a non-evaluation key is shown; read elsewhere through
	 * getLastGoodCompanyName and cleared by setKeyNotAvailable.
	 */
	private static String lastGoodCompanyName = "";
	/**
	 * null stands for demonstration mode: searchLicense sets it to null first and only a
	 * successful feature login sets it to a VersionType.
	 */
	private static VersionType lastGoodVersionType = null;
	
	/**
	 * Builds the whole window (splash on top, language choice in the centre, license text and
	 * buttons at the bottom) and wires every handler; no license search starts until start is
	 * called.
	 */
	public Launcher() {
		// LANGUE (DÉFAUT: FRANÇAIS)
		manager = new Manager();
		String langue = manager.getLangue();
		
		// Resource must be initialised before any getLabel call below, since every label and
		// tooltip is read from it; a null or unknown saved language gives French.
		if (LANGUE_FR.equals(langue)) {
			Resource.initialize("Foxta", Locale.FRENCH);
		} else if (LANGUE_EN.equals(langue)) {
			Resource.initialize("Foxta", Locale.ENGLISH);
		} else {
			Resource.initialize("Foxta", Locale.FRENCH);
		}

		// CHOIX DE LA LANGUE
		ToggleGroup group = new ToggleGroup();
		
		// The flag images are scaled by 0.133; the same factor is used each time a flag is
		// swapped, so the selected and plain flags keep the same size.
		this.frenchButton = new ToggleButton(Resource.getLabel("langue_fr"), new ImageView(Images.getFXImage(Images.DRAPEAU_FR, 0.133)));
		frenchButton.setTooltip(new Tooltip(Resource.getLabel("tip_langue_fr")));
		
		this.englishButton = new ToggleButton(Resource.getLabel("langue_en"), new ImageView(Images.getFXImage(Images.DRAPEAU_UK, 0.133)));
		englishButton.setTooltip(new Tooltip(Resource.getLabel("tip_langue_en")));
		
		// Sharing one ToggleGroup makes selecting one language button deselect the other.
		frenchButton.setToggleGroup(group);
		englishButton.setToggleGroup(group);
		
		// INITIALISATION DU BOUTON SUPPLÉMENTAIRE
		this.additionalButton = new Button(Resource.getLabel("evaluer"));
		
		// BOUTON SUPPLÉMENTAIRE
		this.additionalButton.setPrefSize(120, 30);
		Font additionalButtonFont = additionalButton.getFont();
		additionalButton.setFont(Font.font(additionalButtonFont.getFamily(), FontWeight.BOLD, additionalButtonFont.getSize()));
		
		// BOUTON LANCER DEMO/EVAL/PROD
		this.launchButton = new Button(Resource.getLabel("lancer_demo"));
		
		this.launchButton.setPrefSize(120, 30);
		Font launchButtonFont = launchButton.getFont();
		launchButton.setFont(Font.font(launchButtonFont.getFamily(), FontWeight.BOLD, launchButtonFont.getSize()));
		
		this.quitButton = new Button(Resource.getLabel("quitter2"));
		quitButton.setPrefSize(80, 30);
		
		ImageView evrilioView = new ImageView(Images.getFXImage(Images.EVRILIO, 0.5));
		BorderPane evrilioPane = new BorderPane(evrilioView);
		
		FlowPane languageButtonsPane = new FlowPane(50, 0);
		languageButtonsPane.setAlignment(Pos.CENTER);
		languageButtonsPane.getChildren().addAll(frenchButton, englishButton);
		
		// TITLED PANE POUR LA LANGUE
		languagePane = new TitledPane(Resource.getLabel("langues"), languageButtonsPane);
		languagePane.setCollapsible(false);
		
		// PANE AU CENTRE, CONTENANT LA LANGUE
		BorderPane centerPane = new BorderPane();
		centerPane.setTop(languagePane);
		centerPane.setPadding(new Insets(0,10,0,10));
		
		// PANE EN HAUT DE L'ÉCRAN
		BorderPane topPane = new BorderPane();
		
		// IMAGE DE FOXTA
		ImageView splashView = new ImageView(Images.getFXImage(Images.SPLASH_PNG, 0.9));
		
		// FOND BLANC
		FlowPane splashPane = new FlowPane(splashView);
		splashPane.setBackground(new Background(new BackgroundFill(Color.WHITE, CornerRadii.EMPTY, Insets.EMPTY)));
		splashPane.setAlignment(Pos.TOP_CENTER);
		
		// AJOUT DE L'IMAGE DE FOXTA EN HAUT DE L'ÉCRAN
		topPane.setTop(splashPane);
		
		// INITIALISATION DU LABEL D'INFOS
		this.infoLabel = new Label(Resource.getLabel("info_label_splash").replace("\\n", "\n")); // avec retours ligne
		infoLabel.setPadding(new Insets(10,10,10,10));
		
		Font infoLabelFont = infoLabel.getFont();
		infoLabel.setFont(Font.font(infoLabelFont.getFamily(), FontWeight.BOLD, 10));
		
		infoLabel.setPrefWidth(430);
		
		// AJOUT DU LABEL D'INFOS À GAUCHE DE FOXTA
		topPane.setLeft(infoLabel);
		
		// AJOUT DE L'IMAGE EVRILIO À DROITE DE FOXTA
		topPane.setRight(evrilioPane);
		
		// INFOS DE LICENCE ET BOUTONS "LANCER", "SUPPLÉMENTAIRE" ET "QUITTER" EN BAS
		this.southPane = new BorderPane();
		southPane.setPadding(new Insets(0,10,10,10));
		
		// LABEL DE LICENCE
		this.licenseLabel = new Label("");
		licenseLabel.setPadding(new Insets(0,10,0,0));
		licenseLabel.setTextAlignment(TextAlignment.LEFT);
		licenseLabel.setContentDisplay(ContentDisplay.LEFT);
		licenseLabel.setAlignment(Pos.CENTER_LEFT);
		licenseLabel.setWrapText(true);
		licenseLabel.setPrefWidth(500);
		
		// A primary double-click runs searchLicense(true), which ignores the remembered key and so
		// can bring up the key choice dialog again.
		licenseLabel.setOnMouseClicked(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				if (event.getButton() == MouseButton.PRIMARY && event.getClickCount() == 2) {
					// Submitted to the background executor so the Hasp queries and logins never
					// block the FX thread.
					EXECUTOR_SERVICE.submit(() -> {
						searchLicense(true);
					});
				}
			}
		});

		// AJOUT DU LABEL DE LICENCE À GAUCHE DES BOUTONS
		southPane.setCenter(licenseLabel);
		
		// HBOX DES BOUTONS À DROITE
		this.buttonPane = new HBox(5);
		buttonPane.setAlignment(Pos.CENTER_RIGHT);
		buttonPane.getChildren().addAll(additionalButton, launchButton, quitButton);
		buttonPane.setPadding(new Insets(5,0,0,0));
		
		// BARRE CONTENANT LES INFOS DE LICENCE ET LES BOUTONS
		southPane.setRight(buttonPane);

		// ASSEMBLAGE DES 3 PANES DANS UN SEUL PANE
		this.globalPane = new BorderPane();
		globalPane.setTop(topPane);
		globalPane.setCenter(centerPane);
		globalPane.setBottom(southPane);
		
		// Marks the saved language in bold with its highlighted flag; if the saved value is
		// neither code, no button starts selected although the resources are French.
		if (LANGUE_FR.equals(langue)) {
			frenchButton.setSelected(true);
			frenchButton.setGraphic(new ImageView(Images.getFXImage(Images.DRAPEAU_FR_SELEC, 0.133)));
			Font frenchButtonFont = frenchButton.getFont();
			frenchButton.setFont(Font.font(frenchButtonFont.getFamily(), FontWeight.BOLD, frenchButtonFont.getSize()));
		} else if (LANGUE_EN.equals(langue)) {
			englishButton.setSelected(true);
			englishButton.setGraphic(new ImageView(Images.getFXImage(Images.DRAPEAU_UK_SELEC, 0.133)));
			Font englishButtonFont = englishButton.getFont();
			englishButton.setFont(Font.font(englishButtonFont.getFamily(), FontWeight.BOLD, englishButtonFont.getSize()));
		}

		// Switches resources to French, swaps both flags and weights, then lets updateButtons
		// relabel the window and run a new search.
		frenchButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				Resource.initialize("Foxta", Locale.FRENCH);
				frenchButton.setGraphic(new ImageView(Images.getFXImage(Images.DRAPEAU_FR_SELEC, 0.133)));
				Font frenchButtonFont = frenchButton.getFont();
				frenchButton.setFont(Font.font(frenchButtonFont.getFamily(), FontWeight.BOLD, frenchButtonFont.getSize()));
				
				englishButton.setGraphic(new ImageView(Images.getFXImage(Images.DRAPEAU_UK, 0.133)));
				Font englishButtonFont = englishButton.getFont();
				englishButton.setFont(Font.font(englishButtonFont.getFamily(), FontWeight.NORMAL, englishButtonFont.getSize()));
				
				// Must come after Resource.initialize, because updateButtons reads every label
				// from the new locale.
				updateButtons();
			}
		});
		
		englishButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				Resource.initialize("Foxta", Locale.ENGLISH);
				englishButton.setGraphic(new ImageView(Images.getFXImage(Images.DRAPEAU_UK_SELEC, 0.133)));
				Font englishButtonFont = englishButton.getFont();
				englishButton.setFont(Font.font(englishButtonFont.getFamily(), FontWeight.BOLD, englishButtonFont.getSize()));
				
				frenchButton.setGraphic(new ImageView(Images.getFXImage(Images.DRAPEAU_FR, 0.133)));
				Font frenchButtonFont = frenchButton.getFont();
				frenchButton.setFont(Font.font(frenchButtonFont.getFamily(), FontWeight.NORMAL, frenchButtonFont.getSize()));
				
				updateButtons();
			}
		});

		// BOUTON SUPPLÉMENTAIRE (EVALUER/DEVIS/MISE À JOUR/CONTACT)
		additionalButton.setOnAction(new EventHandler<ActionEvent>() {
			// The branches compare the text with labels of the current locale, so they only match
			// if the text was set after the last language change; updateButtons keeps this true by
			// resetting the text and searching again.
			public void handle(ActionEvent event) {
				if (additionalButton.getText().equals(Resource.getLabel("evaluer"))) {
					Alert alert = new Alert(Alert.AlertType.CONFIRMATION, Resource.getLabel("message_evaluation"), ButtonType.YES, ButtonType.NO);
					alert.setTitle(Resource.getLabel("evaluation2"));
					Optional<ButtonType> result = alert.showAndWait();
					if (result.isPresent() && result.get() == ButtonType.YES) {
						try {
							// Opens the evaluation form in the default browser only after YES; any
							// failure, such as no desktop support, is only printed.
							Desktop.getDesktop().browse(new URI(manager.getEvaluationFormURL()));
						} catch (Exception exc) {
							exc.printStackTrace();
						}
					}
				} else if (additionalButton.getText().equals(Resource.getLabel("devis_en_ligne"))) {
					try {
						Desktop.getDesktop().browse(new URI(manager.getQuoteFormURL()));
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				} else if (additionalButton.getText().equals(Resource.getLabel("mettre_a_jour"))) {
					// keyIdToUpdate is set by searchLicense together with this label, so 0 here
					// means no key is known and nothing happens.
					if (keyIdToUpdate != 0) {
						Alert alert = new Alert(Alert.AlertType.CONFIRMATION, Resource.getLabel("confirmation_mise_a_jour"), ButtonType.YES, ButtonType.NO);
						alert.setTitle(Resource.getLabel("confirmation"));
						Optional<ButtonType> result = alert.showAndWait();
						if (result.isPresent() && result.get() == ButtonType.YES) {
							try {
								// applyUpdate returns false for an unexplained failure, which
								// opens the manual tab; thrown exceptions go to the logger
								// instead.
								if (LicenseManagerManager.applyUpdate(keyIdToUpdate, primaryStage)) {
									new Alert(Alert.AlertType.INFORMATION, Resource.getLabel("mise_a_jour_reussie"), ButtonType.OK).showAndWait();
								} else {
									new Alert(Alert.AlertType.WARNING, Resource.getLabel("probleme_inconnu_pendant_la_mise_a_jour"), ButtonType.OK).showAndWait();
									LicenseManagerManager.openWindowOnManualTab(primaryStage);
								}
								
								// Searching again after the update shows the key's new state and
								// resets the title, buttons and keyIdToUpdate.
								EXECUTOR_SERVICE.submit(() -> {
					                searchLicense(false);
					            });
							} catch (Exception exc) {
								Common.getLogger().error(exc, primaryStage);
							}
						}
					}
				} else if (additionalButton.getText().equals(Resource.getLabel("contacter_service_commercial"))) {
					if (keyIdToUpdate != 0) {
						try {
							// The key id is appended as decimal digits to the configured mailto
							// string, for example 123456 becomes the final characters of the URI.
							Desktop.getDesktop().mail(new URI(manager.getSoftwareMailtoURI() + keyIdToUpdate));
						} catch (Exception exc) {
							exc.printStackTrace();
						}
					}
				}
			}
		});

		// BOUTON LANCER - DEMO/EVAL/PROD SELON CE QUI EST INSTALLE
		launchButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				// The language is saved here rather than on toggle, so a language picked but not
				// launched is not kept; any state other than French selected is saved as English.
				if (frenchButton.isSelected()) {
					manager.setLangue(LANGUE_FR);
				} else { 	// anglais
					manager.setLangue(LANGUE_EN);
				}

				// MainFrame is Swing, so it is created on the Swing event thread with the manager
				// and the file from the command line.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						MainFrame.getMainFrame(manager, fileToLoad);
					}
				});
				
				// Turning off implicit exit keeps the JavaFX runtime alive after this last FX
				// window closes, while the Swing main window runs.
				Platform.setImplicitExit(false);
				((Stage)(launchButton.getScene().getWindow())).close();
			}
		});

		// BOUTON QUITTER
		quitButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				// Quits through Common.exit with status 0, the same path used when the window is
				// closed.
				Common.exit(0);
			}
		});
		
		Common.getLogger().info("Launcher will be opened soon...");
	}
	
	/**
	 * Called by the JavaFX runtime on the FX thread after the constructor; shows the window at 700
	 * by 500 and starts the first license search.
	 */
	public void start(Stage primaryStage) throws Exception {
		// Stored before the search is submitted so that the search's updateTitle and dialogs can
		// use the stage.
		this.primaryStage = primaryStage;
		
		EXECUTOR_SERVICE.submit(() -> {
			searchLicense(false);
		});
		
		Scene scene = new Scene(globalPane);
		// Before the search finishes, lastGoodVersionType is normally null, so getSuppl adds the
		// demonstration suffix; updateTitle rewrites it when the version is known.
		primaryStage.setTitle(Resource.getLabel("titre_general") + getSuppl() + " v" + "4.1.8");
		primaryStage.getIcons().add(Images.getFXImage(Images.FOXTA, 32));
		primaryStage.setScene(scene);
		primaryStage.setResizable(false);
		primaryStage.centerOnScreen();
		// The close request is consumed so the window does not just close; Common.exit ends the
		// program instead.
		primaryStage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			public void handle(final WindowEvent event) {
				event.consume();
				Common.exit(0);
			}
		});
		primaryStage.setWidth(700);
		primaryStage.setHeight(500);
		primaryStage.show();
	}
	
	/**
	 * Relabels the controls for the locale Resource now holds; the launch button is not relabelled
	 * here because the search it submits sets that text.
	 */
	private void updateButtons() {
		frenchButton.setText(Resource.getLabel("langue_fr"));
		frenchButton.setTooltip(new Tooltip(Resource.getLabel("tip_langue_fr")));
		englishButton.setText(Resource.getLabel("langue_en"));
		englishButton.setTooltip(new Tooltip(Resource.getLabel("tip_langue_en")));
		// Resetting to the evaluate label lets the extra button handler match texts in the new
		// locale until the search sets the real value.
		additionalButton.setText(Resource.getLabel("evaluer"));
		quitButton.setText(Resource.getLabel("quitter2"));
		languagePane.setText(Resource.getLabel("langues"));
		infoLabel.setText(Resource.getLabel("info_label_splash").replace("\\n", "\n"));
		
		EXECUTOR_SERVICE.submit(() -> {
			searchLicense(false);
		});
	}
	
	/**
	 * Builds the title suffix from lastGoodVersionType: LT and PILES add a space and the
	 * constant's name, EVALUATION adds it in brackets, null adds the localised demonstration word
	 * in brackets, and COMPLETE adds nothing, so a complete license shows only the plain title and
	 * version.
	 */
	private static String getSuppl() {
		String suppl = "";
		
		if (lastGoodVersionType == VersionType.LT) {
			suppl = " " + VersionType.LT.toString();
		} else if (lastGoodVersionType == VersionType.PILES) {
			suppl = " " + VersionType.PILES.toString();
		} else if (lastGoodVersionType == VersionType.EVALUATION) {
			suppl = " (" + VersionType.EVALUATION.toString() + ")";
		} else if (lastGoodVersionType == null) {
			suppl = " (" + Resource.getLabel("demonstration") + ")";
		}
		
		return suppl;
	}
	
	/**
	 * Called from the background search, so the title change is queued on the FX thread; skipped
	 * while start has not yet stored the stage.
	 */
	private void updateTitle() {
		if (primaryStage != null) {
			Platform.runLater(() -> {
				primaryStage.setTitle(Resource.getLabel("titre_general") + getSuppl() + " v" + "4.1.8");
			});
		}
	}
	
	/**
	 * These getters expose what the last completed search found; other code reads them after the
	 * launcher has closed.
	 */
	public static String getLastGoodCompanyName() {
		return lastGoodCompanyName;
	}
	
	public static VersionType getLastGoodVersionType() {
		return lastGoodVersionType;
	}
	
	/**
	 * Clears both values back to their demonstration state; searchLicense resets only the version
	 * type at its start.
	 */
	public static void setKeyNotAvailable() {
		lastGoodCompanyName = "";
		lastGoodVersionType = null;
	}
	
	/**
	 * Each helper wraps a QuaquaIconFactory static method in a ProxyLazyValue, so the icon or
	 * image is created by reflection only when the UI default is first looked up.
	 */
	private static Object makeImage(final String path) {
		return new UIDefaults.ProxyLazyValue("ch.randelshofer.quaqua.QuaquaIconFactory", "createImage", new Object[] { path });
	}

	private static Object makeButtonStateIcon(final String path,final int id) {
		return new UIDefaults.ProxyLazyValue("ch.randelshofer.quaqua.QuaquaIconFactory", "createButtonStateIcon", new Object[] { path, Integer.valueOf(id) });
	}
	
	private static Object makeIcon(final Class base, final String path) {
		return new UIDefaults.ProxyLazyValue("ch.randelshofer.quaqua.QuaquaIconFactory", "createIcon", new Object[] { base, path });
	}

	private static Object makeBufferedImage(final String path) {
		return new UIDefaults.ProxyLazyValue("ch.randelshofer.quaqua.QuaquaIconFactory", "createBufferedImage", new Object[] { path });
	}
	
	private static Object makeSliderThumbIcon(final String path) {
		return new UIDefaults.ProxyLazyValue("ch.randelshofer.quaqua.QuaquaIconFactory", "createSliderThumbIcon", new Object[] { path });
	}
	
	/**
	 * Relative path, so the archive is looked for in the working directory, which is also the
	 * folder the updater writes into.
	 */
	private static final File UPDATER_UPDATE_FILE = new File("updater_update.zip");
	/**
	 * Appended to a replaced file's absolute path to name its backup, for example lib/a.jar is
	 * kept as lib/a.jar.bak until the update ends.
	 */
	private static final String BACKUP_SUFFIX = ".bak";
	private static final int BUFFER_SIZE = 16384;
	/**
	 * Feature codes passed to DllLink.login: the common one for every non-evaluation key, then one
	 * of complete, LT or piles, or the evaluation code alone.
	 */
	private static final int COMMON_FEATURE_CODE = 25;
	public static final int COMPLETE_FEATURE_CODE = 26;
	public static final int LT_FEATURE_CODE = 27;
	public static final int PILES_FEATURE_CODE = 28;
	private static final int EVALUATION_FEATURE_CODE = 40;
	/**
	 * One worker thread, so searches submitted from start, the language buttons, a double-click or
	 * an update run in submission order.
	 */
	private static final ExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();
	/**
	 * Passed unchanged as the last argument of each Hasp.getInfo call in getAvailableProducts.
	 */
	private static final String VENDOR_CODE = "gOCLBxYO/yyN8xvVLj9WJLjGyD6a3fck8yL5YbxRH2m2l78Fu1dubRQTa3btLL4UNFD4LBSUcly4wXmJtGdTciSzI0ZOrnO6b/m2CzX8tBJn2EKUwPZZaG5wFDP9/UcpoYiWLt5iPj4YlQN0dmEcgh7Sd7/XQJPc6orAyZXDqe/OMoD9uOuj4kZWbaqh/lDdgetkBd+joPfT8tiUc/QohW8LN0DGPR6tG8YCNoTtDGdt+0UFobT5ORLynVq9GxT/ssEd18smIACyBwwJ7+FruHur7EDLri4P6t5djPyt2xt9EgSDw0QKiLxwGaYzsMQ85Oen9GnUcs2nVKmLX+X79rCx5Eu1gDyhivf1sjNNu6wet/MgGxPYypsBgjvpt67uzGSBrvJWr+IeKQjDXu4axrBqIIqhdRcOMVhliQcxDoho8x9Q8VuZnEBzb00VivqK32po0ivotwvnEZ79nO7drE46V+dunFZlQ+USgxt5d+Wbdc8sZqoACq32V4EYWRtusoujPnnIQFnyf9lK8/MtTPJ3mRDOVnFS4vgLPSE5ZYO2YWoE3tefqBmLCb6wuKGy43iw7NFLDSGVz8Mx7SI+Nn3XYozmf3f2RoiH3+YnIxG7DSn8kzAP4tElnx64IocGa6PQ1We+VfYlnsJgpvrrFwYlIy+Bg9tQkg+ZUCwx7K+KdHmXvoehFFiuxUPgK1JkTn1LqBBzdc18JeFoUakZebu/alwgZMxpYH3E/vCl36Knm1Nr2dQHbRew+XDiFh9Gpo0NZnVPZkx0rkthxdnelwf+aWOTglWpEIXMJgFOFN0QG4kK67P4JoLfcs+zyX8pMuU1J36jCEqFB981RIadcz9Gq5ULtjstKzxobqEFFQdS3XZJjgn9n9zvIyX9Kl8KdY+qNen8xfCBW3x7jk9vT/7EQRb8Fue46TQ0aL38/SjTA7w49AHe6nF9HCjX78g2/8NHR4W4uWXI1rei+buoUw==";

	/**
	 * Runs in order: file argument, exception handler, shutdown hook, Common setup, Swing look and
	 * feel, jPCT log level, updater archive, then launch, which returns only when the JavaFX
	 * runtime ends.
	 */
	public static void main(final String[] args) {
		// The first argument is kept only if it is non-empty and names an existing readable file;
		// for example a missing model.f4r gives null, so MainFrame opens without a file.
		fileToLoad = ((args == null) || (args.length < 1) || args[0].isEmpty()) ? null : (new File(args[0]).exists() && new File(args[0]).canRead() ? new File(args[0]) : null);
		// Set first so exceptions thrown on any thread started later, FX and Swing included, go to
		// the common handler.
		Thread.setDefaultUncaughtExceptionHandler(Common.DEFAULT_UNCAUGHT_EXCEPTION_HANDLER);
		
		// The hook runs on every JVM shutdown, Common.exit included, so the key session opened by
		// searchLicense is closed.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				DllLink.logout();
			}
		});
		
		Common.init("FoXta", "4.1.8", true);
		ResultFormat.setSoftwareExtension("F4R");
		ResultFormat.setSoftwareVersion("4.1.8");

		// LOOK AND FEEL PERSONNALISE AVEC SUBSTANCE
		try {
			boolean fileAccessible = false;
			
			// The first exists call only tests whether file checks work at all; if it throws,
			// fileAccessible stays false and the Substance branch is taken.
			try {
				new File("gch1").exists();
				fileAccessible = true;
			} catch (Exception e) {
				// Rien à faire et le look and feel Substance sera utilisé
			}
			
			// A gch1 file in the working directory selects the system look and feel; with neither
			// gch1 nor gch2 Substance is used, and a gch2 file alone leaves the default look and
			// feel untouched.
			if (fileAccessible && new File("gch1").exists()) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} else {
				boolean gch2Exists = false;
				
				if (fileAccessible) {
					gch2Exists = new File("gch2").exists();
				}
				
				if (!fileAccessible || !gch2Exists) {
					// Run on the Swing event thread and waited for, so the skin and font policy
					// are set before the defaults below; a failure is wrapped and reaches the
					// outer catch through invokeAndWait.
					SwingUtilities.invokeAndWait(() -> {
						try {
							UIManager.setLookAndFeel(new SubstanceLegacyDefaultLookAndFeel());
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
						SubstanceLookAndFeel.setSkin(new FoxtaSubstanceSkin());
						SubstanceLookAndFeel.setFontPolicy(new FoxtaFontPolicy());
					});
				}
			}
			
			// These defaults are added whichever look and feel was chosen, so file choosers,
			// colour choosers and tabbed panes use the same UI classes in every case.
			UIManager.getDefaults().put("FileChooser.viewMenuIcon", Images.FILE_CHOOSER_UI_ICON.getIcon(24));
			UIManager.getDefaults().put("FileChooserUI", WindowsFileChooserUI.class.getName());
			UIManager.getDefaults().put("ColorChooserUI", QuaquaColorChooserUI.class.getName());
			UIManager.getDefaults().put("TabbedPaneUI", FoxtaTabbedPaneUI.class.getName());
			
			// CONFIGURATION DU COLOR CHOOSER
			String path = "/ch/randelshofer/quaqua/images/";
			// Alternating key and value entries, as putDefaults expects, so the array must keep an
			// even length with each value right after its key.
			Object[] colorChooserDefaults = {
					"ColorChooser.defaultChoosers",
					new String[] {
				        "ch.randelshofer.quaqua.colorchooser.ColorWheelChooser",
						"ch.randelshofer.quaqua.colorchooser.ColorSlidersChooser",
						"ch.randelshofer.quaqua.colorchooser.ColorPalettesChooser",
						"ch.randelshofer.quaqua.colorchooser.SwatchesChooser",
						"ch.randelshofer.quaqua.colorchooser.CrayonsChooser",
						"ch.randelshofer.quaqua.colorchooser.QuaquaColorPicker",
					},
					"ColorChooser.swatchesSwatchSize",
					new DimensionUIResource(5, 5),
					"ColorChooser.resetMnemonic",
					Integer.valueOf(-1),
					"ColorChooser.crayonsImage",
					makeImage(path+"ColorChooser.crayons.png"),
					"ColorChooser.textSliderGap",
					Integer.valueOf(0),
					"ColorChooser.colorPalettesIcon",
					makeButtonStateIcon(path+"ColorChooser.colorPalettesIcons.png",3),
					"ColorChooser.colorSlidersIcon",
					makeButtonStateIcon(path+"ColorChooser.colorSlidersIcons.png",3),
					"ColorChooser.colorSwatchesIcon",
					makeButtonStateIcon(path+"ColorChooser.colorSwatchesIcons.png",3),
					"ColorChooser.colorWheelIcon",
					makeButtonStateIcon(path+"ColorChooser.colorWheelIcons.png",3),
					"ColorChooser.crayonsIcon",
					makeButtonStateIcon(path+"ColorChooser.crayonsIcons.png",3),
					"ColorChooser.imagePalettesIcon",
					makeButtonStateIcon(path+"ColorChooser.imagePalettesIcons.png",3),
					"ColorChooser.colorPickerIcon",
					makeIcon(BasicQuaquaNativeLookAndFeel.class,path+"ColorChooser.colorPickerIcon.png"),
					"ColorChooser.colorPickerMagnifier",
					makeBufferedImage(path+"ColorChooser.colorPickerMagnifier.png"),
					"ColorChooser.colorPickerHotSpot",
					new UIDefaults.ProxyLazyValue(
						"java.awt.Point",
						new Object[] { Integer.valueOf(29), Integer.valueOf(29) }),
					"ColorChooser.colorPickerPickOffset",
					new UIDefaults.ProxyLazyValue(
						"java.awt.Point",
						new Object[] { Integer.valueOf(-13), Integer.valueOf(-13) }),
					"ColorChooser.colorPickerGlassRect",
					new UIDefaults.ProxyLazyValue(
						"java.awt.Rectangle",
						new Object[] { Integer.valueOf(2), Integer.valueOf(2), Integer.valueOf(29), Integer.valueOf(29) }),
					"ColorChooser.colorPickerCaptureRect",
					new UIDefaults.ProxyLazyValue(
						"java.awt.Rectangle",
						new Object[] { Integer.valueOf(-15), Integer.valueOf(-15), Integer.valueOf(5), Integer.valueOf(5) }),
					"ColorChooser.colorPickerZoomRect",
					new UIDefaults.ProxyLazyValue(
						"java.awt.Rectangle",
						new Object[] { Integer.valueOf(4), Integer.valueOf(4), Integer.valueOf(25), Integer.valueOf(25) }),
					"ColorChooser.ColorSlider.northThumb.small",
					makeSliderThumbIcon(path+"Slider.northThumbs.small.png"),
					"ColorChooser.ColorSlider.westThumb.small",
					makeSliderThumbIcon(path+"Slider.westThumbs.small.png")
				};
    	
			UIManager.getDefaults().putDefaults(colorChooserDefaults);
			// Integer.MAX_VALUE milliseconds makes Swing tooltips stay up as long as the pointer
			// is over the component.
			ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
		} catch (Exception e) {
			Common.getLogger().error(new MessagedThrowable("Unable to load the Substance look&feel", e));
		}
		
		// NIVEAU DE LOG DE JPCT
		Logger.setLogLevel(1);

		// MISE À JOUR DU "PSEUDO-UPDATER"/"UPDATER-UPDATER" (SI NÉCESSAIRE)
		pseudoUpdater();
		
		// Passes the same arguments to the JavaFX runtime; the file to load was already taken from
		// them above.
		launch(args);
	}

	/**
	 * Unpacks the updater archive over the program folder, keeping a .bak copy of each overwritten
	 * file, then deletes the backups and the archive on success or puts the backups back on the
	 * first failure; no exception escapes, so the launcher always starts.
	 */
	@SuppressWarnings("unchecked")
	private static void pseudoUpdater() {
		try {
			// Without the archive nothing happens; a failed deletion at the end leaves it in
			// place, so the same update runs again at the next start.
			if (UPDATER_UPDATE_FILE.exists()) {
				Common.getLogger().info("An update for the updater is available");
				Common.getLogger().info("Applying the update...");

				// 1- Ouverture de l'archive
				ZipFile zip = null;

				try {
					// If the archive cannot be opened, the IOException goes to the catch below and
					// no file has been touched.
					zip = new ZipFile(UPDATER_UPDATE_FILE);

					// 2- Copie des fichiers
					List2<Map.Entry<File, File>> backupList = new SmartList<Map.Entry<File, File>>();
					// Cleared by the first unsafe path or failed copy; later entries are then not
					// processed and the restore branch runs.
					boolean updateSuccessful = true;

					// Entries are handled in archive order, so a failure midway leaves earlier
					// entries written and only those with backups can be restored.
					mainLoop : for (ZipEntry entry : Collections.list(zip.entries())) {
						String name = entry.getName();

						// Checked for directories and files alike, before anything is written; for
						// example ../x.jar resolves above the working directory and stops the
						// update.
						if (!isInsideProgramFolder(new File(name.replace("/", File.separator)))) {
							Common.getLogger().info("Entry " + name + " is outside the program folder");
							updateSuccessful = false;
							break mainLoop;
						}

						if (name.endsWith("/")) { // C'EST UN RÉPERTOIRE
							Common.getLogger().info("Deploying the directory " + name + "...");

							// mkdirs also returns false when the directory already exists, so a
							// false result is logged but is not a failure.
							if (new File(name.replace("/", File.separator)).mkdirs()) {
								Common.getLogger().info("Directory " + name + " successfully created");
							} else {
								Common.getLogger().info("Directory " + name + " not created, but maybe it already existed");
							}
						} else { // C'EST UN FICHIER
							Common.getLogger().info("Deploying the file " + name + "...");
							File currentFile = new File(name.replace("/", File.separator)); 	// Le nom du fichier avec les noms de repertoires qui comprennent l'arborescence complete depuis la racine du programme
							File newFileSaved = new File(currentFile.getAbsolutePath() + BACKUP_SUFFIX); 	// L'emplacement du fichier avant la copie a l'aide du zip

							/* En bref:
							 *
							 *            COPIER              DEVENU
							 * MACHINE <---------- ARCHIVE.ZIP --------> MACHINE*
							 *              ÉCRIT
							 *            PAR-DESSUS         RENOMMÉ ICI
							 * ------------------------------------------> MACHINE.bak
							 *
							 * Si tout se passe bien: on supprime MACHINE.bak: les fichiers du programme ont bien été modifiés.
							 * En cas d'erreur ou d'interruption en cours de route: c'est MACHINE.bak qu'il faut renommer en MACHINE ET NON l'inverse
							 */

							// Si nécessaire, on renomme l'ancien fichier
							if (currentFile.exists()) { // Impossible de sauvegarder s'il n'y a rien a sauvegarder
								// A backup is recorded only when the old file was renamed, so the
								// restore loop only acts on files that existed before; a file new
								// in the archive has no entry.
								boolean deleted = true;

								// La sauvegarde existe deja pour une raison ou pour une autre...
								if (newFileSaved.exists()) {
									// A .bak left from an earlier run is removed first, because
									// renameTo onto an existing file may fail; if it cannot be
									// deleted, no backup is taken and the copy still goes ahead.
									deleted = newFileSaved.delete();
								}

								if (deleted) {
									if (currentFile.renameTo(newFileSaved)) {
										backupList.add(new AbstractMap.SimpleEntry<File, File>(currentFile, newFileSaved));
									}
								}
							}

							InputStream is = null;
							BufferedOutputStream os = null;
							boolean fileCopied = false;

							try {
								is = zip.getInputStream(entry);
								// Opening the output truncates or creates currentFile, which after
								// the rename above is a fresh file at the original path.
								os = new BufferedOutputStream(new FileOutputStream(currentFile)); 	// Le fichier actuel sera ecrase

								byte[] buffer = new byte[BUFFER_SIZE];
								int bytesRead;

								// Copies in 16384-byte chunks until read returns -1; a 40000-byte
								// entry takes three reads of 16384, 16384 and 7232 bytes.
								while ((bytesRead = is.read(buffer)) != -1) {
									os.write(buffer, 0, bytesRead);
								}

								// La copie n'est réussie que si les deux flux se ferment sans erreur
								is.close();
								os.close();
								fileCopied = true;
							} catch (IOException e) {
								// La copie a échoué
							} finally {
								// Closing again here releases the streams when the copy failed
								// partway; a second close after a normal finish is allowed by the
								// stream classes.
								if (is != null) {
									try {
										is.close();
									} catch (IOException e1) { }
								}

								if (os != null) {
									try {
										os.close();
									} catch (IOException e1) { }
								}
							}

							// A failed copy stops the loop at once, leaving the partly written
							// file for the restore loop to delete if that file had a backup.
							if (!fileCopied) {
								Common.getLogger().info("File " + name + " can't be copied");
								updateSuccessful = false;
								break mainLoop;
							} else {
								Common.getLogger().info("File " + name + " successfully copied");
							}
						}
					}

					// 3- Fermeture de l'archive
					try {
						// Closed before any backup is deleted or restored, so the archive itself
						// can also be deleted below.
						zip.close();
					} catch (IOException e) { }

					// 4- Mise à jour terminée.
					//    - Suppression des sauvegardes
					if (updateSuccessful) { // S'il y a eu une erreur, il ne faut PAS SUPPRIMER LES SAUVEGARDES POUR PERMETTRE L'ANNULATION DE LA MISE A JOUR SUR LES FICHIERS
						// Suppression des sauvegardes
						for (Map.Entry<File, File> backupEntry : backupList) {
							// Folding each result into updateSuccessful makes a single undeletable
							// backup report the update as applied with errors, without undoing it.
							boolean result = backupEntry.getValue().delete();
							updateSuccessful &= result;

							if (!result) {
								Common.getLogger().warn("Backup file " + backupEntry.getValue().getAbsolutePath() + " can't be deleted");
							}
						}

						//    - Suppression de l'archive zip
						boolean resultZip = UPDATER_UPDATE_FILE.delete(); 	// false signifie que l'archive sera rejouée au prochain lancement

						if (!resultZip) {
							Common.getLogger().warn("Update file can't be deleted, it could be applied one more time");
						}

						//    - Tout s'est bien passe
						if (updateSuccessful & resultZip) {
							// The non-short-circuit & has the same result as && here, as both
							// operands are plain booleans.
							Common.getLogger().info("Update successfully applied");
						} else {
							Common.getLogger().info("Update applied with error(s)");
						}

						// Returning here skips the restore branch; the catch below only handles an
						// IOException from opening or reading the archive.
						return;
					} else { // L'update a echouee a au moins un moment donne
						// Restauration
						for (Map.Entry<File, File> backupEntry : backupList) {
							Common.getLogger().info("Restoring the file " + backupEntry.getKey().getAbsolutePath() + "...");

							// The new file must be deleted before renameTo can put the backup back
							// under its original name; if either step fails the backup is deleted
							// so it cannot be taken for current data.
							if (backupEntry.getKey().delete() && backupEntry.getValue().renameTo(backupEntry.getKey())) {
								Common.getLogger().info("File " + backupEntry.getKey().getAbsolutePath() + " successfully restored");
							} else {
								if (backupEntry.getValue().delete()) { // Suppression des backups si on ne peut pas les remettre a leur place d'origine
									Common.getLogger().warn("File " + backupEntry.getKey().getAbsolutePath() + " can't be restored and it doesn't exist anymore");
								} else {
									Common.getLogger().warn("File " + backupEntry.getKey().getAbsolutePath() + " can't be restored, it could disturb some future updates");
								}
							}
						}

						Common.getLogger().info("Update not applied");
					}
				} catch (IOException e) {
					// Any backups taken before an IOException outside the copy block are left in
					// place, since only the restore branch renames them back.
					Common.getLogger().info("Update not applied");

					if (zip != null) {
						try {
							zip.close();
						} catch (IOException e1) { }
					}
				}
			}
		} catch (Exception e) {
			// Rien à faire et le programme continue...
			Common.getLogger().warn(e.toString());
		}
	}
	
	/**
	 * Resolves both paths to canonical form, so .. parts and links are followed before comparing;
	 * Path.startsWith compares whole name elements, so /app2/x is not inside /app. Any IOException
	 * counts as outside.
	 */
	private static boolean isInsideProgramFolder(File file) {
		try {
			File base = new File("").getAbsoluteFile().getCanonicalFile();
			File target = file.getAbsoluteFile().getCanonicalFile();
			return target.toPath().startsWith(base.toPath());
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Safe to call from the search thread: every change is queued on the FX thread, and a null
	 * image removes the icon.
	 */
	private void updateLicenseLabel(String text, String color, Images image, String tooltip) {
		Platform.runLater(() -> {
			licenseLabel.setText(text);
			// The colour is inserted as a CSS value, so callers pass names such as black, orange
			// or red.
			licenseLabel.setStyle("-fx-text-fill: " + color + ";");
			
			if (image != null) {
				licenseLabel.setGraphic(new ImageView(Images.getFXImage(image, 1.0)));
			} else {
				licenseLabel.setGraphic(null);
			}
			
			licenseLabel.setTooltip(new Tooltip(tooltip));
		});
	}
	
	/**
	 * Queued on the FX thread like the other update helpers, so calls made during one search are
	 * applied in the order they were made.
	 */
	private void updateLaunchButton(String text) {
		Platform.runLater(() -> {
			launchButton.setText(text);
		});
	}
	
	/**
	 * null hides the button instead of clearing its text, so its last label remains until a
	 * non-null text shows it again.
	 */
	private void updateAdditionalButton(String text) {
		Platform.runLater(() -> {
			if (text == null) {
				additionalButton.setVisible(false);
			} else {
				additionalButton.setVisible(true);
				additionalButton.setText(text);
			}
		});
	}
	
	/**
	 * Finds the key to use, logs into its features, and sets the title, license label, launch
	 * text, extra button and keyIdToUpdate; forceSearch skips reusing the remembered key.
	 */
	private void searchLicense(boolean forceSearch) {
		// Held for the whole search, including the modal choice dialog, so a queued search waits
		// until the user has answered it.
		synchronized (licenseLockObject) {
			AvailableProduct availableProduct = null;
			
			try {
				// Every search starts from demonstration state, so if no key is found or login
				// fails the window keeps the demo launch label and no update target.
				lastGoodVersionType = null;
				keyIdToUpdate = 0;
				updateTitle();
				updateLicenseLabel(Resource.getLabel("recherche") + "...", "black", null, null);
				updateLaunchButton(Resource.getLabel("lancer_demo"));
				updateAdditionalButton(null);
				
				Sequence<AvailableProduct> availableProducts = getAvailableProducts();
				
				// With no products the code goes straight to the no-license branch below, which
				// offers the evaluate button.
				if (!availableProducts.isEmpty()) {
					long lastValidKeyId = manager.getLastValidKeyId();
					// Computed once, because an evaluation key is dropped from the choice whenever
					// a professional key is also present.
					boolean hasProfessional = availableProducts.stream().map(AvailableProduct::getProductType).anyMatch(ProductType::isProfessional);
					
					// The remembered key is reused without asking only when it is present again
					// and not forced; for example, a remembered evaluation key beside a
					// professional key is rejected and the choice dialog is shown.
					if (!forceSearch && lastValidKeyId > 0 && availableProducts.stream().mapToLong(AvailableProduct::getKeyId).anyMatch(keyId -> keyId == lastValidKeyId)) {
						availableProduct = availableProducts.stream().filter(ap -> ap.getKeyId() == lastValidKeyId).findFirst().orElse(null);
						
						// Dans le cas où il y a plusieurs clés enregistrées, dont une professionnelle, pas d'évaluation
						if (availableProduct != null && availableProduct.getProductType().isEvaluation() && hasProfessional) {
							availableProduct = null;
						}
					}
					
					// A single product is taken without asking, even if it is an evaluation key
					// rejected just above.
					if (availableProduct == null && availableProducts.size() == 1) {
						availableProduct = availableProducts.getFirst();
					}
					
					if (availableProduct == null) {
						AtomicReference<AvailableProduct> reference = new AtomicReference<>();
						// With a professional key present, only professional keys are offered;
						// with none, every key is offered.
						AvailableProduct[] availableProductsArray = availableProducts.stream().filter(ap -> ap.getProductType().isProfessional() || !hasProfessional).toArray(AvailableProduct[]::new);
						// Preselects the remembered key if it is still offered, otherwise the
						// dialog opens with nothing selected.
						AvailableProduct preferredChoice = Arrays.stream(availableProductsArray).filter(ap -> ap.getKeyId() == lastValidKeyId).findFirst().orElse(null);
						
						// Dialogs must be shown on the FX thread; runAndWait blocks this worker
						// until the dialog closes, and the AtomicReference carries the choice
						// back.
						FXUtilities.runAndWait(() -> {
							ChoiceDialog<AvailableProduct> dialog = new ChoiceDialog<>(preferredChoice, availableProductsArray);
							dialog.setContentText(Resource.getLabel("veuillez_selectionner_cle_connecter"));
							dialog.setTitle(Resource.getLabel("licence"));
						    Optional<AvailableProduct> result = dialog.showAndWait();
						    
						    if (result.isPresent()) {
						    	reference.set(result.get());
						    }
						});
						
						// A cancelled dialog leaves availableProduct null, which gives the
						// no-license message and the evaluate button.
						if (reference.get() != null) {
							availableProduct = reference.get();
						}
					}
				}
				
				if (availableProduct != null) {
					// An evaluation key needs only its own feature; a refused login is ignored, so
					// the key is still shown but the version stays demonstration.
					if (availableProduct.getProductType().isEvaluation()) {
						try {
							DllLink.login(availableProduct.getKeyId(), EVALUATION_FEATURE_CODE);
							lastGoodVersionType = VersionType.EVALUATION;
						} catch (LicenseException le) {
							// Rien à faire et le code continue...
						}
					} else {
						// Not caught here, so a refused common feature goes to the
						// LicenseException handler at the end, which handles status 101 and
						// ignores other statuses.
						DllLink.login(availableProduct.getKeyId(), COMMON_FEATURE_CODE);
						
						// Only the first matching type is tried; a type matching none leaves the
						// version null while the key is still saved below.
						if (availableProduct.getProductType().isComplete()) {
							try {
								DllLink.login(availableProduct.getKeyId(), COMPLETE_FEATURE_CODE);
								lastGoodVersionType = VersionType.COMPLETE;
							} catch (LicenseException le) {
								// Rien à faire et le code continue...
								lastGoodVersionType = null;
							}
						} else if (availableProduct.getProductType().isLT()) {
							try {
								DllLink.login(availableProduct.getKeyId(), LT_FEATURE_CODE);
								lastGoodVersionType = VersionType.LT;
							} catch (LicenseException le) {
								// Rien à faire et le code continue...
								lastGoodVersionType = null;
							}
						} else if (availableProduct.getProductType().isPiles()) {
							try {
								DllLink.login(availableProduct.getKeyId(), PILES_FEATURE_CODE);
								lastGoodVersionType = VersionType.PILES;
							} catch (LicenseException le) {
								// Rien à faire et le code continue...
								lastGoodVersionType = null;
							}
						} else {
							lastGoodVersionType = null;
						}
					}
					
					// The key is remembered even when a variant login failed, so the next unforced
					// search reuses it without asking.
					manager.setLastValidKeyId(availableProduct.getKeyId());
					updateTitle();
					
					if (availableProduct.getProductType().isEvaluation()) {
						String label = Resource.getLabel("licence_evaluation");
						Common.getLogger().debug(label);
						long timeStop = availableProduct.getTimeStop();
						long currentTime = System.currentTimeMillis();
						
						// A negative timeStop, which getAvailableProducts uses for an unreadable
						// start or duration, shows the evaluation label without a date.
						if (timeStop >= 0) {
							label += " (" + Resource.getLabel("expire_le_") + " " + DateFormat.getDateInstance(DateFormat.MEDIUM, manager.getLangue().equals(Launcher.LANGUE_FR) ? Locale.FRENCH : Locale.ENGLISH).format(availableProduct.getTimeStopAsDate()) + ")";
						} else {
							label = Resource.getLabel("licence_evaluation");
						}
						
						// Seven days is 604800000 ms; a trial ending in three days is orange with
						// the evaluation launch label, one already ended is red and keeps the demo
						// label, and both show the quote button.
						if (timeStop >= 0 && timeStop < currentTime) {
							updateLicenseLabel(label, "red", Images.LICENSE_WARNING_ICON, Resource.getLabel("licence_evaluation"));
							updateAdditionalButton(Resource.getLabel("devis_en_ligne"));
						} else if (timeStop >= 0 && timeStop < currentTime + 7 * 24 * 60 * 60 * 1000) {
							updateLicenseLabel(label, "orange", Images.LICENSE_WARNING_ICON, Resource.getLabel("licence_evaluation"));
							updateLaunchButton(Resource.getLabel("lancer_eval"));
							updateAdditionalButton(Resource.getLabel("devis_en_ligne"));
						} else {
							updateLicenseLabel(label, "black", null, Resource.getLabel("licence_evaluation"));
							updateLaunchButton(Resource.getLabel("lancer_eval"));
						}
					} else {
						// Without key info, the company is shown as unknown, no expiry is shown
						// and no update check is made.
						DllLink.KeyInfo keyInfo = DllLink.getKeyInfo();
						Date timeStop = null;
						String companyName1 = null;
						String companyName2 = null;
						
						if (keyInfo != null) {
							timeStop = keyInfo.getExpirationDate();
							companyName1 = keyInfo.getCompanyName1();
							companyName2 = keyInfo.getCompanyName2();
						}
						
						String companyName = null;
						
						// The two company name parts are joined with a space and trimmed, so a
						// blank second part adds nothing; for example A and an empty string give
						// A.
						if (companyName1 != null) {
							if (companyName2 != null) {
								companyName = (companyName1 + " " + companyName2).trim();
							} else {
								companyName = companyName1;
							}
						} else {
							companyName = "<" + Resource.getLabel("inconnu") + ">";
						}
						
						String text = Resource.getLabel("licence_attribuee_") + " " + companyName;
						
						if (timeStop != null) {
							// The MMMMM pattern gives the full month name, so the text ends with a
							// month and year in the saved language.
							text += " (" + Resource.getLabel("expire_fin") + " " + new SimpleDateFormat("MMMMM yyyy", manager.getLangue().equals(Launcher.LANGUE_FR) ? Locale.FRENCH : Locale.ENGLISH).format(timeStop) + ")";
						}
						
						String tooltip;
						
						// The %i and %m placeholders get the key id and the machine name, with
						// localhost replaced by the localised word for local.
						if (keyInfo != null) {
							tooltip = Resource.getLabel("cle_numero_sur_machine", new String[] {"%i", "" + keyInfo.getKeyId(), "%m", "localhost".equals(keyInfo.getMachineName()) ? Resource.getLabel("locale") : keyInfo.getMachineName()});
							Common.getLogger().debug(tooltip);
						} else {
							tooltip = Resource.getLabel("infos_cle_indisponibles");
							Common.getLogger().warn(tooltip);
						}
						
						updateLicenseLabel(text, "black", null, tooltip);
						lastGoodCompanyName = companyName;
						updateLaunchButton(Resource.getLabel("lancer"));
						boolean hasUpdate = false;
						
						// The update check runs only for keys with an expiry date, and the label
						// says it is checking while the license manager is asked.
						if (timeStop != null) {	
							updateLicenseLabel(Resource.getLabel("verification_mises_a_jour"), "black", null, Resource.getLabel("verification_mises_a_jour"));
							hasUpdate = LicenseManagerManager.updateExists(availableProduct.getKeyId(), primaryStage);
							
							if (hasUpdate) {
								Common.getLogger().info("Update available!");
							} else {
								Common.getLogger().info("No pending update");
							}
						}
						
						if (hasUpdate) {
							// Only a key on a local license manager can be updated from here; a
							// remote key only tells the user to contact the administrator and
							// leaves keyIdToUpdate at 0.
							if (availableProduct.getLicenseManager().isLocal()) {
								updateLicenseLabel(text, "orange", Images.LICENSE_WARNING_ICON, tooltip);
								updateAdditionalButton(Resource.getLabel("mettre_a_jour"));
								keyIdToUpdate = availableProduct.getKeyId();
							} else {
								updateLicenseLabel(text + " (" + Resource.getLabel("contactez_administrateur") + ")", "orange", Images.LICENSE_WARNING_ICON, tooltip);
							}
						} else {
							updateLicenseLabel(text, "black", null, tooltip);
						}
						
						lastGoodCompanyName = companyName;
						updateLaunchButton(Resource.getLabel("lancer"));
					}
				} else {
					updateLicenseLabel(Resource.getLabel("pas_de_licence"), "black", null, null);
					updateAdditionalButton(Resource.getLabel("evaluer"));
				}
			} catch (LicenseException le) {
				// Status 101 is handled only when a product was chosen, since its key id is
				// needed; any other status leaves the display as it was set at the start of the
				// search.
				if (le.getHaspError() == 101 && availableProduct != null) {
					DllLink.KeyInfo keyInfo = le.getKeyInfo();
					// The expiry date here comes from the key info carried by the exception, as
					// the login did not succeed.
					String text = Resource.getLabel("cle_expiree") + " (" + Resource.getLabel("expirait_fin") + " " + new SimpleDateFormat("MMMMM yyyy", manager.getLangue().equals(Launcher.LANGUE_FR) ? Locale.FRENCH : Locale.ENGLISH).format(keyInfo.getExpirationDate()) + ")";
					String tooltip = Resource.getLabel("cle_numero_sur_machine", new String[] {"%i", "" + keyInfo.getKeyId(), "%m", "localhost".equals(keyInfo.getMachineName()) ? Resource.getLabel("locale") : keyInfo.getMachineName()});
					Common.getLogger().debug(tooltip);
					updateLicenseLabel(Resource.getLabel("verification_mises_a_jour"), "black", null, Resource.getLabel("verification_mises_a_jour"));
					boolean hasUpdate = LicenseManagerManager.updateExists(availableProduct.getKeyId(), primaryStage);
					
					if (hasUpdate) {
						Common.getLogger().info("Update available!");
					} else {
						Common.getLogger().info("No pending update");
					}
					
					// Same choice as for a valid key, but shown in red; with no update the extra
					// button offers contact with sales for this key instead.
					if (hasUpdate) {
						if (availableProduct.getLicenseManager().isLocal()) {
							updateLicenseLabel(text, "red", Images.LICENSE_WARNING_ICON, tooltip);
							updateAdditionalButton(Resource.getLabel("mettre_a_jour"));
							keyIdToUpdate = availableProduct.getKeyId();
						} else {
							updateLicenseLabel(text + " (" + Resource.getLabel("contactez_administrateur") + ")", "red", Images.LICENSE_WARNING_ICON, tooltip);
						}
					} else {
						updateLicenseLabel(text, "red", Images.LICENSE_WARNING_ICON, tooltip);
						updateAdditionalButton(Resource.getLabel("contacter_service_commercial"));
						keyIdToUpdate = availableProduct.getKeyId();
					}
				}
			} catch (Exception e) {
				// Any other failure, such as a Hasp status or an unreadable response from
				// getAvailableProducts, is reported with the window as owner.
				Common.getLogger().error(e, primaryStage);
			}
		}
	}
	
	/**
	 * First asks Hasp for all license managers and keeps those with is_embedded_lm equal to 0,
	 * then asks each one for its keys, products and features and keeps the products that pass the
	 * feature checks.
	 */
	private Sequence<AvailableProduct> getAvailableProducts() throws Exception {
		String scope = "<haspscope/>";
		// The format template asks only for each license manager's hostname, ip and embedded flag
		// under a hasp_info root.
		String format = "<haspformat root=\"hasp_info\">"
			+ "    <license_manager>"
			+ "        <attribute name=\"hostname\" />"
			+ "        <attribute name=\"ip\" />"
			+ "        <attribute name=\"is_embedded_lm\" />"
			+ "    </license_manager>"
			+ "</haspformat>";
		Hasp hasp = new Hasp(0L);
		String xml = hasp.getInfo(scope, format, VENDOR_CODE);
		int error = hasp.getLastError();
		
		// Any non-zero status on this first query aborts the search with the status in the
		// message.
		if (error != 0) {
			throw new Exception("Unable to get LMs (status: " + error + ")");
		}
		
		SmartElement root;
		
		try {
			// Both parse failures are rethrown with their cause, so searchLicense's logger gets
			// the underlying parse error.
			root = XMLUtils.convertXMLTree(newSAXBuilder().build(new StringReader(xml)).getRootElement());
		} catch (IOException e) {
			throw new Exception("Unable to read response from request", e);
		} catch (JDOMException e) {
			throw new Exception("Unable to parse response from request", e);
		}
		
		Sequence<SmartElement> elements = root.getChildren2("license_manager");
		List2<LicenseManager> managers = new SmartList<LicenseManager>(elements.size());
		
		for (SmartElement element : elements) {
			String hostname = element.getAttributeValue2("hostname");
			String ip = element.getAttributeValue2("ip");
			String embeddedLM = element.getAttributeValue2("is_embedded_lm");
			
			// Only managers whose flag is exactly the string 0 are queried below; the others are
			// skipped.
			if (embeddedLM.equals("0")) {
				managers.add(new LicenseManager(hostname, ip));
			}
		}
		
		List2<AvailableProduct> availableProducts = new SmartList<AvailableProduct>();
		
		for (LicenseManager lm : managers) {
			// The hostname is put between quotes in the scope text without any escaping.
			scope = "<haspscope>"
				+ "    <license_manager hostname=\"" + lm.getHostname() + "\" />"
				+ "</haspscope>";
			format = "<haspformat root=\"hasp_info\">"
				+ "    <hasp>"
				+ "        <attribute name=\"id\" />"
				+ "        <attribute name=\"type\" />"
				+ "        <product>"
				+ "            <attribute name=\"id\" />"
				+ "            <attribute name=\"name\" />"
				+ "            <feature>"
				+ "                <attribute name=\"usable\" />"
				+ "                <attribute name=\"license\" />"
				+ "            </feature>"
				+ "        </product>"
				+ "    </hasp>"
				+ "</haspformat>";
			hasp = new Hasp(0L);
			xml = hasp.getInfo(scope, format, VENDOR_CODE);
			error = hasp.getLastError();
			
			// Le statut 50 signifie qu'il n'y a aucun résultat à lire pour ce gestionnaire
			if (error != 0 && error != 50) {
				// One failing manager aborts the whole search, including managers that were
				// already read.
				throw new Exception("Unable to get available keys (status: " + error + ")");
			}
			
			// For status 50 nothing is parsed and the loop goes on to the next manager.
			if (error != 50) {
				try {
					root = XMLUtils.convertXMLTree(newSAXBuilder().build(new StringReader(xml)).getRootElement());
				} catch (IOException e) {
					throw new Exception("Unable to read response from request", e);
				} catch (JDOMException e) {
					throw new Exception("Unable to parse response from request", e);
				}
				
				for (SmartElement hasps : root.getChildren2("hasp")) {
					// A non-numeric key id throws NumberFormatException, which ends the search
					// through searchLicense's general catch.
					long keyId = Long.parseLong(hasps.getAttributeValue2("id"));
					String type = hasps.getAttributeValue2("type");
					
					for (SmartElement product : hasps.getChildren2("product")) {
						int productId = Integer.parseInt(product.getAttributeValue2("id"));
						
						if (ProductType.isFoxtaProductId(productId, manager)) {
							String productName = product.getAttributeValue2("name");
							Sequence<SmartElement> features = product.getChildren2("feature");
							// A product without features is never offered; with features it is
							// offered unless one is refused below.
							boolean foxtaKey = !features.isEmpty();
							String licenseType = "";
							long timeStart = 0;
							long totalTime = 0;
							
							for (SmartElement feature : features) {
								String usable = feature.getAttributeValue2("usable");
								
								// A professional product needs every feature usable; other
								// products accept any feature. For example, features with usable
								// values true then false drop a professional product at the second
								// one.
								if (usable.equals("true") || !ProductType.getProductType(productId, manager).isProfessional()) {
									licenseType = feature.getAttributeValue2("license_type");
									
									if (ProductType.getProductType(productId, manager).isEvaluation() && licenseType.equals("trial")) {
										String strTimeStart = feature.getAttributeValue2("time_start");
										
										try {
											// Start and duration are read in seconds and kept in
											// milliseconds, so 3600 becomes 3600000; an unparsable
											// value becomes -1.
											timeStart = Long.parseLong(strTimeStart) * 1000;
										} catch (NumberFormatException nfe) {
											timeStart = -1;
										}
										
										String strTotalTime = feature.getAttributeValue2("total_time");
										
										try {
											totalTime = Long.parseLong(strTotalTime) * 1000;
										} catch (NumberFormatException nfe) {
											totalTime = -1;
										}
									}
								} else {
									foxtaKey = false;
									break;
								}
							}
							
							// Start and duration are passed only for an evaluation product whose
							// last read license type is trial; other products use the constructor
							// without times.
							if (foxtaKey) {
								if (ProductType.getProductType(productId, manager).isEvaluation() && licenseType.equals("trial")) {
									availableProducts.add(new AvailableProduct(keyId, type, productId, productName, lm, timeStart, totalTime, manager));
								} else {
									availableProducts.add(new AvailableProduct(keyId, type, productId, productName, lm, manager));
								}
							}
						}
					}
				}
			}
		}
		
		return availableProducts;
	}
	
	// Parseur XML sans résolution des entités externes
	private static SAXBuilder newSAXBuilder() {
		// Used by both parse steps in getAvailableProducts, so each Hasp reply is read without
		// loading any entity it refers to outside itself.
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder;
	}
}
