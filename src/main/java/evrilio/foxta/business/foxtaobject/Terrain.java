package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * The soil: a reference level (m) and the soil layers below it, from top to bottom.
 */
public class Terrain extends AbstractFoxtaObject {

    /**
     * A soil layer: thickness (m), Young modulus (MPa), Poisson ratio.
     */
    public static class SoilLayer {
        private double thickness;
        private double modulus;
        private double poisson;

        public SoilLayer(final double thickness, final double modulus, final double poisson) {
            this.thickness = thickness;
            this.modulus = modulus;
            this.poisson = poisson;
        }

        public double getThickness() {
            return thickness;
        }

        public void setThickness(final double v) {
            thickness = v;
        }

        public double getModulus() {
            return modulus;
        }

        public void setModulus(final double v) {
            modulus = v;
        }

        public double getPoisson() {
            return poisson;
        }

        public void setPoisson(final double v) {
            poisson = v;
        }
    }

    private double referenceCotation;

    private final List2<SoilLayer> soilLayers = new SmartList<>();

    public Terrain() {
        super("Terrain");
    }

    public double getReferenceCotation() {
        return referenceCotation;
    }

    public void setReferenceCotation(final double v) {
        referenceCotation = v;
    }

    /**
     * @return the soil layers (the live list), from top to bottom
     */
    public List2<SoilLayer> getSoilLayers() {
        return soilLayers;
    }

    /**
     * @return an element "terrain" (attribute coteReference) with one child "couche" (epaisseur, module, poisson) per
     *         layer
     */
    public SmartElement toXML() {
        final SmartElement e = new DefaultSmartElement("terrain");
        e.setAttribute2("coteReference", referenceCotation);
        for (final SoilLayer layer : soilLayers) {
            final SmartElement c = new DefaultSmartElement("couche");
            c.setAttribute2("epaisseur", layer.thickness);
            c.setAttribute2("module", layer.modulus);
            c.setAttribute2("poisson", layer.poisson);
            e.addContent2(c);
        }
        return e;
    }

    /**
     * Reads an element written by {@link #toXML()} (a null element gives an empty terrain).
     */
    public static Terrain fromXML(final SmartElement e) {
        final Terrain t = new Terrain();
        if (e != null) {
            t.referenceCotation = ZoneValue.num(e, "coteReference");
            for (final SmartElement c : e.getChildren2("couche")) {
                t.soilLayers.add(new SoilLayer(ZoneValue.num(c, "epaisseur"), ZoneValue.num(c, "module"),
                        ZoneValue.num(c, "poisson")));
            }
        }
        return t;
    }

    /**
     * Draws the layers as horizontal bands in a front view (nothing in a top view).
     */
    @Override
    public void paint(final Graphics2D g, final O3DReference ref, final PaintInfo info) {
        if (!info.getViewType().isFrontView()) {
            return;
        }
        final Rectangle clip = g.getClipBounds() != null ? g.getClipBounds() : new Rectangle(0, 0, 4000, 4000);
        final double ratio = info.getXYRatio() > 0 ? info.getXYRatio() : 1.0;
        double level = referenceCotation;
        int i = 0;
        for (final SoilLayer layer : soilLayers) {
            final Point2D top = info.toScreen(0, level / ratio);
            level -= layer.thickness;
            final Point2D bottom = info.toScreen(0, level / ratio);
            g.setColor(i++ % 2 == 0 ? new Color(222, 200, 160) : new Color(200, 175, 130));
            g.fillRect(clip.x, (int) Math.min(top.getY(), bottom.getY()), clip.width,
                    (int) Math.abs(bottom.getY() - top.getY()) + 1);
        }
        final Point2D ground = info.toScreen(0, referenceCotation / ratio);
        g.setColor(new Color(120, 80, 30));
        g.draw(new Line2D.Double(clip.x, ground.getY(), clip.x + clip.width, ground.getY()));
    }
}
