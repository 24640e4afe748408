/*
 * Table tab over the variant's piles with X, Y and family columns. The base model handles every
 * column except the family one, which this model reads and writes directly on the pile. Families
 * are edited through a combo box of all Family constants. A row is invalid when its pile overlaps
 * any other pile. The tab is correctly filled only with at least one pile and the base check
 * passing.
 */
package evrilio.foxta.gui.datapanel;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import evrilio.common.Resource;
import evrilio.foxta.business.Family;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;

/**
 * Groupie tab "Piles": position and family of each pile. The selected piles are highlighted in the graphics.
 * Valid with at least one pile and no two overlapping piles.
 */
@SuppressWarnings("serial")
public class GroupiePileDataPanel extends GroupieTableDataPanel {
  private static final int FAMILY_COLUMN = 3;

  public GroupiePileDataPanel(GroupieVariant variant) {
    super("panel_data_groupie_pieux", variant, new GroupieTableModel<Pile>(variant.getPiles(), Pile::new,
        new String[] { "N°", "X (m)", "Y (m)", Resource.getLabel("famille") }, GroupieTableModel.pile(Pile.X), GroupieTableModel.pile(Pile.Y)) {
      @Override
      public Class<?> getColumnClass(int column) {
        // Declaring Family as the column class makes the table use the combo box editor registered
        // for Family.class on this column.
        return column == FAMILY_COLUMN ? Family.class : super.getColumnClass(column);
      }

      @Override
      public Object getValueAt(int row, int column) {
        return column == FAMILY_COLUMN ? variant.getPile(row).getFamily() : super.getValueAt(row, column);
      }

      @Override
      public void setValueAt(Object value, int row, int column) {
        if (column != FAMILY_COLUMN)
          super.setValueAt(value, row, column);
        else if (value instanceof Family) {
          // Values that are not a Family are ignored, and only the edited row is reported as
          // updated.
          variant.getPile(row).setFamily((Family) value);
          fireTableRowsUpdated(row, row);
        }
      }
    });
    getXTable().setDefaultEditor(Family.class, new DefaultCellEditor(new JComboBox<>(Family.values())));
    highlight(variant.getPilesGroup());
  }

  @Override
  protected boolean isRowValid(int row) {
    Pile p = variant.getPile(row);
    for (int i = 0; i < variant.getPileCount(); i++) {
      Pile q = variant.getPile(i);
      // Two piles overlap when the distance between their centres is below the sum of their radii.
      // With diameters 0.6 and 0.8 and centres 0.5 apart, 0.5 < 0.7, so the row is invalid; piles
      // that exactly touch are accepted. Each row is compared with every pile.
      if (i != row && Math.hypot(p.getX() - q.getX(), p.getY() - q.getY()) < (p.getDiameter() + q.getDiameter()) / 2)
        return false;
    }
    return super.isRowValid(row);
  }

  @Override
  public boolean isCorrectlyFilled() {
    return variant.getPileCount() > 0 && super.isCorrectlyFilled();
  }

  @Override
  public void clearSelections() {
    super.clearSelections();
    // Besides the table selection, the selected indices of the variant's piles group are emptied.
    variant.getPilesGroup().setSelectedIndices(new int[0]);
  }
}
