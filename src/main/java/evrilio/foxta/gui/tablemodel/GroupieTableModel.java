package evrilio.foxta.gui.tablemodel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.function.ObjDoubleConsumer;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;

import evrilio.common.Formatter;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.foxtaobject.Pile;

/**
 * The editable tables of the Groupie tabs: one row per element of a list (piles, load cases, soil layers...),
 * a first column with the row number, then one number column per {@link Column}. When the list is observable (the
 * piles, the concentrated loads), the table follows every change made to it elsewhere (through a weak listener: the
 * list does not keep the models of closed tabs).
 */
public class GroupieTableModel<T> extends DirectTableModel {
  /** A number column: how to read and write it on a row. */
  public interface Column<T> {
    double get(T row);

    void set(T row, double value);
  }

  /** Two to four decimals: small displacements (m) stay readable. */
  private static final Formatter FORMATTER = new Formatter(new DecimalFormat("0.00##", DecimalFormatSymbols.getInstance(Locale.ROOT)));
  private final List<T> rows;
  private final Supplier<T> factory;
  private final Column<T>[] columns;
  private final ListChangeListener<T> listListener = c -> fireTableDataChanged();

  /**
   * @param rows the list shown (live)
   * @param factory creates a default row, null when rows cannot be added or removed
   * @param names the column names, the first one being that of the row number
   */
  @SafeVarargs
  public GroupieTableModel(List<T> rows, Supplier<T> factory, String[] names, Column<T>... columns) {
    super(names, names);
    this.rows = rows;
    this.factory = factory;
    this.columns = columns;
    if (rows instanceof ObservableList)
      ((ObservableList<T>) rows).addListener(new WeakListChangeListener<>(listListener));
  }

  /** @return a column made of a getter and a setter */
  public static <T> Column<T> column(ToDoubleFunction<T> getter, ObjDoubleConsumer<T> setter) {
    return new Column<T>() {
      public double get(T row) {
        return getter.applyAsDouble(row);
      }

      public void set(T row, double value) {
        setter.accept(row, value);
      }
    };
  }

  /** @return the column of the value at this index in a row array */
  public static Column<double[]> index(int i) {
    return column(r -> r[i], (r, v) -> r[i] = v);
  }

  /** @return the column of a pile value (a {@link Pile} index constant) */
  public static Column<Pile> pile(int i) {
    return column(p -> p.getValues()[i], (p, v) -> p.getValues()[i] = v);
  }

  /** @return the value of a number column (column 1 is the first one) */
  public double get(int row, int column) {
    return columns[column - 1].get(rows.get(row));
  }

  @Override
  public Formatter getFormatterFor(String columnName) {
    return FORMATTER;
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }

  @Override
  public Class<?> getColumnClass(int column) {
    return column == 0 ? Integer.class : Double.class;
  }

  @Override
  public Object getValueAt(int row, int column) {
    return column == 0 ? (Object) (row + 1) : (Object) get(row, column);
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return column > 0;
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    columns[column - 1].set(rows.get(row), value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString()));
    fireTableRowsUpdated(row, row);
  }

  @Override
  public void addDefaultRow() {
    if (factory == null)
      super.addDefaultRow();
    rows.add(factory.get());
    fireIfNotObservable();
  }

  @Override
  public void removeRow(int row) {
    if (factory == null)
      super.removeRow(row);
    rows.remove(row);
    fireIfNotObservable();
  }

  @Override
  public void removeAllRows() {
    if (factory == null)
      super.removeAllRows();
    rows.clear();
    fireIfNotObservable();
  }

  private void fireIfNotObservable() {
    if (!(rows instanceof ObservableList))
      fireTableDataChanged();
  }
}
