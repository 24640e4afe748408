package evrilio.foxta.gui;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;

/**
 * Boutons d'une table de saisie : ajouter une ligne, modifier la table
 * (éditeur avancé), supprimer la ligne sélectionnée, tout supprimer. Le
 * panneau ne fait qu'émettre les actions ; l'écouteur compare la source aux
 * champs publics.
 */
public class ARMIEButtonsPanel extends JPanel {

    /** Les boutons du panneau. */
    public enum ARMIEButton {
        ADD_ROW, MODIFY_TABLE, DELETE_ROW, DELETE_ALL_ROWS
    }

    public final JButton addButton = GUIFactory.createButton("ajouter", Images.AJOUTER.getIcon(16), null, null);
    public final JButton modifyButton = GUIFactory.createButton("modifier_table", Images.EDITER.getIcon(16), null, null);
    public final JButton deleteButton = GUIFactory.createButton("supprimer", Images.SUPPRIMER.getIcon(16), null, null);
    public final JButton deleteAllButton = GUIFactory.createButton("tout_supprimer", Images.TOUT_SUPPRIMER.getIcon(16), null, null);
    /** Les boutons, dans l'ordre de {@link ARMIEButton}. */
    private final JButton[] buttons = {addButton, modifyButton, deleteButton, deleteAllButton};

    /**
     * Panneau avec les quatre boutons.
     *
     * @param alignment alignement FlowLayout des boutons
     */
    public ARMIEButtonsPanel(int alignment) {
        this(alignment, true, true, true, true);
    }

    /**
     * Panneau avec les boutons choisis (ajouter, modifier, supprimer, tout
     * supprimer).
     */
    public ARMIEButtonsPanel(int alignment, boolean add, boolean modify, boolean delete, boolean deleteAll) {
        super(new FlowLayout(alignment));
        if (add) add(addButton);
        if (modify) add(modifyButton);
        if (delete) add(deleteButton);
        if (deleteAll) add(deleteAllButton);
    }

    /**
     * Désigne la table concernée ; son nom complète les infobulles. Le bouton
     * de suppression n'est actif que si une ligne est sélectionnée.
     */
    public void setTable(XTable table, String tableName) {
        addButton.setToolTipText(Resource.getLabel("tip_ajouter_ligne") + " : " + tableName);
        modifyButton.setToolTipText(Resource.getLabel("tip_modifier_table") + " : " + tableName);
        deleteButton.setToolTipText(Resource.getLabel("tip_supprimer_ligne") + " : " + tableName);
        deleteAllButton.setToolTipText(Resource.getLabel("tip_tout_supprimer") + " : " + tableName);
        deleteButton.setEnabled(table.getSelectedRow() > -1);
        table.getSelectionModel().addListSelectionListener(e -> deleteButton.setEnabled(table.getSelectedRow() > -1));
    }

    /** Ajoute l'écouteur aux quatre boutons. */
    public void setActionListener(ActionListener listener) {
        for (JButton button : buttons) {
            button.addActionListener(listener);
        }
    }

    /** Ajoute un écouteur à un bouton. */
    public void addActionListener(ARMIEButton button, ActionListener listener) {
        buttons[button.ordinal()].addActionListener(listener);
    }
}
