package evrilio.foxta.gui.images;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URL;

import javafx.embed.swing.SwingFXUtils;

import javax.swing.ImageIcon;

import evrilio.common.Common;
import evrilio.common.Image;
import evrilio.common.Resource;

/**
 * Images utilisées dans le programme
 * 
 */
public class Images extends Image
{
	/**
	 * A new BufferedImage starts with every pixel zero, which with this type means a fully
	 * transparent 32 by 32 image. It is one shared instance, so drawing into it changes it for
	 * every user.
	 */
	public static final BufferedImage NULL_IMAGE = new BufferedImage(32, 32,
			BufferedImage.TYPE_INT_ARGB_PRE);
	/** Chemin d'accès aux images */
	private final static String PATH = Images.class.getPackage().getName()
			.replaceAll("\\.", "/") + "/";

	/** Boutons du menu fichier */
	public static final Images MENU_FICHIER = new Images("menu_fichier.png");
	/** Boutons du menu modules */
	public static final Images MENU_MODULES = new Images("menu_modules.png");
	/** Boutons du menu options */
	public static final Images MENU_OPTIONS = new Images("menu_options.png");
	/** Boutons du menu aide */
	public static final Images MENU_AIDE = new Images("menu_aide.png");
	/** Message d'alerte version Beta */
	public static final Images BETA_MAIL = new Images("beta_mail.png");

	/** Boutons des fichiers */
	public static final Images NOUVEAU = new Images("fichier_nouveau.png");
	public static final Images OUVRIR = new Images("fichier_ouvrir.png");
	public static final Images SAUVER = new Images("fichier_sauver.png");
	public static final Images SAUVER_SOUS = new Images(
			"fichier_sauver_sous.png");
	public static final Images IMPRIMER = new Images("fichier_imprimer.png");

	/** Boutons du menu d'édition */
	static final Images COPIER = new Images("edition_copier.gif");
	/**
	 * Like COPIER, these are package-private, so only classes in evrilio.foxta.gui.images can read
	 * COUPER and COLLER.
	 */
	static final Images COUPER = new Images("edition_couper.gif");
	static final Images COLLER = new Images("edition_coller.gif");

	/** Boutons de la barre d'outils */
	public static final Images PRECEDENT = new Images("precedent.png");
	public static final Images SUIVANT = new Images("suivant.png");
	public static final Images FLECHE_HAUT = new Images("flechehaut.png");
	public static final Images FLECHE_BAS = new Images("flechebas.png");

	/** Logo des clés associées à la licence */
	public static final Images CLE_MONO = new Images("cle_mono.png");
	public static final Images CLE_RESEAU = new Images("cle_reseau.png");
	public static final Images CLE_EVAL = new Images("cle_eval.png");
	public static final Images CLE_DEMO = new Images("cle_demo.png");
	/** Logo des clés associées à la licence pour la barre de boutons */
	public static final Images CLE_MONO_SELEC = new Images("cle_mono_selec.gif");
	public static final Images CLE_RESEAU_SELEC = new Images(
			"cle_reseau_selec.gif");
	public static final Images CLE_EVAL_SELEC = new Images(
			"cle_eval_selec.gif");
	public static final Images CLE_DEMO_SELEC = new Images("cle_demo_selec.gif");

	/** Logo des modules FONDADIF */
	public static final Images FONDPROF = new Images("fondprof.png");
	public static final Images FONDSUP = new Images("fondsup.png");
	public static final Images GROUPIE = new Images("groupie.png");
	public static final Images PIECOEF = new Images("piecoef.png");
	public static final Images TASNEG = new Images("tasneg.png");
	public static final Images SEMIPROF = new Images("semiprof.png");
	public static final Images TASPLAQ = new Images("tasplaq.png");
	public static final Images TASPIE = new Images("taspie.png");
	public static final Images TASSELDO = new Images("tasseldo.png");
	public static final Images FOXTA = new Images("00_foxta_evrilio.png");

	/** Logo Evrilio */
	public static final Images EVRILIO = new Images("logo_evrilio_q.png");
	/** Logo A propos de */
	public static final Images ABOUT = new Images("foxta_about.png");
	/** Logo d'accueil */
	public static final Images SPLASH = new Images("foxta_splash.bmp");
	/** Logo d'accueil avec transparence */
	public static final Images SPLASH_PNG = new Images("foxta_splash.png");

	/** Drapeau français */
	public static final Images DRAPEAU_FR = new Images("drapeau_fr.png");
	/** Drapeau français sélectionné */
	public static final Images DRAPEAU_FR_SELEC = new Images(
			"drapeau_fr_selec.png");
	/** Drapeau anglais */
	public static final Images DRAPEAU_UK = new Images("drapeau_uk.png");
	/** Drapeau anglais sélectionné */
	public static final Images DRAPEAU_UK_SELEC = new Images(
			"drapeau_uk_selec.png");

	/** Icone d'avertissement de licence */
	public static final Images LICENSE_WARNING_ICON = new Images(
			"license_warning_icon.png");

	/*** Ajouter ***/
	public static final Images AJOUTER = new Images("ajouter.png");
	/*** Editer ***/
	public static final Images EDITER = new Images("editer.png");
	/*** Dupliquer ***/
	public static final Images DUPLIQUER = new Images("dupliquer.png");
	/*** Dupliquer ***/
	public static final Images DUPLIQUER2 = new Images("dupliquer2.png");
	/*** Importer ***/
	public static final Images IMPORTER = new Images("importer.png");
	/*** Supprimer ***/
	public static final Images SUPPRIMER = new Images("supprimer2.png");
	/*** Tout Supprimer ***/
	public static final Images TOUT_SUPPRIMER = new Images("tout_supprimer.png");
	/*** Vers Excel ***/
	public static final Images VERS_EXCEL = new Images("vers_excel.png");
	/*** Vers Image **/
	public static final Images VERS_IMAGE = new Images("vers_image.png");

	/**
	 * Logo des types d'acceptions pour l'assistant de définition des sols (sols
	 * en couche ou sol avec donnée pressiométrique)
	 */
	public static final Images SOLLICITATIONS_LATERALES = new Images(
			"sollicitationslaterales.png");
	/**
	 * Logo des types d'acceptions pour l'assistant de définition des sols (sols
	 * en couche ou sol avec donnée pressiométrique)
	 */
	public static final Images PIEU_FLAMBEMENT = new Images("pieuflambement.png");
	/** Logo des types d'acception pour la saisie des pressios */
	public static final Images DONNEES_PRESSIO_ELASTIQUE = new Images(
			"courbeelastique.png");
	/** Logo des types d'acception pour la saisie des pressios */
	public static final Images DONNEES_PRESSIO_ELASTOPLASTIQUE = new Images(
			"courbeelastoplastique.png");
	/** Logo des types d'acception pour la saisie des pressios */
	public static final Images SAISIE_MANUELLE_2_PALIERS = new Images(
			"courbemanuelle2paliers.png");
	/** Logo des types d'acception pour la saisie des pressios */
	public static final Images SAISIE_MANUELLE_3_PALIERS = new Images(
			"courbemanuelle3paliers.png");
	/** Logo des types d'acception pour la saisie des pressios */
	public static final Images FLAMBEMENT_ELASTIQUE = new Images(
			"courbeelastique.png");
	/** Logo des types d'acception pour la saisie des pressios */
	public static final Images FLAMBEMENT_MANUEL = new Images(
			"courbemanuellenpaliers.png");

	/**
	 * Logo des types d'acceptions pour l'assistant de définition des sols (sols
	 * en couche ou sol avec donnée pressiométrique)
	 */
	public static final Images SOLLICITATIONS_PERMANENTES = new Images(
			"sollicitationpermanente.png");

	/**
	 * Logo des types d'acceptions pour l'assistant de définition des sols (sols
	 * en couche ou sol avec donnée pressiométrique)
	 */
	public static final Images SOLLICITATIONS_COURTE_DUREE = new Images(
			"sollicitationcourteduree.png");
	/**
	 * Logo des types d'acceptions pour l'assistant de définition des sols (sols
	 * en couche ou sol avec donnée pressiométrique)
	 */
	public static final Images SOLLICITATIONS_PERMANENTES_EN_TETE = new Images(
			"sollicitationpermanenteentete.png");
	/**
	 * Logo des types d'acceptions pour l'assistant de définition des sols (sols
	 * en couche ou sol avec donnée pressiométrique)
	 */
	public static final Images SOLLICITATIONS_POUSSEES_LATERALES = new Images(
			"sollicitationdusoldominante.png");
	/**
	 * Logo des types d'acceptions pour l'assistant de définition des sols (sols
	 * en couche ou sol avec donnée pressiométrique)
	 */
	public static final Images SOLLICITATIONS_COURTE_DUREE_EN_TETE = new Images(
			"sollicitationbreveentete.png");
	/**
	 * Logo des types d'acceptions pour l'assistant de définition des sols (sols
	 * en couche ou sol avec donnée pressiométrique)
	 */
	public static final Images SOLLICITATIONS_BREVES_ACCIDENTELLES = new Images(
			"sollicitationbreveaccidentelleentete.png");

	/**
	 * Logo des types d'acceptions pour l'assistant de définition du bloc
	 */
	public static final Images PIEU_ET_MAILLE = new Images("taspie_mode_2.png");
	/**
	 * Logo des types d'acceptions pour l'assistant de définition du bloc
	 */
	public static final Images PIEU_ET_MAILLE_FINIE = new Images(
			"taspie_mode_3.png");
	/**
	 * Logo des types d'acceptions pour l'assistant de définition du bloc
	 */
	public static final Images PIEU_ISOLE = new Images("taspie_mode_1.png");
	public static final Images RETOUR = new Images("fleche_back.png");
	public static final Images BRUTS = new Images("texte.png");
	/**
	 * Same file as VERS_EXCEL, but a distinct Images object, so EXPORT and VERS_EXCEL are not the
	 * same reference.
	 */
	public static final Images EXPORT = new Images("vers_excel.png");
	public static final Images COURBES = new Images("courbes.png");
	public static final Images COURBES_V = new Images("courbes_v.png");
	public static final Images COURBE_CHARGEMENT = new Images("courbe_chargement.png");
	public static final Images COURBES_COMPLEMENTAIRES = new Images(
			"courbes_complementaires.png");
	public static final Images COURBES_COMPLEMENTAIRES_V = new Images(
			"courbes_complementaires_v.png");
	public static final Images COURBES_DATE = new Images("courbes_date.png");
	public static final Images FLAMBEMENT = new Images("flambement.png");
	public static final Images FLAMMES = new Images("flamme.png");
	public static final Images NUAGES2D = new Images("nuages_2d.png");
	public static final Images GRAPH3D = new Images("graph3d.png");

	/**
	 * Logos des effets de groupe pour l'assistant de définition des couches
	 */
	public static final Images ASSISTANT_DESHOMOGENEISATION = new Images(
			"assistant_deshomogeneisation.png");
	/**
	 * Logos des effets de groupe pour l'assistant de définition des couches
	 */
	public static final Images ASSISTANT_MOMENT_DALLAGE = new Images(
			"assistant_dallage.png");
	/**
	 * Logos des effets de groupe pour l'assistant de définition des couches
	 */
	public static final Images ASSISTANT_MAILLAGE = new Images(
			"assistant_maillage.png");

	/**
	 * Logos des paramètres de l'assistant de l'onglet inertie
	 */
	public static final Images ASSISTANT_POLYGONE = new Images(
			"assistant_polygone.png");
	/**
	 * Logos des paramètres de l'assistant de l'onglet inertie
	 */
	public static final Images ASSISTANT_SECTION_MIXTE = new Images(
			"assistant_section_mixte.png");

	/**
	 * Logo des paramètres de l'assistant de définition des couches
	 */
	public static final Images ASSISTANT_GZ = new Images("assistant_gz.png");
	/**
	 * Logo des paramètres de l'assistant de définition des couches
	 */
	public static final Images ASSISTANT_ALPHA = new Images("assistant_alpha.png");

	/**
	 * Logo des paramètres de l'assistant : Groupe de pression initiale
	 */

	public static final Images ASSISTANT_GROUPIE = new Images(
			"assistant_groupie.png");

	/**
	 * Logo des paramètres de l'assistant : Force de frottement maximale
	 */

	public static final Images ASSISTANT_QS = new Images("assistant_qs.png");

	/**
	 * Logo des paramètres de l'assistant : Force de pointe minimale et
	 * maximale.
	 */

	public static final Images ASSISTANT_QMIN_QMAX = new Images(
			"assistant_qmin_qmax.png");

	/**
	 * Logo des paramètres de l'assistant : Facteur de portance permettant le
	 * calcul de la force de pointe.
	 */

	public static final Images ASSISTANT_KP = new Images("assistant_kp.png");

	/**
	 * Logo des paramètres de l'assistant : Poids volumique de la couche.
	 */

	public static final Images ASSISTANT_GAMMA = new Images("assistant_gamma.png");

	/**
	 * Logo des paramètres de l'assistant : Paramètres de chargement
	 */

	public static final Images ASSISTANT_CHARGES = new Images(
			"assistant_charges.png");

	/**
	 * Logo des paramètres de l'assistant : Paramètres de chargement
	 */

	public static final Images ASSISTANT_POINTS = new Images("assistant_points.png");

	/**
	 * Logo des paramètres de l'assistant : Paramètres de chargement
	 */
	public static final Images ASSISTANT_CHARGES_MODIFIER = new Images(
			"assistant_charges_modifier.png");
	/**
	 * Logo des paramètres de l'assistant : Paramètres de chargement
	 */
	public static final Images ASSISTANT_POINTS_MODIFIER = new Images(
			"assistant_points_modifier.png");

	/**
	 * Logo des paramètres de l'assistant : Charges ponctuelles
	 */
	public static final Images ASSISTANT_CHARGES_PONCTUELLES = new Images(
			"assistant_charges_ponctuelles.png");
	/**
	 * Logo des paramètres de l'assistant : Charges ponctuelles
	 */
	public static final Images ASSISTANT_CHARGES_PONCTUELLES_MODIFIER = new Images(
			"assistant_charges_ponctuelles_modifier.png");

	/** Logo des paramètres de l'assistant plaques pour l'écran principal */
	public static final Images ASSISTANT_PLAQUES = new Images(
			"assistant_plaques.png");
	/** Logo des paramètres de l'assistant plaques pour l'écran de modification */
	public static final Images ASSISTANT_PLAQUES_MODIFIER = new Images(
			"assistant_plaques_modifier.png");

	/** Logo des paramètres de l'assistant desactivations pour l'écran principal */
	public static final Images ASSISTANT_DESACTIVATIONS = new Images(
			"assistant_desactivations.png");
	/**
	 * Logo des paramètres de l'assistant desactivations pour l'écran de
	 * modification
	 */
	public static final Images ASSISTANT_DESACTIVATIONS_MODIFIER = new Images(
			"assistant_desactivations_modifier.png");

	/**
	 * Logo des paramètres de l'assistant chargements répartis pour l'écran
	 * principal
	 */
	public static final Images ASSISTANT_CHARGES_REPARTIES = new Images(
			"assistant_charges_reparties.png");
	/**
	 * Logo des paramètres de l'assistant chargements répartis pour l'écran de
	 * modification
	 */
	public static final Images ASSISTANT_CHARGES_REPARTIES_MODIFIER = new Images(
			"assistant_charges_reparties_modifier.png");

	/**
	 * Logo des paramètres de l'assistant de définition du groupe semiprof
	 */
	public static final Images ASSISTANT_EI_GS = new Images("assistant_ei_gs.png");
	/**
	 * Logo des paramètres de l'assistant de définition du groupe semiprof
	 */
	public static final Images ASSISTANT_EI_ES = new Images("assistant_ei_es.png");

	/** Assistant pour effet de groupe **/
	public static final Images ASSISTANT = new Images("assistant.png");

	/** Assistant pour effet de groupe **/
	public static final Images ASSISTANT_CPT = new Images("assistant_cpt.png");
	/** Assistant pour effet de groupe **/
	public static final Images ASSISTANT_PMT = new Images("assistant_pmt.png");
	/** Assistant pour effet de groupe **/
	public static final Images ASSISTANT_GV = new Images("assistant_gv.png");

	/**
	 * Aide pour la fenêtre de section rectangulaire du paramètre gz
	 */
	public static final Images HELP_SECTION_RECTANGULAIRE = new Images(
			"help_section_rectangulaire.png");
	/**
	 * Aide pour la fenêtre de section circulaire du paramètre gz
	 */
	public static final Images HELP_SECTION_CIRCULAIRE = new Images(
			"help_section_circulaire.png");
	/**
	 * Aide pour la fenêtre de section annulaire du paramètre gz
	 */
	public static final Images HELP_SECTION_ANNULAIRE = new Images(
			"help_section_annulaire.png");
	public static final Images EFFET_GROUPE_ICON = new Images("effet_groupe_icon.png");
	public static final Images PROXIMITE_TN = new Images("proximite_tn.png");
	public static final Images DEFINITION_FACTEUR_DEGRADATION = new Images(
			"definition_facteur_degradation.png");
	public static final Images DEFINITION_FACTEUR_DEGRADATION_EN = new Images(
			"definition_facteur_degradation_en.png");
	public static final Images APPLICATION_FACTEUR_DEGRADATION = new Images(
			"application_facteur_degradation.png");

	/**
	 * CROIX_ROUGE loads croix.png. The file croix-rouge.png belongs to CROSS below.
	 */
	public static final Images CROIX_ROUGE = new Images("croix.png");
	public static final Images TICK_VERT = new Images("tick.png");
	/**
	 * Loads croix-rouge.png, not the file used by CROIX_ROUGE.
	 */
	public static final Images CROSS = new Images("croix-rouge.png");
	public static final Images CROIX_SIMPLE = new Images("croix_simple.png");
	public static final Images CROIX_SIMPLE_TRANSPARENTE = new Images("croix_simple_transparente.png");
	public static final Images PLUS_SIMPLE = new Images("plus_simple.png");
	public static final Images OEIL = new Images("oeil.png");
	public static final Images POINT_INTERROGATION = new Images("point_interrogation.png");

	public static final Images AIDE_FONDSUP_CHARGE = new Images(
			"aide_fondsup_charges_2.png");
	public static final Images AIDE_FONDSUP_ACCELERATION = new Images(
			"aide_fondsup_acceleration.png");
	/** Aide de la zone coef reducteur FONDSUP */
	public static final Images MODEL_FACTEUR_SEISME = new Images(
			"aide_fondsup_facteur_modele_seisme.png");
	/** Aide de l'onglet Résultats raideurs FONDSUP */
	public static final Images AIDE_FONDSUP_RESULTATS_RAIDEURS = new Images(
			"aide_fondsup_resultat_raideur.png");
	/** Aide de l'onglet Résultats sismique FONDSUP */
	public static final Images AIDE_FONDSUP_RESULTATS_SEISME = new Images(
			"aide_fondsup_resultat_sismique.png");

	/** Zoom */
	public static final Images ZOOM_PLUS = new Images("zoom_plus.png");
	/** Zoom */
	public static final Images ZOOM_MOINS = new Images("zoom_moins.png");
	/** Zoom */
	public static final Images ZOOM_INIT = new Images("zoom_init.png");
	/** Zoom */
	public static final Images ZOOM_LOCKED = new Images("zoom_locked.png");
	/** Zoom */
	public static final Images ZOOM_UNLOCKED = new Images("zoom_unlocked.png");

	/** Document TASNEG DTU_13.2 */
	public static final Images DTU_13_2 = new Images("dtu132.png");

	/** Document TASPLAQ Fascicule 62 */
	public static final Images FASCICULE_62 = new Images("f62tv.png");
	/**
	 * Logo des paramètres de l'assistant définition des couches d'une argile ou
	 * d'un limon
	 */
	public static final Images ARGILES_LIMONS = new Images("argile.png");
	/**
	 * Logo des paramètres de l'assistant définition des couches d'une craye
	 */
	public static final Images CRAIES = new Images("craies.png");
	/**
	 * Logo des paramètres de l'assistant définition des couches de marno-calcaire
	 */
	public static final Images MARNO_CALCAIRES = new Images("marnes.png");
	/**
	 * Logo des paramètres de l'assistant définition des couches de rochers
	 */
	public static final Images ROCHES = new Images("roche.png");
	/**
	 * Logo des paramètres de l'assistant définition des couches de sables et de
	 * graves
	 */
	public static final Images SABLES_GRAVES = new Images("sable.png");

	/** Définition des caractéristiques manuelle */
	public static final Images DEFINITION_MANUELLE = new Images(
			"definition_manuelle.png");
	/** Définition des caractéristiques manuelle */
	public static final Images FORME_RECTANGLE = new Images("forme_rectangle.png");
	/** Définition des caractéristiques manuelle */
	public static final Images FORME_CARREE = new Images("forme_carree.png");
	/** Définition des caractéristiques manuelle */
	public static final Images FORME_FILANTE = new Images("forme_filante.png");
	/** Définition des caractéristiques manuelle */
	public static final Images FORME_CIRCULAIRE = new Images(
			"forme_circulaire.png");
	/** Définition des caractéristiques manuelle */
	public static final Images FORME_QUELCONQUE = new Images(
			"forme_quelconque.png");

	public static final Images PIEU_REFOULANT = new Images("pieu_refoulant.png");
	public static final Images PIEU_NON_REFOULANT = new Images(
			"pieu_non_refoulant.png");
	public static final Images PIEU_EXTRACTION = new Images("pieu_extraction.png");
	public static final Images PIEU_COMPRESSION = new Images(
			"pieu_compression.png");

	public static final Images PROFILE_TUBE_OUVERT = new Images(
			"tube_ouvert.png");
	public static final Images PROFILE_H = new Images("profile_h.png");
	public static final Images PROFILE_PALPLANCHE = new Images("palplanche.png");

	/**
	 * Aide de la fenêtre Coordonnées du module FONDPROF
	 */
	public static final Images AIDE_COORDONNEES = new Images("aideposition.png");
	/**
	 * Aide (anglais) de la fenêtre Coordonnées du module FONDPROF
	 */
	public static final Images AIDE_COORDONNEES_EN = new Images(
			"aideposition_en.png");
	/**
	 * Aide de l'éditeur Charges extérieures ou excentrements du module FONDPROF
	 */
	public static final Images AIDE_CHARGES = new Images("aidechargeext.png");
	/**
	 * Aide (anglais) de l'éditeur Charges extérieures ou excentrements du
	 * module FONDPROF
	 */
	public static final Images AIDE_CHARGES_EN = new Images("aidechargeext_en.png");
	/**
	 * Aide de l'éditeur Charges extérieures réparties sur un disque du module
	 * FONDPROF
	 */
	public static final Images AIDE_CHARGES_DISQ = new Images(
			"aidechargeext-disq.png");
	/**
	 * Aide (anglais) de l'éditeur Charges extérieures réparties sur un disque
	 * du module FONDPROF
	 */
	public static final Images AIDE_CHARGES_DISQ_EN = new Images(
			"aidechargeext-disq_en.png");
	/**
	 * Aide de l'éditeur Charges extérieures réparties sur un rectangle du
	 * module FONDPROF
	 */
	public static final Images AIDE_CHARGES_PLAN = new Images(
			"aidechargeext-plan.png");
	/**
	 * Aide (anglais) de l'éditeur Charges extérieures réparties sur un
	 * rectangle du module FONDPROF
	 */
	public static final Images AIDE_CHARGES_PLAN_EN = new Images(
			"aidechargeext-plan_en.png");

	/**
	 * Aide de l'éditeur Charges extérieures du module
	 * FONDPROF
	 */
	public static final Images AIDE_SYMETRIES = new Images(
			"illustration_symetries.png");
	
	/**
	 * Aide (anglais) de l'éditeur Charges extérieures du module
	 * FONDPROF
	 */
	public static final Images AIDE_SYMETRIES_EN = new Images(
			"illustration_symetries_en.png");
	
	/**
	 * Illustration de la zone Chargement du module TASPLAQ
	 */
	public static final Images AIDE_TASPLAQ_2_PALIERS = new Images("aide1a.png");
	/**
	 * Illustration (anglais) de la zone Chargement du module TASPLAQ
	 */
	public static final Images AIDE_TASPLAQ_2_PALIERS_EN = new Images(
			"aide1a_en.png");

	/**
	 * Illustration de la zone Chargement du module TASPLAQ
	 */
	public static final Images AIDE_TASPLAQ_3_PALIERS = new Images("aide1b.png");
	/**
	 * Illustration (anglais) de la zone Chargement du module TASPLAQ
	 */
	public static final Images AIDE_TASPLAQ_3_PALIERS_EN = new Images(
			"aide1b_en.png");

	/**
	 * Illustration de l'éditeur de points du module TASPLAQ
	 */
	public static final Images AIDE_TASPLAQ_CHARGES_PONCTUELLES = new Images(
			"aide2.png");
	/**
	 * Illustration (anglais) de l'éditeur de points du module TASPLAQ
	 */
	public static final Images AIDE_TASPLAQ_CHARGES_PONCTUELLES_EN = new Images(
			"aide2_en.png");

	/** Illustration de la zone Chargement du module FONDSUP */
	public static final Images AIDE_FONDSUP_CHARGEMENTS = new Images("fds2.png");
	/** Illustration de la zone E couche 1 du module FONDSUP */
	public static final Images AIDE_FONDSUP_E = new Images("fds3.png");
	/** Illustration de la zone E' couche 1 du module FONDSUP */
	public static final Images AIDE_FONDSUP_EPRIME = new Images("fds4.png");
	/** Illustration des couches du module FONDSUP */
	public static final Images AIDE_FONDSUP_COUCHES = new Images("fds1.png");

	/** Logo des messages d'attention sur les menus */
	public static final Images ATTENTION = new Images("attention.gif");

	/** Logo représentant un tableau/grille */
	public static final Images TABLEAU = new Images("tableau.png");

	/** Logo représentant un graphique et un tableau */
	public static final Images GRAPH_ET_TABLEAU = new Images(
			"graph_et_tableaux.png");
	/** Logo représentant un tableau/grille */
	public static final Images TABLEAU_DATE = new Images("tableau_date.png");
	/** Logo pour le dialogue d'impression */
	public static final Images PRINT_SHOT = new Images("printshot.png");
	/** Logo représentant un stylo */
	public static final Images MODIFIER = new Images("modifier.png");

	/*** Bouton d'affichage de l'aide pour le classification du sol */
	public static final Images AIDE_CLASSIFICATION_SOLS = new Images(
			"aide_classification_sols.png");

	/*** Bouton d'affichage de l'aide (anglais) pour le classification du sol */
	public static final Images AIDE_CLASSIFICATION_SOLS_EN = new Images(
			"aide_classification_sols_en.png");

	/*** Bouton d'affichage de l'aide pour le facteur de portance kp */
	public static final Images AIDE_FACTEUR_PORTANCE_KP = new Images(
			"aide_facteur_portance_kp.png");

	/*** Bouton d'affichage de l'aide (anglais) pour le facteur de portance kp */
	public static final Images AIDE_FACTEUR_PORTANCE_KP_EN = new Images(
			"aide_facteur_portance_kp_en.png");

	/*** Bouton d'affichage de l'aide pour le frottement qs */
	public static final Images AIDE_FROTTEMENT_QS = new Images(
			"aide_frottement_qs.png");

	/*** Bouton d'affichage de l'aide pour la classification des pieux */
	public static final Images AIDE_CLASSIFICATION_PIEUX = new Images(
			"aide_classification_pieux.png");

	/*** Bouton d'affichage de l'aide (anglais) pour la classification des pieux */
	public static final Images AIDE_CLASSIFICATION_PIEUX_EN = new Images(
			"aide_classification_pieux_en.png");

	/*** Bouton d'affichage de l'aide pour le facteur de portance kc */
	public static final Images AIDE_FACTEUR_PORTANCE_KC = new Images(
			"aide_facteur_portance_kc.png");

	/*** Bouton d'affichage de l'aide (anglais) pour le facteur de portance kc */
	public static final Images AIDE_FACTEUR_PORTANCE_KC_EN = new Images(
			"aide_facteur_portance_kc_en.png");

	/*** Bouton d'affichage de l'aide des charges */
	public static final Images AIDE_CHARGES_FONDSUP = new Images(
			"aide_fondsup_charges.png");

	/*** Bouton d'affichage de l'aide des résultats pour groupie */
	public static final Images AIDE_GROUPIE_1 = new Images("aide_groupie_1.png");

	/*** Bouton d'affichage de l'aide des résultats pour groupie */
	public static final Images AIDE_GROUPIE_2 = new Images("aide_groupie_2.png");

	/*** Bouton d'affichage de l'aide des résultats pour groupie */
	public static final Images AIDE_GROUPIE_3 = new Images("aide_groupie_3.png");

	/*** Bouton d'affichage de l'aide des résultats pour groupie */
	public static final Images AIDE_GROUPIE_4 = new Images("aide_groupie_4.png");

	/*** Bouton d'affichage de l'aide des résultats pour groupie */
	public static final Images AIDE_GROUPIE_5 = new Images("aide_groupie_5.png");

	/*** Bouton d'affichage de l'aide des résultats pour groupie */
	public static final Images AIDE_GROUPIE_RAIDEURS = new Images(
			"aide_groupie_raideurs.png");
	/*** Bouton d'affichage de l'aide des résultats pour groupie */
	public static final Images AIDE_GROUPIE_RAIDEURS_EN = new Images(
			"aide_groupie_raideurs_en.png");
	/*** Bouton d'affichage de l'aide des résultats pour groupie */
	public static final Images AIDE_GROUPIE_ORIGINE = new Images(
			"aide_groupie_origine.png");
	/*** Bouton d'affichage de l'aide des résultats pour groupie */
	public static final Images AIDE_GROUPIE_ORIGINE_EN = new Images(
			"aide_groupie_origine_en.png");

	/*** Bouton d'affichage de l'aide des charges */
	public static final Images AIDE_CHARGES_TASSELDO = new Images(
			"aide_charges_tasseldo.png");

	/*** Bouton d'affichage de l'aide des charges */
	public static final Images AIDE_CR_TASSELDO = new Images(
			"aide_cr_tasseldo.png");
	/*** Bouton d'affichage de l'aide des charges */
	public static final Images AIDE_CR_TASSELDO_EN = new Images(
			"aide_cr_tasseldo_en.png");

	/*** Bouton d'affichage de l'aide pour piecoef */
	public static final Images AIDE_RHO_PIECOEF = new Images(
			"aide_rho_piecoef.png");

	/*** Bouton d'affichage de l'aide pour piecoef */
	public static final Images AIDE_RHO_PIECOEF_EN = new Images(
			"aide_rho_piecoef_en.png");

	/*** Bouton d'affichage de l'aide EC7 pour fondprof */
	public static final Images AIDE_FONDPROF_EC7 = new Images(
			"aide_fondprof_ec7.png");

	/*** Bouton d'affichage de l'aide (anglais) EC7 pour fondprof */
	public static final Images AIDE_FONDPROF_EC7_EN = new Images(
			"aide_fondprof_ec7_en.png");

	/*** Bouton d'affichage de l'aide tasneg */
	public static final Images AIDE_TASNEG_1 = new Images("aide_tasneg_1.jpg");
	/*** Bouton d'affichage de l'aide tasneg */
	public static final Images AIDE_TASNEG_2 = new Images("aide_tasneg_2.jpg");

	/*** Bouton d'affichage de l'aide pour l'assistant de moment de dallage */
	public static final Images AIDE_ASSISTANT_MOMENT_DALLAGE = new Images(
			"aide_assistant_moment_dallage.png");

	/*** Bouton d'affichage de l'aide (anglais) pour l'assistant de moment de dallage */
	public static final Images AIDE_ASSISTANT_MOMENT_DALLAGE_EN = new Images(
			"aide_assistant_moment_dallage_en.png");

	/** Bouton d'affichage de l'aide pour le paramètre fondsup rho b */
	public static final Images AIDE_FONDSUP_EC7_ALPHA = new Images(
			"aide_fondsup_ec7_alpha.png");
	/** Bouton d'affichage de l'aide (anglais) pour le paramètre fondsup rho b */
	public static final Images AIDE_FONDSUP_EC7_ALPHA_EN = new Images(
			"aide_fondsup_ec7_alpha_en.png");

	/** Bouton d'affichage de l'aide pour les paramètres fondsup Roc et Rock */
	public static final Images AIDE_FONDSUP_EC7_SOLS1 = new Images(
			"aide_fondsup_ec7_sols1.png");
	/** Bouton d'affichage de l'aide (anglais) pour les paramètres fondsup Roc et Rock */
	public static final Images AIDE_FONDSUP_EC7_SOLS1_EN = new Images(
			"aide_fondsup_ec7_sols1_en.png");

	/** Bouton d'affichage de l'aide pour le paramètre fondsup Type de sol */
	public static final Images AIDE_FONDSUP_EC7_SOLS2 = new Images(
			"aide_fondsup_ec7_sols2.png");
	/** Bouton d'affichage de l'aide (anglais) pour le paramètre fondsup Type de sol */
	public static final Images AIDE_FONDSUP_EC7_SOLS2_EN = new Images(
			"aide_fondsup_ec7_sols2_en.png");

	/** Bouton d'affichage de l'aide pour le paramètre Séries d'essais réalisés */
	public static final Images AIDE_FONDPROF_ESSAIS_REALISES = new Images(
			"aide_fondprof_essais_realises.png");

	/*** Tasseldo : ARSCOP */
	public static final Images TASSELDO_ARSCOP_FR = new Images(
			"tasseldo_arscop_fr.png");
	/*** Tasseldo : ARSCOP */
	public static final Images TASSELDO_ARSCOP_EN = new Images(
			"tasseldo_arscop_en.png");
	/*** Tasseldo : DRAINAGE */
	public static final Images TASSELDO_DRAINAGE_FR = new Images(
			"tasseldo_drainage_fr.png");
	/*** Tasseldo : DRAINAGE */
	public static final Images TASSELDO_DRAINAGE_EN = new Images(
			"tasseldo_drainage_en.png");
	/*** Tasseldo : DEQMESH */
	public static final Images TASSELDO_DEQMESH_FR = new Images(
			"tasseldo_deqmesh_fr.png");
	/*** Tasseldo : DEQMESH */
	public static final Images TASSELDO_DEQMESH_EN = new Images(
			"tasseldo_deqmesh_en.png");
	/*** Tasseldo : Comportement non linéaire */
	public static final Images TASSELDO_NON_LINEAR = new Images(
			"tasseldo_non_linear_behavior.png");

	/*** Taspie : Frottement latéral Fig 1 */
	public static final Images TASPIE_FROTTEMENT_LATERAL_FIG1 = new Images(
			"taspie_frottement_lateral_fig1.png");
	/*** Taspie : Frottement latéral Fig 1BIS */
	public static final Images TASPIE_FROTTEMENT_LATERAL_FIG1BIS = new Images(
			"taspie_frottement_lateral_fig1bis.png");
	/*** Taspie : Loi de mobilisation de la réaction de pointe fig 2 */
	public static final Images TASPIE_LOI_POINTE_FIG2 = new Images(
			"taspie_loi_pointe_fig2.png");
	/*** Taspie : Type de calcul Fig 6 */
	public static final Images TASPIE_TYPE_CALCUL_FIG6 = new Images(
			"taspie_type_calcul_fig6.png");
	/*** Taspie : Type de calcul Fig 6 */
	public static final Images TASPIE_TYPE_CALCUL_FIG6_EN = new Images(
			"taspie_type_calcul_fig6_en.png");
	/*** Taspie : Equivalent diametre du pieu Fig 7 */
	public static final Images TASPIE_EQPIEU_FIG7 = new Images(
			"taspie_eqpieu_fig7.png");
	/*** Taspie : Equivalent diametre du pieu Fig 7 */
	public static final Images TASPIE_EQPIEU_FIG7_EN = new Images(
			"taspie_eqpieu_fig7_en.png");
	/*** Taspie : Géogrille Fig 5 */
	public static final Images TASPIE_GEOGRILLE_FIG5 = new Images(
			"taspie_geogrille_fig5.png");
	/*** Taspie : Géogrille Fig 5 */
	public static final Images TASPIE_GEOGRILLE_FIG5_EN = new Images(
			"taspie_geogrille_fig5_en.png");
	/*** Taspie : Calcul avec couche déformable Fig 4 */
	public static final Images TASPIE_COUCHE_PROFONDE_FIG4 = new Images(
			"taspie_couche_deformable_fig4.png");
	/*** Taspie : Calcul avec couche déformable Fig 4 */
	public static final Images TASPIE_COUCHE_PROFONDE_FIG4_EN = new Images(
			"taspie_couche_deformable_fig4_en.png");
	/*** Semiprof : Application facteur de dégradation */
	public static final Images SEMIPROF_APPLICATION_FACTEUR_DEGRADATION = new Images(
			"semiprof_application_facteur_degradation.png");
	public static final Images SEMIPROF_DEFINITION_FACTEUR_DEGRADATION = new Images(
			"semiprof_definition_facteur_degradation.png");
	public static final Images SEMIPROF_DEFINITION_FACTEUR_DEGRADATION_EN = new Images(
			"semiprof_definition_facteur_degradation_en.png");

	public static final Images SEMIPROF_MOBILISATION_FRONTAL_1_FR = new Images(
			"semiprof_mobilisation_frontale_1_fr.png");
	public static final Images SEMIPROF_MOBILISATION_FRONTAL_1_EN = new Images(
			"semiprof_mobilisation_frontale_1_en.png");
	public static final Images SEMIPROF_MOBILISATION_FRONTAL_2_FR = new Images(
			"semiprof_mobilisation_frontale_2_fr.png");
	public static final Images SEMIPROF_MOBILISATION_FRONTAL_2_EN = new Images(
			"semiprof_mobilisation_frontale_2_en.png");
	public static final Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG4_FR = new Images(
			"semiprof_mobilisation_tangentielle_fig4_fr.png");
	public static final Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG4_EN = new Images(
			"semiprof_mobilisation_tangentielle_fig4_en.png");
	public static final Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG4_BIS_FR = new Images(
			"semiprof_mobilisation_tangentielle_fig4_bis_fr.png");
	public static final Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG4_BIS_EN = new Images(
			"semiprof_mobilisation_tangentielle_fig4_bis_en.png");
	public static final Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG5_FR = new Images(
			"semiprof_mobilisation_tangentielle_fig5_fr.png");
	public static final Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG5_EN = new Images(
			"semiprof_mobilisation_tangentielle_fig5_en.png");
	public static final Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG5_BIS_FR = new Images(
			"semiprof_mobilisation_tangentielle_fig5_bis_fr.png");
	public static final Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG5_BIS_EN = new Images(
			"semiprof_mobilisation_tangentielle_fig5_bis_en.png");
	/**
	 * The French file is a .jpg while its English pair is a .png. Each name carries its own file's
	 * extension.
	 */
	public static final Images SEMIPROF_CHARGE_TETE_FR = new Images(
			"semiprof_charge_en_tete_fr.jpg");
	public static final Images SEMIPROF_CHARGE_TETE_EN = new Images(
			"semiprof_charge_en_tete_en.png");
	public static final Images SEMIPROF_MOBILISATION_3D_1 = new Images(
			"semiprof_mobilisation_3d_1.png");
	public static final Images SEMIPROF_MOBILISATION_3D_2 = new Images(
			"semiprof_mobilisation_3d_2.png");
	public static final Images SEMIPROF_MOBILISATION_3D_3 = new Images(
			"semiprof_mobilisation_3d_3.png");
	public static final Images SEMIPROF_FIG1 = new Images("semiprof_fig1.png");
	public static final Images SEMIPROF_FIG1_EN = new Images(
			"semiprof_fig1_en.png");
	public static final Images SEMIPROF_FIG1_BIS = new Images(
			"semiprof_fig1_bis.png");
	public static final Images SEMIPROF_FIG6_1_FR = new Images(
			"semiprof_fig6_1_fr.png");
	public static final Images SEMIPROF_FIG6_1_EN = new Images(
			"semiprof_fig6_1_en.png");
	public static final Images SEMIPROF_FIG6_2_FR = new Images(
			"semiprof_fig6_2_fr.png");
	public static final Images SEMIPROF_FIG6_2_EN = new Images(
			"semiprof_fig6_2_en.png");
	public static final Images SEMIPROF_FIG7_1_FR = new Images(
			"semiprof_fig7_1_fr.png");
	public static final Images SEMIPROF_FIG7_1_EN = new Images(
			"semiprof_fig7_1_en.png");
	public static final Images SEMIPROF_FIG7_2_FR = new Images(
			"semiprof_fig7_2_fr.png");
	public static final Images SEMIPROF_FIG7_2_EN = new Images(
			"semiprof_fig7_2_en.png");

	/*** GAP : APPUI SIMPLE */
	public static final Images MA_FROTT = new Images("MA_frott.PNG");
	/*** GAP : APPUI SIMPLE */
	public static final Images MA_LATER = new Images("MA_later.PNG");
	/*** GAP : APPUI SIMPLE */
	public static final Images MA_POINTE = new Images("MA_pointe.PNG");

	/*** GAP : MS_MANUEL = 3 paliers */
	public static final Images MS_MANUEL_FROTT = new Images("MS_Manuel_frott.PNG");
	/*** GAP : MS_MANUEL = 3 paliers */
	public static final Images MS_MANUEL_LATER = new Images("MS_Manuel_later.PNG");
	/*** GAP : MS_MANUEL = 3 paliers */
	public static final Images MS_MANUEL_POINTE = new Images(
			"MS_Manuel_pointe.PNG");

	/*** GAP : MS_PRESSIOMETRE */
	public static final Images MS_PRESSIO_FROTT = new Images("MS_pressio_frott.PNG");
	/*** GAP : MS_PRESSIOMETRE */
	public static final Images MS_PRESSIO_LATER = new Images("MS_pressio_later.PNG");
	/*** GAP : MS_PRESSIOMETRE */
	public static final Images MS_PRESSIO_LATER1 = new Images(
			"MS_pressio_later1.PNG");
	/*** GAP : MS_PRESSIOMETRE */
	public static final Images MS_PRESSIO_LATER2 = new Images(
			"MS_pressio_later2.PNG");
	/*** GAP : MS_PRESSIOMETRE */
	public static final Images MS_PRESSIO_LATER3 = new Images(
			"MS_pressio_later3.PNG");
	/*** GAP : MS_PRESSIOMETRE */
	public static final Images MS_PRESSIO_LATER4 = new Images(
			"MS_pressio_later4.PNG");
	/*** GAP : MS_PRESSIOMETRE */
	public static final Images MS_PRESSIO_POINTE = new Images(
			"MS_pressio_pointe.PNG");
	/*** Pendage des couches */
	public static final Images PENDAGE_DES_COUCHES = new Images(
			"Pendage_des_couches.PNG");

	/** Dans Charges > Rectangle puissance de la charge suivant l'axe des X */
	public static final Images AIDE_PENDAGE_X_TASPLAQ = new Images(
			"aide_pendage_x_tasplaq.png");
	/**
	 * [EN] Dans Charges > Rectangle puissance de la charge suivant l'axe des X
	 */
	public static final Images AIDE_PENDAGE_X_TASPLAQ_EN = new Images(
			"aide_pendage_x_tasplaq_en.png");
	/** Dans Charges > Rectangle puissance de la charge suivant l'axe des Y */
	public static final Images AIDE_PENDAGE_Y_TASPLAQ = new Images(
			"aide_pendage_y_tasplaq.png");
	/**
	 * [EN] Dans Charges > Rectangle puissance de la charge suivant l'axe des Y
	 */
	public static final Images AIDE_PENDAGE_Y_TASPLAQ_EN = new Images(
			"aide_pendage_y_tasplaq_en.png");
	
	
	/** Page d'aide foxtadoc du module FONDPROF */
	public static final Images GP_1 = new Images("gp_1.png");
	public static final Images GP_2 = new Images("gp_2.png");
	public static final Images GP_3 = new Images("gp_3.png");

	public static final Images ERROR = new Images("error.gif");

	/*** Image pour la boite de dialogue d'import de ressource */
	public static final Images DATABASE = new Images("database.png");

	/**
	 * The field is named for the file chooser but loads zoom_in_icon.png.
	 */
	public static final Images FILE_CHOOSER_UI_ICON = new Images(
			"zoom_in_icon.png");

	public static final Images LRFLOOR0013 = new Images("lrfloor0013.png");

	public static final Images CREATE_FOLDER_ICON = new Images(
			"create_folder_icon.png");

	public static final Images RETURN_ICON = new Images("return_icon.png");

	public static final Images REVERT_ICON = new Images("revert_icon.png");

	public static final Images LINK_ICON = new Images("link_icon.png");
	
	
	/**
	 * Crée une liste d'icone à partir d'un tableau d'images
	 */
	public static ImageIcon[] getIconsArray(int size, Images... images)
	{
		// The result holds one icon per argument, in the same order. No images gives an empty
		// array.
		ImageIcon[] icons = new ImageIcon[images.length];
		// A null array passed as the varargs throws NullPointerException at images.length.
		for (int i = 0; i < images.length; i++) {
			// A null element throws NullPointerException here. size is passed unchanged to each
			// getIcon.
			icons[i] = images[i].getIcon(size);
		}
		return icons;
	}

	/**
	 * Private, so the only instances are the constants above. Each one runs during class
	 * initialization, so the first use of any Images member resolves every file at once and logs
	 * one warning per missing file.
	 */
	private Images(String fileName)
	{
		// getURL is static because an argument to super(...) cannot use the instance still being
		// built.
		super(getURL(fileName));
	}

	/**
	 * Retourne l'URL du fichier à partir du nom de fichier
	 */
	private static URL getURL(String fileName)
	{
		// PATH has no leading slash because ClassLoader.getResource resolves names from the
		// classpath root, e.g. "evrilio/foxta/gui/images/" + "menu_fichier.png". PATH must stay
		// declared above every constant. Static fields initialize in source order, so a constant
		// placed before PATH would look up "null" + fileName.
		URL url = Images.class.getClassLoader().getResource(PATH + fileName);
		// A missing file is only logged. Class initialization goes on and null reaches the Image
		// constructor.
		if (url == null)
			Common.getLogger().warn(
					Resource.getLabel("impossible_de_trouver_le_fichier")
							+ fileName);
		// Returns null when nothing is found. Names match exactly, and entries inside a JAR are
		// case-sensitive, so "MA_frott.PNG" and "ma_frott.png" are different names.
		return url;
	}

	/** Création d'une image JavaFX
	 */
	public static javafx.scene.image.Image getFXImage(Images image, double size)
	{
		// The cast selects the float overload of getIcon, while the other getFXImage uses the int
		// overload. A float argument to getFXImage also lands here, since float widens to double
		// but never to int. For example, getFXImage(img, 24f) uses this method and getFXImage(img,
		// 24) the one below.
		java.awt.Image awtImage = image.getIcon((float) size).getImage();
		// The copy is needed because SwingFXUtils.toFXImage takes a BufferedImage, and the icon's
		// Image need not be one. The result's size comes from the icon, not from size. Width and
		// height must both be positive. getWidth(null) gives -1 while the size is unknown, and a
		// -1 or 0 makes this constructor throw IllegalArgumentException.
		java.awt.image.BufferedImage bimage = new java.awt.image.BufferedImage(
				awtImage.getWidth(null), awtImage.getHeight(null),
				BufferedImage.TYPE_INT_ARGB_PRE);

		Graphics2D bGr = bimage.createGraphics();
		// TYPE_INT_ARGB_PRE keeps the icon's transparency. With a null observer, only the pixels
		// available now are drawn and nothing redraws later parts.
		bGr.drawImage(awtImage, 0, 0, null);
		// Releases the drawing context. The pixels already written stay in bimage.
		bGr.dispose();
		// With null as the second argument, toFXImage creates a new WritableImage, so each call
		// returns a separate JavaFX image.
		return SwingFXUtils.toFXImage(bimage, null);
	}

	/** Création d'une image JavaFX
	 */
	public static javafx.scene.image.Image getFXImage(Images image, int size)
	{
		// Same steps as the double version, through getIcon(int). A change to one method applies
		// to the other.
		java.awt.Image awtImage = image.getIcon(size).getImage();
		// Same size rule: a width or height of zero or below throws IllegalArgumentException.
		java.awt.image.BufferedImage bimage = new java.awt.image.BufferedImage(
				awtImage.getWidth(null), awtImage.getHeight(null),
				BufferedImage.TYPE_INT_ARGB_PRE);

		Graphics2D bGr = bimage.createGraphics();
		bGr.drawImage(awtImage, 0, 0, null);
		bGr.dispose();
		return SwingFXUtils.toFXImage(bimage, null);
	}
}
