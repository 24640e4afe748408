package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.DefaultLocalTransformSpecification;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.SelectableContainer;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.AbstractFoxtaObject;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.TasplaqGraphicsPrintShot;

/**
 * Base of the one-table Tasplaq tabs: the table selection highlights the drawn group, the graphics show the plate, its
 * material zones and the tab's own objects, in the plate's local frame. Number fields can be put above the table.
 */
public class TasplaqTableDataPanel extends SimpleTableDataPanel<TasplaqVariant> {

    private final AbstractFoxtaObject[] drawn;

    private JPanel fieldsPanel;

    /**
     * @param selectable the group highlighting the selected rows, or null
     * @param drawn the objects drawn besides the plate and its material zones
     */
    public TasplaqTableDataPanel(final String titleKey, final TasplaqVariant variant, final DirectTableModel model,
            final SelectableContainer selectable, final AbstractFoxtaObject... drawn) {
        super(titleKey, variant, model);
        this.drawn = drawn;
        if (selectable != null) {
            highlight(selectable);
        }
    }

    /**
     * Adds a number field above the table; a committed value is stored and the input panel notified.
     */
    protected void addField(final String labelKey, final DoubleSupplier getter, final DoubleConsumer setter) {
        if (fieldsPanel == null) {
            fieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            add(fieldsPanel, BorderLayout.NORTH);
        }
        final JFormattedTextField field = new JFormattedTextField(new DecimalFormat("0.###", DecimalFormatSymbols
                .getInstance(Locale.ROOT)));
        field.setColumns(6);
        field.setValue(getter.getAsDouble());
        field.addPropertyChangeListener("value", e -> {
            if (field.getValue() instanceof Number) {
                setter.accept(((Number) field.getValue()).doubleValue());
                notifyInputPanel();
            }
        });
        fieldsPanel.add(new JLabel(Resource.getLabel(labelKey)));
        fieldsPanel.add(field);
    }

    @Override
    public Sequence<ViewType> getViewTypes() {
        return viewTypes(variant);
    }

    @Override
    public LocalTransformSpecification getLocalTransformSpecification(final ViewType viewType) {
        return localTransform(variant);
    }

    @Override
    public GraphicsPrintShot<TasplaqVariant> getGraphicsPrintShot() {
        return printShot(variant, this);
    }

    @Override
    public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(final ViewType viewType) {
        return visibilities(variant, drawn);
    }

    /**
     * @return the top view, and the front view in the 2D modes
     */
    static Sequence<ViewType> viewTypes(final TasplaqVariant variant) {
        final SmartList<ViewType> types = new SmartList<ViewType>().add2(ViewType.GLOBAL_TOP_REAL_VIEW);
        return variant.getPlate().getPlateMode().isUsableInTasplaq2D() ? types.add2(ViewType.GLOBAL_FRONT_REAL_VIEW)
                : types;
    }

    /**
     * @return the plate frame (as in the lineic load tab)
     */
    static LocalTransformSpecification localTransform(final TasplaqVariant variant) {
        final Plate plate = variant.getPlate();
        if (plate.getPlateMode() == Plate.PlateMode.TASPLAQ_WITHOUT_SYMMETRY) {
            return new DefaultLocalTransformSpecification(plate.getOrientation(), plate.getCoordinates().getX(), plate
                    .getCoordinates().getY());
        }
        if (plate.getPlateMode().isUsableInTasplan()) {
            return new DefaultLocalTransformSpecification(0.0, plate.getCoordinates().getX(), 0.0);
        }
        return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
    }

    static GraphicsPrintShot<TasplaqVariant> printShot(final TasplaqVariant variant, final DataPanel<?> panel) {
        return new TasplaqGraphicsPrintShot(variant, panel, MainFrame.getMainFrame().getGraphicalPanel()
                .getFoxtaObjectVisibilities(), MainFrame.getMainFrame().getGraphicalPanel().getViewType());
    }

    /**
     * @return the material zones and the plate, then the given objects, all visible
     */
    static Sequence<FoxtaObjectVisibility> visibilities(final TasplaqVariant variant,
            final AbstractFoxtaObject... drawn) {
        final List2<FoxtaObjectVisibility> list = new SmartList<>();
        list.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
        list.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), true));
        for (final AbstractFoxtaObject o : drawn) {
            list.add(new DefaultFoxtaObjectVisibility(o, true));
        }
        return list;
    }
}
