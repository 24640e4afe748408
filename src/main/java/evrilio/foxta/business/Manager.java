/*
 * Keeps the user's preferences in memory and mirrors them to the preferences XML file, and reads
 * read-only network settings from a second config file. The constructor first sets defaults, then
 * calls load to override them from the preferences file, then clears the network fields and calls
 * loadNet to fill them. Every setter, and addRecent, calls save, which rewrites the whole
 * preferences file from the current field values. Both files are opened by relative name, so they
 * are found in the process working directory that getKernelDirectory returns.
 */
package evrilio.foxta.business;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.Root;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLUtils;

/**
 * Manager of preferences and new settings 
 */
public class Manager {
	
	/**
	 * Element and attribute names used by both load and save; renaming one changes the file
	 * format, and existing files would no longer be read for that entry.
	 */
	private static final String REP_OUVERTURE = "repertoireOuverture", VALEUR = "valeur", LANGUE = "langue", TYPE_CLE = "typeCle",
			BARRE_MODULE = "barreModule", CHARGER_DERNIER_PROJET = "chargerDernier", RECENT = "recent",
			QUESTION_AVANT_CALCUL = "questionAvantCalcul", SAUVER_AVANT_CALCUL = "sauverAvantCalcul";
	/**
	 * Public codes shared with other classes; OUI and NON are also the strings load and save use
	 * to store booleans in the preferences file.
	 */
	public static final String
		OUI = "OUI", NON = "NON",
		APPLI_TOUS = "TOUS", APPLI_FONDPROF = "APPLI_FONDPROF", APPLI_FONDMIXT = "APPLI_FONDMIXT",
		APPLI_INCLU = "APPLI_INCLU", APPLI_PIEUX = "APPLI_PIEUX",
		MOD_FONDPROF = "MOD_FONDPROF", MOD_FONDSUP = "MOD_FONDSUP", MOD_TASPIE = "MOD_TASPIE",
		MOD_TASPLAQ = "MOD_TASPLAQ", MOD_TASNEG = "MOD_TASNEG",	MOD_TASSELDO = "MOD_TASSELDO",
		MOD_PIECOEF = "MOD_PIECOEF", MOD_GROUPIE = "MOD_GROUPIE";
	/**
	 * Relative path, resolved against the working directory, which is the same directory
	 * getKernelDirectory returns.
	 */
	private static final String FOXTA_XML = "Foxta.xml";

	/**
	 * Recent project paths, most recent first; addRecent keeps it at no more than ten entries, and
	 * save writes it back in this order.
	 */
	private final List2<String> listeRecents = new SmartList<>();
	private String 	repertoireOuverture, langue, barreModule;
	private boolean chargerDernier = false, questionAvantCalcul,
			sauverAvantCalcul;
	private String userEmailAddress;
	private long lastValidKeyId;
	
	/**
	 * Network settings filled only by loadNet; they stay empty strings when the network config
	 * file is absent.
	 */
	private String websiteURL, evaluationFormURL, quoteFormURL, java64WarningURL, adminControlCenterURL,
		supportScriptURL, supportMailtoURI, softwareMailtoURI, completeMonopostProducts, ltMonopostProducts,
		pilesMonopostProducts, completeNetworkProducts, ltNetworkProducts, pilesNetworkProducts, evaluationProducts;
	
	/**
	 * Constructor : load the manager
	 */
	public Manager() {
		// default value
		repertoireOuverture 	= null;
		// Defaults are set before load so that a missing or unreadable preferences file leaves
		// these values in place.
		langue 					= "FR";
		barreModule 			= "REDUIT";
		questionAvantCalcul		= false;
		sauverAvantCalcul		= true;
		userEmailAddress		= "";
		lastValidKeyId			= 0;
		// file parsing
		load();
		// default value
		websiteURL						= "";
		// Reset to empty after load; if loadNet returns early because its file is absent, these
		// empty strings are what the getters return.
		evaluationFormURL				= "";
		quoteFormURL					= "";
		java64WarningURL				= "";
		adminControlCenterURL			= "";
		supportScriptURL				= "";
		supportMailtoURI				= "";
		softwareMailtoURI				= "";
		completeMonopostProducts		= "";
		ltMonopostProducts				= "";
		pilesMonopostProducts			= "";
		completeNetworkProducts			= "";
		ltNetworkProducts				= "";
		pilesNetworkProducts			= "";
		evaluationProducts				= "";
		// file parsing
		loadNet();
		Common.getLogger().info("FoXta properties loaded from XML");
	}
	
	/**
	 * add a project in the recent list of projects, manage the order of the list
	 * @param pathProject
	 * @return true if the project was not already in the list else false
	 */
	public boolean addRecent(final String pathProject) {
		// Example: with [A, B, C], adding B removes it from index 1, inserts it at 0 giving [B, A,
		// C], and returns false; adding D instead gives [D, A, B, C] and returns true.
		boolean first = true;
		for (int i = 0; i < listeRecents.size(); i++) {
			if (listeRecents.get(i).equals(pathProject)) {
				listeRecents.remove(i);
				first = false;
			}
		}
		// Duplicates are removed first, so at ten entries the oldest (index 9) is dropped before
		// the insert, leaving the size at ten.
		if (listeRecents.size() == 10) {
			listeRecents.remove(9);
		}
		listeRecents.add(0, pathProject);
		save();
		return first;
	}
	
	/**
	 * @return number of projects in the recent list
	 */
	public int nombreRecents() {
		return listeRecents.size();
	}
	
	/**
	 * @return null if the list is empty else return the name of the last project open
	 */
	public String getLastProjectOpen() {
		if (!listeRecents.isEmpty()) {
			// Index 0 is the most recently added project because addRecent always inserts at the
			// front.
			return listeRecents.getFirst();
		}
		return null;
	}
	
	/**
	 * @return tab with the recent list
	 */
	public String[] getRecentsTab() {
		// Returns a new array, so callers can change it without touching the stored list.
		String[] recents = new String[listeRecents.size()];
		for (int i = 0; i < listeRecents.size(); i++) {
			recents[i] = listeRecents.get(i);
		}
		return recents;
	}

	public String getRepertoireOuverture() {
		return repertoireOuverture;
	}

	/**
	 * set a new directory in preferences
	 * @param repOuverture
	 * @throws Exception 
	 */
	public void setRepertoireOuverture(final String repOuverture) throws Exception {
		// When the directory does not exist the exception is thrown before save, so neither the
		// field nor the file changes.
		if (new File(repOuverture).exists()) {
			repertoireOuverture = repOuverture;
		}else {
			throw new Exception(Resource.getLabel("repertoire_introuvable")+" : "+repOuverture);
		}
		save();
	}
	
	public String getLangue() {
		return langue;
	}

	public void setLangue(String langue) {
		// Each setter writes the full preferences file at once, so a change survives even if the
		// application stops before closing normally.
		this.langue = langue;
		save();
	}

	public String getBarreModule() {
		return barreModule;
	}

	public void setBarreModule(String barreModule) {
		this.barreModule = barreModule;
		save();
	}

	public boolean isLastProjectLoadedAtStart() {
		return chargerDernier;
	}

	public void setLastProjectLoadedAtStart(boolean chargerDernierProjet) {
		this.chargerDernier = chargerDernierProjet;
		save();
	}

	public boolean isSauverAvantCalcul() {
		return sauverAvantCalcul;
	}

	public void setSauverAvantCalcul(boolean sauverAvantCalcul) {
		this.sauverAvantCalcul = sauverAvantCalcul;
		save();
	}
	
	public boolean isQuestionAvantCalcul() {
		return questionAvantCalcul;
	}
	
	public void setQuestionAvantCalcul(boolean questionAvantCalcul) {
		this.questionAvantCalcul = questionAvantCalcul;
		save();
	}
	
	public String getUserEmailAddress() {
		return userEmailAddress;
	}
	
	public void setUserEmailAddress( final String userEmailAddress ) {
		this.userEmailAddress = userEmailAddress;
		save();
	}
	
	public long getLastValidKeyId() {
		return lastValidKeyId;
	}
	
	public void setLastValidKeyId( final long lastValidKeyId ) {
		this.lastValidKeyId = lastValidKeyId;
		save();
	}
	
	public String getWebsiteURL() {
		return websiteURL;
	}

	public String getEvaluationFormURL() {
		return evaluationFormURL;
	}

	public String getQuoteFormURL() {
		return quoteFormURL;
	}

	public String getJava64WarningURL() {
		return java64WarningURL;
	}

	public String getAdminControlCenterURL() {
		return adminControlCenterURL;
	}

	public String getSupportScriptURL() {
		return supportScriptURL;
	}
	
	public String getSupportMailtoURI() {
		return supportMailtoURI;
	}
	
	public String getSoftwareMailtoURI() {
		return softwareMailtoURI;
	}
	
	public int[] getCompleteMonopostProducts() {
		return splitProducts(completeMonopostProducts);
	}
	
	public int[] getLtMonopostProducts() {
		return splitProducts(ltMonopostProducts);
	}
	
	public int[] getPilesMonopostProducts() {
		return splitProducts(pilesMonopostProducts);
	}
	
	public int[] getCompleteNetworkProducts() {
		return splitProducts(completeNetworkProducts);
	}
	
	public int[] getLtNetworkProducts() {
		return splitProducts(ltNetworkProducts);
	}

	public int[] getPilesNetworkProducts() {
		return splitProducts(pilesNetworkProducts);
	}
	
	public int[] getEvaluationProducts() {
		return splitProducts(evaluationProducts);
	}
	
	private static int[] splitProducts( final String productsStr ) {
		// Example: "62,75" gives [62, 75]; an empty string gives one empty token and so [0]; "62,
		// 75" gives [62, 0] because parseInt does not trim the leading space.
		final String[] productIds = productsStr.split(",");
		final int[] productIds2 = new int[ productIds.length ];
		for ( int i = 0; i < productIds2.length; i++ ) {
			try {
				productIds2[ i ] = Integer.parseInt( productIds[ i ] );
			} catch ( final NumberFormatException ex ) {
				// non-numeric ids are left as 0
			}
		}
		return productIds2;
	}
	
	/**
	 * parsing the preferences XML file 
	 */
	private void load() {
		// A missing or malformed file ends up in the catch below; any fields assigned before the
		// failure keep their new values, the rest keep the constructor defaults.
		try( final FileInputStream fis = new FileInputStream(new File(FOXTA_XML))){
			final Document document = new SAXBuilder().build(fis);
			final Element racine = document.getRootElement();
			final SmartElement prefs = XMLUtils.convertXMLTree(racine);
			final SmartElement fichiers = prefs.getChild2("fichiers");
			int i = 1;
			// Reads recent1, recent2 and so on, stopping at the first missing number; save writes
			// them with the same one-based numbering.
			while (fichiers.childExists2(RECENT + i)) {
				listeRecents.add(fichiers.getChild2(RECENT + i).getAttributeValue2(VALEUR));
				i++;
			}
			// Any value other than OUI, including a missing attribute value, gives false.
			chargerDernier = OUI.equals(fichiers.getChild2(CHARGER_DERNIER_PROJET)
					.getAttributeValue2(VALEUR));
			repertoireOuverture = fichiers.getChild2(REP_OUVERTURE).getAttributeValue2(VALEUR);
			final SmartElement affichage = prefs.getChild2("affichage");
			langue = affichage.getChild2(LANGUE).getAttributeValue2(VALEUR);
			barreModule = affichage.getChild2(BARRE_MODULE).getAttributeValue2(VALEUR);
			questionAvantCalcul = OUI.equals(affichage.getChild2(QUESTION_AVANT_CALCUL)
					.getAttributeValue2(VALEUR));
			sauverAvantCalcul = OUI.equals(affichage.getChild2(SAUVER_AVANT_CALCUL)
					.getAttributeValue2(VALEUR));
			// These two elements are optional; a file without them gets an empty address and a key
			// id of 0.
			if ( affichage.childExists2("userEmailAddress") )
				userEmailAddress = affichage.getChild2("userEmailAddress").getAttributeValue2(VALEUR);
			else userEmailAddress = "";
			if ( affichage.childExists2("lastValidKeyId") )
				lastValidKeyId = (Long) affichage.getChild2("lastValidKeyId").getAttributeValue2(XMLExportablePrototype.LONG, VALEUR);
			else lastValidKeyId = 0;
		} catch (IOException | JDOMException e) {
			Common.getLogger().error(e);
		}
	}
	
	private static final File NET_CONFIG_FILE = new File( "net_foxta.conf" );
	
	/** Charge les valeurs de l'intégration réseau. */
	private void loadNet() {
		try {
			// When the file is absent, an error dialog is shown on the Swing event thread and this
			// method waits until it is closed, then returns, leaving every network field empty.
			if ( ! NET_CONFIG_FILE.exists() ) {
				SwingUtilities.invokeAndWait(() -> JOptionPane.showMessageDialog(null, Resource.getLabel("fichier_configuration_reseau_absent"), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE));
				return;
			}
		} catch (final InterruptedException | InvocationTargetException e) {}
		try( final FileInputStream fis = new FileInputStream( NET_CONFIG_FILE ) ) {
			final Document document = new SAXBuilder().build( fis );
			final Element racine = document.getRootElement();
			final SmartElement config = XMLUtils.convertXMLTree( racine );
			
			// Each setting is an attribute of the root element, read with a fallback string passed
			// as the second argument.
			websiteURL = config.getAttributeValue2("websiteURL", "http://www.software-vendor.example");
			evaluationFormURL = config.getAttributeValue2("evaluationFormURL", "http://www.software-vendor.example/fr/eval_form.html");
			quoteFormURL = config.getAttributeValue2("quoteFormURL", "https://www.software-vendor.example/logiciels/devis");
			java64WarningURL = config.getAttributeValue2("java64WarningURL", "http://www.software-vendor.example/fr/questions-reponses/5");
			adminControlCenterURL = config.getAttributeValue2("adminControlCenterURL", "http://localhost:1947/_int_/devices.html");
			supportScriptURL = config.getAttributeValue2("supportScriptURL", "http://www.software-vendor.example/Softwares/support/support.php");
			supportMailtoURI = config.getAttributeValue2("supportMailtoURI", "mailto:support@software-vendor.example");
			softwareMailtoURI = config.getAttributeValue2("softwareMailtoURI", "mailto:software@parent-company.example?subject=Licence%20p%C3%A9rim%C3%A9e%20n%C2%B0%20");
			completeMonopostProducts = config.getAttributeValue2("completeMonopostProducts", "59");
			ltMonopostProducts = config.getAttributeValue2("ltMonopostProducts", "60");
			pilesMonopostProducts = config.getAttributeValue2("pilesMonopostProducts", "61");
			// A comma-separated list is kept as a string here and parsed to ints by splitProducts
			// only when a getter is called.
			completeNetworkProducts = config.getAttributeValue2("completeNetworkProducts", "62,75");
			ltNetworkProducts = config.getAttributeValue2("ltNetworkProducts", "63");
			pilesNetworkProducts = config.getAttributeValue2("pilesNetworkProducts", "64");
			evaluationProducts = config.getAttributeValue2("evaluationProducts", "70");
		} catch (IOException | JDOMException e) {
			Common.getLogger().error(e);
		}
	}
	
	/**
	 * create a file XML to save the preferences
	 */
	private void save() {
		try{
			// The tree is rebuilt from the in-memory fields on every call, so the file holds
			// exactly the current state and nothing else.
			SmartElement foxta = new DefaultSmartElement("foxta");
			SmartElement fichiers = new DefaultSmartElement("fichiers");
			for (int i = 0; i < listeRecents.size(); i++) {
				// One-based numbering so that load, which starts at recent1, finds every entry.
				SmartElement recent = new DefaultSmartElement(RECENT + (i + 1));
				recent.setAttribute2(VALEUR, listeRecents.get(i));
				fichiers.addContent2(recent);
			}
			// always saved as NON
			SmartElement chargerDernierElement = new DefaultSmartElement(CHARGER_DERNIER_PROJET);
			chargerDernierElement.setAttribute2(VALEUR, NON);
			fichiers.addContent2(chargerDernierElement);
			SmartElement repOuverture = new DefaultSmartElement(REP_OUVERTURE);
			repOuverture.setAttribute2(VALEUR, repertoireOuverture);
			fichiers.addContent2(repOuverture);
			foxta.addContent2(fichiers);
			
			SmartElement affichage = new DefaultSmartElement("affichage");
			SmartElement langueElement = new DefaultSmartElement(LANGUE);
			langueElement.setAttribute2(VALEUR, langue);
			affichage.addContent2(langueElement);
			SmartElement barreModuleElement = new DefaultSmartElement(BARRE_MODULE);
			barreModuleElement.setAttribute2(VALEUR, barreModule);
			affichage.addContent2(barreModuleElement);
			SmartElement questionElement = new DefaultSmartElement(QUESTION_AVANT_CALCUL);
			questionElement.setAttribute2(VALEUR, questionAvantCalcul ? OUI : NON);
			affichage.addContent2(questionElement);
			SmartElement sauverElement = new DefaultSmartElement(SAUVER_AVANT_CALCUL);
			sauverElement.setAttribute2(VALEUR, sauverAvantCalcul ? OUI : NON);
			affichage.addContent2(sauverElement);
			SmartElement emailElement = new DefaultSmartElement("userEmailAddress");
			emailElement.setAttribute2(VALEUR, userEmailAddress);
			affichage.addContent2(emailElement);
			SmartElement keyIdElement = new DefaultSmartElement("lastValidKeyId");
			// Stored as a Long so that load can read it back with the LONG type and cast it.
			keyIdElement.setAttribute2(VALEUR, Long.valueOf(lastValidKeyId));
			affichage.addContent2(keyIdElement);
			foxta.addContent2(affichage);
			
			final XMLOutputter out = new XMLOutputter(Format.getPrettyFormat().setIndent("    "));
			// Opening the stream truncates the file, so the whole file is replaced on every call.
			try (final FileOutputStream fos = new FileOutputStream(new File(FOXTA_XML))) {
				out.output(Root.plant(foxta), fos);
			}
		}catch (Throwable e) {
			// Any Throwable is only logged as a warning, so a setter never fails because the file
			// could not be written; the in-memory value is still changed.
			Common.getLogger().warn(e.toString());
		}
	}
	
	/** Retourne le répertoire courant. */
	public static String getKernelDirectory() {
		// Returns the JVM working directory, against which the relative preferences and network
		// config file names are resolved.
		return System.getProperty( "user.dir" );
	}
	
}
