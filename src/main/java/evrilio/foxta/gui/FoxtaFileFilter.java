package evrilio.foxta.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import evrilio.common.Resource;

/**
 * Filtre de fichiers des sélecteurs de FoXta, associé à une extension.
 */
public abstract class FoxtaFileFilter extends FileFilter {

    /** Les projets FoXta (.fxt). */
    public static final FoxtaFileFilter PROJECT_FILTER = new FoxtaFileFilter() {
        @Override
        public String getExtension() {
            return ".fxt";
        }

        @Override
        public boolean accept(File f) {
            return f.isDirectory() || f.getName().toLowerCase().endsWith(getExtension());
        }

        @Override
        public String getDescription() {
            return Resource.getLabel("projets_foxta") + " (*.fxt)";
        }

        @Override
        public boolean isExclusive() {
            return true;
        }
    };

    /** @return l'extension (avec le point) ajoutée aux fichiers enregistrés */
    public abstract String getExtension();

    /** @return vrai si seuls les fichiers de ce filtre peuvent être choisis (pas de filtre "Tous les fichiers") */
    public abstract boolean isExclusive();
}
