package evrilio.foxta.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Sélecteur de fichier modal : la boîte s'ouvre dans le constructeur, le
 * choix est lu ensuite par {@link #getSelectedFile()}. À l'enregistrement,
 * l'extension du filtre choisi est ajoutée si elle manque.
 */
public class FileChooser {

    /** Ouverture ou enregistrement. */
    public enum FileChooserType {
        OPEN_DIALOG, SAVE_DIALOG
    }

    private File selectedFile;

    /**
     * @param initial dossier ou fichier proposé au départ (ou null)
     * @param selected le filtre sélectionné au départ (ou null)
     */
    public FileChooser(Component owner, String title, FileChooserType type, File initial, FoxtaFileFilter[] filters,
            FoxtaFileFilter selected) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        if (initial != null && initial.isDirectory()) {
            chooser.setCurrentDirectory(initial);
        } else if (initial != null) {
            chooser.setSelectedFile(initial);
        }
        boolean exclusive = false;
        for (FoxtaFileFilter filter : filters) {
            chooser.addChoosableFileFilter(filter);
            exclusive |= filter.isExclusive();
        }
        chooser.setAcceptAllFileFilterUsed(!exclusive);
        if (selected != null) {
            chooser.setFileFilter(selected);
        }
        boolean save = type == FileChooserType.SAVE_DIALOG;
        if ((save ? chooser.showSaveDialog(owner) : chooser.showOpenDialog(owner)) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        if (save && chooser.getFileFilter() instanceof FoxtaFileFilter) {
            String extension = ((FoxtaFileFilter) chooser.getFileFilter()).getExtension();
            if (!file.getName().toLowerCase().endsWith(extension.toLowerCase())) {
                file = new File(file.getPath() + extension);
            }
        }
        selectedFile = file;
    }

    /** @return le fichier choisi, null si l'utilisateur a annulé */
    public File getSelectedFile() {
        return selectedFile;
    }
}
