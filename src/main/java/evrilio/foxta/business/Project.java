package evrilio.foxta.business;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

import org.jdom.JDOMException;

import evrilio.common.Resource;
import evrilio.common.result.ResultContainer;
import evrilio.common.result.ResultFormat;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.tasplaq.Tasplaq;

/**
 * Un projet FoXta : un fichier .fxt contenant les variantes des modules, et
 * ses résultats dans le fichier .F4R de même nom.
 */
public class Project {

    /** Extension des fichiers projet. */
    public static final String EXTENSION = "fxt";

    private static final String PROJET = "projet", NOM = "nom", TITRE = "titre", NUMERO_AFFAIRE = "numeroAffaire",
            MODULE = "module", BIGRAM = "bigram", COURANTE = "courante";

    /** Les modules enregistrés dans un projet. */
    private static final Module<?>[] MODULES = {Tasplaq.getModule(), Groupie.getModule()};

    private final Database database = new Database();
    private File file;
    private String title = "";
    private String businessNumber = "";
    private Module<?> currentModule;

    /**
     * Nouveau projet, sans fichier.
     */
    public Project() {
    }

    /**
     * Lit un projet : les variantes des modules sont remplacées par celles du
     * fichier.
     */
    public static Project load(File file) throws IOException, JDOMException {
        SmartElement root = XMLUtils.read(file);
        Project project = new Project();
        project.file = file;
        project.title = root.getAttributeValue2(TITRE, "");
        project.businessNumber = root.getAttributeValue2(NUMERO_AFFAIRE, "");
        String currentBigram = root.getAttributeValue2(MODULE);
        for (Module<?> module : MODULES) {
            module.clearVariants();
            for (SmartElement moduleElement : root.getChildren2(MODULE)) {
                if (module.getModuleBigram().equals(moduleElement.getAttributeValue2(BIGRAM))) {
                    loadModule(module, moduleElement);
                }
            }
            if (module.getModuleBigram().equals(currentBigram)) {
                project.currentModule = module;
            }
        }
        return project;
    }

    private static <V extends Variant<V>> void loadModule(Module<V> module, SmartElement moduleElement) {
        for (SmartElement variantElement : moduleElement.getChildren2("variante")) {
            V variant = module.addVariant(null);
            variant.fromXML(variantElement);
        }
        module.setCurrentVariant(Math.min(Integer.parseInt(moduleElement.getAttributeValue2(COURANTE, "0")),
                module.getVariantCount() - 1));
    }

    /**
     * Écrit le projet dans un fichier, qui devient le sien.
     */
    public void save(File file) throws IOException {
        SmartElement root = new DefaultSmartElement(PROJET);
        root.setAttribute2(NOM, baseName(file));
        root.setAttribute2(TITRE, title);
        root.setAttribute2(NUMERO_AFFAIRE, businessNumber);
        root.setAttribute2(MODULE, currentModule == null ? null : currentModule.getModuleBigram());
        for (Module<?> module : MODULES) {
            if (module.getVariantCount() > 0) {
                SmartElement moduleElement = new DefaultSmartElement(MODULE);
                moduleElement.setAttribute2(BIGRAM, module.getModuleBigram());
                moduleElement.setAttribute2(COURANTE, Integer.toString(module.getCurrentVariantIndex()));
                for (int v = 0; v < module.getVariantCount(); v++) {
                    moduleElement.addContent2(module.getVariantAt(v).toXML());
                }
                root.addContent2(moduleElement);
            }
        }
        XMLUtils.write(root, file);
        this.file = file;
    }

    private static String baseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * @return le fichier du projet, null s'il n'a jamais été enregistré
     */
    public File getFile() {
        return file;
    }

    public String getName() {
        return file == null ? Resource.getLabel("nouveau_projet") : baseName(file);
    }

    public String getTitle() {
        return title;
    }

    public String getBusinessNumber() {
        return businessNumber;
    }

    public Module<?> getCurrentModule() {
        return currentModule;
    }

    public void setCurrentModule(Module<?> currentModule) {
        this.currentModule = currentModule;
    }

    /**
     * @return vrai si le fichier du projet est sous le dossier "exemples" du
     * répertoire de travail
     */
    public boolean isExampleFile() {
        if (file == null) {
            return false;
        }
        return file.toPath().toAbsolutePath().normalize().startsWith(Paths.get("exemples").toAbsolutePath().normalize());
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * @return les résultats du projet (fichier de même nom, extension des
     * résultats), null si le projet n'a pas de fichier
     */
    public ResultContainer getResultContainer() {
        if (file == null) {
            return null;
        }
        return new ResultContainer(new File(file.getAbsoluteFile().getParentFile(),
                baseName(file) + "." + ResultFormat.getSoftwareExtension()));
    }
}
