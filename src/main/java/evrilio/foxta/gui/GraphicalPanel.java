/*
 * Shows the input panel's current data tab as a 2D drawing, with a view combo and a print-shot
 * button above the canvas and the tab's configuration panel, if any, on the east side. updateAll
 * reads the tab and its view types. Both updateAll and the combo's listener clear the mouse state
 * and swap the configuration panel. The canvas paints through the static paintView, which fits the
 * objects' bounds into the pixels with equal scales and records the world-to-screen transform in a
 * PaintInfo. hover later inverts that transform to turn mouse positions into local coordinates for
 * the tab's tooltip.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import evrilio.common.Common;
import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.AbstractFoxtaObject;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo.VerticalCoordinateSystemType;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;

/**
 * Draws the current data tab in 2D: view chosen in a combo, axes, local frame, the visible objects (each draws
 * itself), their legend, the tab's hover information as tooltip and its configuration panel on the right.
 * The 3D view is drawn as the global top view.
 */
public class GraphicalPanel extends JPanel {

    /**
     * Left margin in pixels, wider than the others because the vertical tick labels are drawn
     * right-aligned to its left, at x0 - 6.
     */
    private static final int LEFT = 60;

    /**
     * Bottom margin in pixels; it holds the horizontal tick labels at y0 + 6 and the axis name at
     * y0 + 22.
     */
    private static final int BOTTOM = 40;

    /**
     * Margin in pixels on the top and right sides; the legend also starts from it.
     */
    private static final int MARGIN = 20;

    /**
     * Tick labels with at most three decimals, e.g. 3.0 prints as 3 and 0.1234 as 0.123, with the
     * decimal separator of the default locale.
     */
    private static final DecimalFormat TICK_FORMAT = new DecimalFormat("0.###");

    /**
     * Starts empty; updateAll fills it with the view types of the current tab.
     */
    private final GUIFactory.PJComboBox<ViewType> viewTypeCombo = GUIFactory.createComboBox(new ViewType[0]);

    /**
     * Drawing surface: it fills itself white, then draws the view through paintView and keeps the
     * returned PaintInfo so that hover can map the mouse back to coordinates.
     */
    private final JComponent canvas = new JComponent() {
        @Override
        protected void paintComponent(final Graphics g) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
            // With no tab or no selected view, only the white background is drawn and
            // lastPaintInfo becomes null, so hover then does nothing.
            lastPaintInfo = dataPanel == null || getViewType() == null ? null
                    : paintView((Graphics2D) g, getWidth(), getHeight(), dataPanel, getViewType(),
                            getFoxtaObjectVisibilities(), MainFrame.getMainFrame().getInputPanel().getCurrentVariant());
        }
    };

    /** tab drawn, null if the current tab draws nothing */
    private DataPanel<?> dataPanel;

    /**
     * Panel currently in the EAST slot, compared by identity so that an unchanged panel is not
     * removed and added again.
     */
    private JPanel configurationPanel;

    /** how the canvas was last drawn (for the mouse) */
    private PaintInfo lastPaintInfo;

    /**
     * True while updateAll refills the combo, so that the combo's action listener ignores the
     * selections made along the way.
     */
    private boolean updating;

    public GraphicalPanel() {
        super(new BorderLayout());
        // Adds the tab's print shot to the main frame's print-shot manager; nothing happens when
        // there is no tab or the tab gives no print shot.
        final JButton printShotButton = GUIFactory.createButton(null, Images.PRINT_SHOT.getIcon(16),
                "ajouter_graphique_rapport", GUIConstants.DIM_30_30);
        printShotButton.addActionListener(e -> {
            final GraphicsPrintShot<?> printShot = dataPanel == null ? null : dataPanel.getGraphicsPrintShot();
            if (printShot != null) {
                MainFrame.getMainFrame().getPrintShotManager().add(printShot);
            }
        });
        // A view chosen by the user drops the old hover state and fetches the configuration panel
        // of the new view.
        viewTypeCombo.addActionListener(e -> {
            if (!updating) {
                clearTemporaryObjects();
                updateConfigurationPanel();
            }
        });
        final JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(viewTypeCombo);
        north.add(printShotButton);
        add(north, BorderLayout.NORTH);
        add(canvas, BorderLayout.CENTER);
        // One adapter serves both motion and exit events: moving updates the tooltip, and leaving
        // the canvas clears it.
        final MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseMoved(final MouseEvent e) {
                hover(e.getPoint());
            }

            @Override
            public void mouseExited(final MouseEvent e) {
                canvas.setToolTipText(null);
            }
        };
        canvas.addMouseMotionListener(mouse);
        canvas.addMouseListener(mouse);
    }

    /**
     * Reads the current data tab again (view types, configuration panel) and redraws.
     */
    public void updateAll() {
        // The previous view is read before the combo is refilled, so it can be kept when the same
        // tab comes back.
        final DataPanel<?> newPanel = MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel();
        final ViewType oldViewType = getViewType();
        updating = true;
        if (newPanel == null) {
            viewTypeCombo.setNewValues(new ViewType[0]);
        } else {
            final List2<ViewType> viewTypes = new SmartList<>(newPanel.getViewTypes());
            viewTypeCombo.setNewValues(viewTypes.toArray(new ViewType[viewTypes.size()]));
            // The previous view stays selected only when the tab is the same object as before and
            // still offers that view. Switching to another tab therefore always selects that tab's
            // default view.
            viewTypeCombo.setSelectedItem(newPanel == dataPanel && viewTypes.contains(oldViewType) ? oldViewType
                    : newPanel.getDefaultViewType());
        }
        updating = false;
        // dataPanel is assigned after the combo is settled and before updateConfigurationPanel,
        // which reads it.
        dataPanel = newPanel;
        clearTemporaryObjects();
        updateConfigurationPanel();
    }

    /**
     * Forgets the mouse state (hover tooltip, last drawing) and redraws.
     */
    public void clearTemporaryObjects() {
        // Without lastPaintInfo, hover ignores the mouse until the next paint records a new
        // drawing.
        lastPaintInfo = null;
        canvas.setToolTipText(null);
        canvas.repaint();
    }

    /**
     * @return the view shown, or null when the tab draws nothing
     */
    public ViewType getViewType() {
        return (ViewType) viewTypeCombo.getSelectedItem();
    }

    /**
     * @return the objects the current tab shows in the current view, as they are now
     */
    public VisibilityProvider getFoxtaObjectVisibilities() {
        // Identity-based set, so objects are matched by reference and not by equals.
        final Set<AbstractFoxtaObject> visible = Collections.newSetFromMap(new IdentityHashMap<>());
        if (dataPanel != null && getViewType() != null) {
            for (final FoxtaObjectVisibility visibility : dataPanel.getFoxtaObjectVisibilities(getViewType())) {
                if (visibility.isVisible()) {
                    visible.add(visibility.getFoxtaObject());
                }
            }
        }
        // The set is built at call time, so later visibility changes are seen only by a new call.
        return visible::contains;
    }

    private void updateConfigurationPanel() {
        final JPanel newPanel = dataPanel == null || getViewType() == null ? null
                : dataPanel.getConfigurationPanel(getViewType());
        // The swap, revalidate and repaint run only when the tab returns a different panel
        // instance, or none.
        if (newPanel != configurationPanel) {
            if (configurationPanel != null) {
                remove(configurationPanel);
            }
            if (newPanel != null) {
                add(newPanel, BorderLayout.EAST);
            }
            configurationPanel = newPanel;
            revalidate();
            repaint();
        }
    }

    /** Shows the tab's information on the point under the mouse. */
    private void hover(final Point screenPoint) {
        // Nothing has been drawn since the last clear, so there is no transform to invert.
        if (lastPaintInfo == null) {
            return;
        }
        try {
            // Screen to world uses the inverse of the transform that paintView stored; world to
            // the plate's local frame uses the inverse of getLocalToWorld for the drawn view.
            final Point2D world = lastPaintInfo.getWorldToScreen().inverseTransform(screenPoint, null);
            final Point2D local = getLocalToWorld(dataPanel.getLocalTransformSpecification(getViewType()),
                    lastPaintInfo.getViewType()).inverseTransform(world, null);
            // In front views the drawn ordinate is the real value divided by the ratio (see
            // paintAxes), so it is multiplied back here; e.g. with ratio 2, a drawn y of 3 becomes
            // 6.
            if (lastPaintInfo.getViewType().isFrontView()) {
                local.setLocation(local.getX(), local.getY() * lastPaintInfo.getXYRatio());
            }
            // The tab receives both the screen point and the local point; a null answer removes
            // the tooltip.
            final MouseHoverInfo info = dataPanel.getMouseHoverInfo(screenPoint, local, getViewType());
            canvas.setToolTipText(info == null ? null : info.getText());
        } catch (final NoninvertibleTransformException e) {
            // A transform that cannot be inverted only removes the tooltip.
            canvas.setToolTipText(null);
        }
    }

    /**
     * @return local (plate) to world transform: rotation then translation in a global top view, the X
     *         translation in a front view, none in a local view
     */
    private static AffineTransform getLocalToWorld(final LocalTransformSpecification spec, final ViewType drawn) {
        // Local views are already drawn in plate coordinates, so the identity is returned, which
        // also makes paintLocalFrame draw nothing.
        if (drawn.isLocal()) {
            return new AffineTransform();
        }
        if (drawn.isFrontView()) {
            // Front views only shift along X; the plate's Y offset and orientation are not
            // applied.
            return AffineTransform.getTranslateInstance(spec.getX(), 0);
        }
        // The rotation applies first and the translation second: a local point is turned by the
        // orientation, in degrees, about the local origin, then moved to (X, Y). E.g. orientation
        // 90 sends local (1, 0) to world (X, Y + 1).
        final AffineTransform t = AffineTransform.getTranslateInstance(spec.getX(), spec.getY());
        t.rotate(Math.toRadians(spec.getOrientation()));
        return t;
    }

    /**
     * Draws a view of a data tab on a filled background of width x height pixels (shared by the panel and the
     * print shots), with the objects the visibilities allow.
     * 
     * @return how the view was drawn
     */
    public static PaintInfo paintView(final Graphics2D g, final int width, final int height,
            final DataPanel<?> panel, final ViewType viewType, final VisibilityProvider visibilities,
            final Variant<?> variant) {
        // The 3D view has no 2D drawing of its own. Objects are bounded and painted as in the
        // global top real view, while the tab is still queried with the 3D view type.
        final ViewType drawn = viewType == ViewType._3D_VIEW ? ViewType.GLOBAL_TOP_REAL_VIEW : viewType;
        final CoordinateSystemInfo csi = panel.getCoordinateSystemInfo(viewType, visibilities);
        // A ratio of zero or below is replaced by 1, so ordinates are never scaled by a zero or
        // negative factor.
        final double ratio = csi.getXYRatio() > 0 ? csi.getXYRatio() : 1.0;
        // Only objects that exist and that the given provider allows are kept, in the tab's order,
        // which is also the painting and legend order.
        final List2<AbstractFoxtaObject> objects = new SmartList<>();
        for (final FoxtaObjectVisibility visibility : panel.getFoxtaObjectVisibilities(viewType)) {
            if (visibility.getFoxtaObject() != null && visibilities.isFoxtaObjectVisible(visibility.getFoxtaObject())) {
                objects.add(visibility.getFoxtaObject());
            }
        }
        // bornes : celles de l'onglet, etendues a celles des objets
        GraphicalBounds bounds = union(null, csi.getGraphicalBounds());
        // Each object's bounds in the drawn view extend the copy of the tab's bounds; a null bound
        // leaves it unchanged.
        for (final AbstractFoxtaObject object : objects) {
            bounds = union(bounds, object.getBounds(drawn));
        }
        // With neither tab nor object bounds, a single point at the origin is framed.
        if (bounds == null) {
            bounds = new DefaultGraphicalBounds(0, 0, 0, 0);
        }
        // The padding is 5% of the larger side, or 5 units around a single point. E.g. bounds
        // 0..100 by 0..40 give size 100 and pad 5, so the framed box runs from -5 to 105 by -5 to
        // 45, with bw = 110 and bh = 50.
        final double size = Math.max(bounds.getMaxX() - bounds.getMinX(), bounds.getMaxY() - bounds.getMinY());
        final double pad = size == 0 ? 5 : 0.05 * size;
        final double minX = bounds.getMinX() - pad;
        final double minY = bounds.getMinY() - pad;
        final double bw = bounds.getMaxX() + pad - minX;
        final double bh = bounds.getMaxY() + pad - minY;

        // monde -> ecran, meme echelle sur les deux axes
        final double aw = Math.max(1, width - LEFT - MARGIN);
        // The plot area left after the margins is at least 1 pixel each way, so the scale stays
        // finite and positive.
        final double ah = Math.max(1, height - BOTTOM - MARGIN);
        // The smaller ratio gives one scale for both axes, so the whole box fits and is centred
        // along the other axis; e.g. aw = 1000, ah = 500, bw = 110, bh = 50 give scale min(9.09,
        // 10) = 9.09.
        final double scale = Math.min(aw / bw, ah / bh);
        // ox centres the scaled width in the area and shifts it so that minX lands on the left
        // edge of the centred box.
        final double ox = LEFT + (aw - bw * scale) / 2 - minX * scale;
        final boolean up = csi.getVerticalCoordinateSystemType() == VerticalCoordinateSystemType.INCREASING_AXIS;
        // With an upward axis the Y scale is negated and oy places minY at the bottom of the
        // centred box; otherwise Y grows downward and minY sits at its top.
        final double oy = up ? MARGIN + (ah + bh * scale) / 2 + minY * scale
                : MARGIN + (ah - bh * scale) / 2 - minY * scale;
        final AffineTransform worldToScreen = new AffineTransform(scale, 0, 0, up ? -scale : scale, ox, oy);
        // PaintInfo carries the variant, the drawn view, the ratio and the transform to the
        // objects, and to hover afterwards.
        final PaintInfo info = new PaintInfo(variant, drawn, ratio, worldToScreen);

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The grid pass runs before the objects and the axes pass after them, so graduations lie
        // under the objects while axes, ticks and labels lie over them.
        paintAxes(g, width, height, csi, info, true);
        for (final AbstractFoxtaObject object : objects) {
            // Each object paints on its own copy of the graphics, clipped to the plot area, so
            // colour, stroke or transform changes do not reach the next object. A runtime failure
            // is logged and that object is skipped.
            final Graphics2D gc = (Graphics2D) g.create();
            gc.clipRect(LEFT, MARGIN, width - LEFT - MARGIN, height - BOTTOM - MARGIN);
            try {
                object.paint(gc, null, info);
            } catch (final RuntimeException e) {
                Common.getLogger().error(e);
            } finally {
                gc.dispose();
            }
        }
        paintAxes(g, width, height, csi, info, false);
        // The local frame uses the same local-to-world transform as hover: the tab's specification
        // for the requested view, applied with the drawn view type.
        paintLocalFrame(g, csi, info, getLocalToWorld(panel.getLocalTransformSpecification(viewType), drawn));
        paintLegend(g, width, objects, info);
        return info;
    }

    /** @return a extended to b (a copy of b if a is null), or a if b is null */
    private static GraphicalBounds union(final GraphicalBounds a, final GraphicalBounds b) {
        if (b == null) {
            return a;
        }
        if (a == null) {
            return new DefaultGraphicalBounds(b.getMinX(), b.getMaxX(), b.getMinY(), b.getMaxY());
        }
        // a is changed in place; here it is always the copy that this method made on its first
        // call from paintView.
        a.setAsUnionWith(b);
        return a;
    }

    /**
     * Axes along the left and bottom sides, graduated, with their names; or only the light grid of the
     * graduations (under the objects).
     */
    private static void paintAxes(final Graphics2D g, final int width, final int height,
            final CoordinateSystemInfo csi, final PaintInfo info, final boolean grid) {
        // Corners of the plot area in pixels: (x0, y0) bottom left and (x1, y1) top right.
        final int x0 = LEFT;
        final int y0 = height - BOTTOM;
        final int x1 = width - MARGIN;
        final int y1 = MARGIN;
        Point2D a;
        Point2D b;
        try {
            // The corners are mapped back to world coordinates to find the range of values visible
            // on each axis.
            a = info.getWorldToScreen().inverseTransform(new Point2D.Double(x0, y0), null);
            b = info.getWorldToScreen().inverseTransform(new Point2D.Double(x1, y1), null);
        } catch (final NoninvertibleTransformException e) {
            return;
        }
        g.setColor(grid ? Color.LIGHT_GRAY : Color.BLACK);
        final double xStep = tickStep(b.getX() - a.getX(), x1 - x0);
        // Starting from ceil(a / step) puts the first tick at or to the right of the left edge;
        // computing each value as index x step avoids adding up rounding errors.
        for (long i = (long) Math.ceil(a.getX() / xStep); i * xStep <= b.getX(); i++) {
            final double sx = info.toScreen(i * xStep, 0).getX();
            if (grid) {
                g.draw(new Line2D.Double(sx, y0, sx, y1));
            } else {
                g.draw(new Line2D.Double(sx, y0, sx, y0 + 4));
                g.fill(new AbsoluteFontShape(TICK_FORMAT.format(i * xStep), sx, y0 + 6,
                        AbstractFontShape.AnchorLocation.TOP_CENTERED, g));
            }
        }
        // graduations verticales en valeurs reelles (ordonnee x ratio)
        final double yMin = Math.min(a.getY(), b.getY()) * info.getXYRatio();
        // The two corner ordinates are sorted, because which one is smaller depends on the axis
        // direction. They are multiplied by the ratio so that ticks fall on round real values.
        final double yMax = Math.max(a.getY(), b.getY()) * info.getXYRatio();
        final double yStep = tickStep(yMax - yMin, y0 - y1);
        for (long i = (long) Math.ceil(yMin / yStep); i * yStep <= yMax; i++) {
            // Each real tick value is divided by the ratio again to find its place in drawn
            // coordinates.
            final double sy = info.toScreen(0, i * yStep / info.getXYRatio()).getY();
            if (grid) {
                g.draw(new Line2D.Double(x0, sy, x1, sy));
            } else {
                g.draw(new Line2D.Double(x0 - 4, sy, x0, sy));
                g.fill(new AbsoluteFontShape(TICK_FORMAT.format(i * yStep), x0 - 6, sy,
                        AbstractFontShape.AnchorLocation.MIDDLE_RIGHT, g));
            }
        }
        // The grid pass ends here; axis lines and names appear only in the second pass.
        if (grid) {
            return;
        }
        g.drawLine(x0, y0, x1, y0);
        g.drawLine(x0, y0, x0, y1);
        g.fill(new AbsoluteFontShape(csi.getHorizontalLabel(), (x0 + x1) / 2.0, y0 + 22,
                AbstractFontShape.AnchorLocation.TOP_CENTERED, g));
        // The vertical axis name sits above the top-left corner of the plot, 4 pixels from the
        // panel's left edge.
        g.fill(new AbsoluteFontShape(csi.getVerticalLabel(), 4, y1 - 6,
                AbstractFontShape.AnchorLocation.BOTTOM_LEFT_CENTERED, g));
    }

    /** @return a 1, 2 or 5 x 10^n step giving a tick about every 80 pixels */
    private static double tickStep(final double range, final double pixels) {
        // The spacing aims at one tick per 80 pixels, then rounds up to 1, 2 or 5 times a power of
        // ten. E.g. range 110 over 920 pixels gives raw 110 / 11.5 = 9.57, power 1 and f = 9.57,
        // hence step 10. A zero range is raised to 1e-9 so the logarithm stays finite, and fewer
        // than 80 pixels count as one tick's width.
        final double raw = Math.max(range, 1e-9) / Math.max(1, pixels / 80);
        final double power = Math.pow(10, Math.floor(Math.log10(raw)));
        final double f = raw / power;
        return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * power;
    }

    /** The local axes (primed names) at the local origin, when the local frame is not the world one. */
    private static void paintLocalFrame(final Graphics2D g, final CoordinateSystemInfo csi, final PaintInfo info,
            final AffineTransform localToWorld) {
        // An identity transform means the local frame is the world frame, as in local views or a
        // zero offset, so nothing is drawn.
        if (localToWorld.isIdentity()) {
            return;
        }
        final AffineTransform localToScreen = info.getWorldToScreen();
        // Local to screen is world to screen applied after local to world.
        localToScreen.concatenate(localToWorld);
        final Point2D o = localToScreen.transform(new Point2D.Double(0, 0), null);
        final String[] names = { csi.getHorizontalLabel() + "'", csi.getVerticalLabel() + "'" };
        g.setColor(Color.BLUE);
        for (int i = 0; i < 2; i++) {
            // i = 0 takes the local unit point (1, 0) and i = 1 takes (0, 1). Each direction is
            // scaled to a 40-pixel line whatever the drawing scale.
            final Point2D p = localToScreen.transform(new Point2D.Double(1 - i, i), null);
            final double d = p.distance(o);
            final double ex = o.getX() + 40 * (p.getX() - o.getX()) / d;
            final double ey = o.getY() + 40 * (p.getY() - o.getY()) / d;
            g.draw(new Line2D.Double(o.getX(), o.getY(), ex, ey));
            g.fill(new AbsoluteFontShape(names[i], ex + 2, ey, AbstractFontShape.AnchorLocation.BOTTOM_LEFT_CENTERED,
                    g));
        }
    }

    /** Thumbnail and name of the objects that have a thumbnail, top right. */
    private static void paintLegend(final Graphics2D g, final int width, final List2<AbstractFoxtaObject> objects,
            final PaintInfo info) {
        // Legend rows start just under the top margin and move down 20 pixels for each object that
        // has a thumbnail.
        int y = MARGIN + 4;
        g.setColor(Color.BLACK);
        for (final AbstractFoxtaObject object : objects) {
            final Image thumbnail = object.getThumbnail(info);
            if (thumbnail != null) {
                final String name = object.getNameProvider(info).getLabel();
                // Right-aligned: the 16-pixel thumbnail and a 4-pixel gap come before the name,
                // which ends 4 pixels inside the right margin.
                final int x = width - MARGIN - 24 - g.getFontMetrics().stringWidth(name);
                g.drawImage(thumbnail, x, y, 16, 16, null);
                g.fill(new AbsoluteFontShape(name, x + 20, y + 13, AbstractFontShape.AnchorLocation.BOTTOM_LEFT_CENTERED,
                        g));
                y += 20;
            }
        }
    }
}
