/*
 * Draws, for each entity, an outline of its load in a vertical section. Each geometry is
 * discretized with the current variant's settings and its horizontal extent is measured along X or
 * Y depending on the view. A bar is then drawn at the load's depth, with a height that grows with
 * its density. The paint method first makes one pass over the entities to find the largest density
 * and count the loads, then a second pass that draws. The same constructor arguments drive the
 * legend thumbnail, so the legend and the drawing share stroke colour, fill and dash style.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.geom.Path2D;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import evrilio.common.model.LabelModel;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.EntityContainer;
import evrilio.foxta.business.entity.geometry.Discretizable;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.discretized.Discretized;
import evrilio.foxta.business.entity.role.ExternalLoad;
import evrilio.foxta.business.foxtaobject.thumbnail.SurfaceThumbnail;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

public class SideLoadEntityRenderer extends AbstractFoxtaObject
{

    private final Iterable<Entity> entities;
    private final Color strokeColor;
    /**
     * Optional fill; when null the bar is only outlined.
     */
    private final Paint fillPaint;
    /**
     * Selects the half-unit dash pattern from dashedStroke, both for drawing and for the
     * thumbnail.
     */
    private final boolean dashed;

    public SideLoadEntityRenderer(String name, Iterable<Entity> entities, Color strokeColor, Paint fillPaint, boolean dashed)
    {
        super(name);
        this.entities = entities;
        this.strokeColor = strokeColor;
        this.fillPaint = fillPaint;
        this.dashed = dashed;
    }

    @Override
    public void paint(Graphics2D g, O3DReference ref, PaintInfo info)
    {
        // Scale applied to horizontal positions and to the depth; the depth is also divided by the
        // view's XY ratio, so the vertical scale follows that ratio.
        double pixelsPerKilometer = 15d;
        // Atomic holders let the lambda below update these totals; only ExternalLoad roles
        // contribute to them.
        AtomicReference<Double> maxDensity = new AtomicReference<>(0d);
        AtomicInteger count = new AtomicInteger();
        entities.forEach(entity -> 
        {
            if (entity.getRole() instanceof ExternalLoad)
            {
                maxDensity.set(Math.max(((ExternalLoad)entity.getRole()).densityProperty().get(), maxDensity.get()));
                count.getAndIncrement();
            }
        });
        // Above 500 loads the small end ticks are left out, so crowded drawings show only the
        // plain bar.
        boolean masse = count.get() > 500;
        entities.forEach(entity -> 
        {
            ExternalLoad load = (ExternalLoad)entity.getRole();
            for (Geometry geometry : entity.getGeometries())
            {
                Discretizable discGeo = (Discretizable)geometry;
                // Each geometry is discretized into nodes with the variant's settings for that
                // geometry; only the nodes' extent along one axis is used.
                Discretized discCurve = discGeo.discretize(((EntityContainer)info.getCurrentVariant()).getDiscretizationInfoFor(discGeo));
                
                g.setStroke(dashed ? dashedStroke(info) : new AdaptiveStroke(info));
                Path2D path = new Path2D.Double();
                // The bounds start inverted so that the first node sets both of them.
                double xmin = Double.MAX_VALUE;
                double xmax = -Double.MAX_VALUE;
                // The front view measures along X and every other view along Y; either way the
                // result goes into xmin and xmax.
                if (info.getViewType() == ViewType.GLOBAL_Y_FRONT_REAL_VIEW)
                {
                    for (int i = 0 ; i < discCurve.getNodeCount() ; ++i)
                    {
                        double x = discCurve.getX(i);
                        if (x < xmin)
                        {
                            xmin = x;
                        }
                        if (x > xmax)
                        {
                            xmax = x;
                        }
                    }
                }
                else
                {
                    for (int i = 0 ; i < discCurve.getNodeCount() ; ++i)
                    {
                        double y = discCurve.getY(i);
                        if (y < xmin)
                        {
                            xmin = y;
                        }
                        if (y > xmax)
                        {
                            xmax = y;
                        }
                    }
                }
                
                double pixelsPerMeterHorizontaly = info.getXYRatio();
                double maxExtrude = 50d;
                // Bar height in drawing units is a base of 4 plus up to 50 in proportion to this
                // load's density against the largest. For example, density 20 with a maximum of 40
                // gives 4 + 25 = 29, and a zero maximum leaves only the base.
                double extrude = 4d + (maxDensity.get() == 0d ? 0d : maxExtrude * load.densityProperty().get() / maxDensity.get());

                // Y is negated so a larger depth is drawn lower; the bar's base sits at the depth
                // and rises by extrude.
                path.moveTo  (xmin*pixelsPerKilometer, -load.zProperty().get()*pixelsPerKilometer/pixelsPerMeterHorizontaly                       );
                // Two 3-unit diagonal strokes from the left base corner, each followed by a move
                // back, form a small mark at the bar's left end.
                if (!masse)
                {
                    path.lineTo  (xmin*pixelsPerKilometer + 3, -load.zProperty().get()*pixelsPerKilometer/pixelsPerMeterHorizontaly - 3);
                    path.moveTo  (xmin*pixelsPerKilometer    , -load.zProperty().get()*pixelsPerKilometer/pixelsPerMeterHorizontaly       );
                    path.lineTo  (xmin*pixelsPerKilometer - 3, -load.zProperty().get()*pixelsPerKilometer/pixelsPerMeterHorizontaly - 3);
                    path.moveTo  (xmin*pixelsPerKilometer    , -load.zProperty().get()*pixelsPerKilometer/pixelsPerMeterHorizontaly       );
                }
                path.lineTo  (xmin*pixelsPerKilometer, -load.zProperty().get()*pixelsPerKilometer/pixelsPerMeterHorizontaly - extrude);
                path.lineTo  (xmax*pixelsPerKilometer, -load.zProperty().get()*pixelsPerKilometer/pixelsPerMeterHorizontaly - extrude);
                path.lineTo  (xmax*pixelsPerKilometer, -load.zProperty().get()*pixelsPerKilometer/pixelsPerMeterHorizontaly        );
                // Same mark at the right base corner.
                if (!masse)
                {
                    path.lineTo  (xmax*pixelsPerKilometer + 3, -load.zProperty().get()*pixelsPerKilometer/pixelsPerMeterHorizontaly - 3);
                    path.moveTo  (xmax*pixelsPerKilometer    , -load.zProperty().get()*pixelsPerKilometer/pixelsPerMeterHorizontaly       );
                    path.lineTo  (xmax*pixelsPerKilometer - 3, -load.zProperty().get()*pixelsPerKilometer/pixelsPerMeterHorizontaly - 3);
                }
                // closePath returns to the most recent moveTo point. With the ticks that is the
                // right base corner; without them it is the left one, which closes the bar's
                // bottom edge.
                path.closePath();
                if (fillPaint != null)
                {
                    g.setPaint(fillPaint);
                    g.fill(path);
                }
                // The outline is drawn after the fill so it stays on top.
                g.setColor(strokeColor);
                g.draw(path);
            }
        });
    }

    @Override
    public LabelModel getNameProvider(PaintInfo info)
    {
        return new SimpleNameProvider();
    }

    @Override
    public Image getThumbnail(PaintInfo info)
    {
        // The thumbnail gets the same dashed stroke when dashed, and a null stroke otherwise.
        if (dashed)
        {
            return new SurfaceThumbnail(strokeColor, fillPaint, dashedStroke(info)).render(info);
        }
        return new SurfaceThumbnail(strokeColor, fillPaint, null).render(info);
    }

    private static AdaptiveStroke dashedStroke(PaintInfo info)
    {
        // Width 1, butt caps, round joins, and a dash and gap of half a unit each, starting at
        // phase 0.
        return new AdaptiveStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1f, new float[]{.5f,.5f}, 0, info);
    }
}
