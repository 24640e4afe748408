package evrilio.foxta.business.foxtaobject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.List;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.business.SelectableContainer;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * The piles of a Groupie variant, coloured by family, with their numbers; selected piles are outlined in red.
 * A top view shows their sections (circles to scale), a front view their shafts, from the head (level 0) down
 * their length.
 */
public class PilesGroup extends AbstractFoxtaObject implements SelectableContainer {
  private static final Color[] FAMILY_COLORS = { Color.GRAY, Color.BLUE, new Color(0, 150, 0), Color.ORANGE, Color.MAGENTA };
  private final List<Pile> piles;
  private int[] selectedIndices = new int[0];

  /** @param piles the pile list of the variant (read live) */
  public PilesGroup(List<Pile> piles) {
    super(Resource.getLabel("groupe_pieux"));
    this.piles = piles;
  }

  /** @return the world rectangle a pile takes in a view */
  private static Rectangle2D getFrame(Pile pile, ViewType viewType) {
    double r = pile.getDiameter() / 2;
    if (!viewType.isFrontView())
      return new Rectangle2D.Double(pile.getX() - r, pile.getY() - r, 2 * r, 2 * r);
    double h = viewType == ViewType.GLOBAL_Y_FRONT_REAL_VIEW ? pile.getY() : pile.getX();
    return new Rectangle2D.Double(h - r, -pile.getLength(), 2 * r, pile.getLength());
  }

  @Override
  public void paint(Graphics2D g, O3DReference ref, PaintInfo info) {
    List<Point2D> labels = new ArrayList<>();
    for (int i = 0; i < piles.size(); i++) {
      Pile pile = piles.get(i);
      Rectangle2D f = getFrame(pile, info.getViewType());
      Point2D a = info.toScreen(f.getMinX(), f.getMaxY());
      RectangularShape shape = info.getViewType().isFrontView() ? new Rectangle2D.Double() : new Ellipse2D.Double();
      shape.setFrameFromDiagonal(a, info.toScreen(f.getMaxX(), f.getMinY()));
      Color color = FAMILY_COLORS[pile.getFamily().ordinal() % FAMILY_COLORS.length];
      boolean selected = Tools.contains(selectedIndices, i);
      g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), selected ? 160 : 40));
      g.fill(shape);
      g.setColor(selected ? Color.RED : color);
      g.setStroke(new BasicStroke(selected ? 3 : 1));
      g.draw(shape);
      g.setColor(Color.BLACK);
      // numéros des pieux superposés (vue de face) les uns sous les autres
      Point2D label = new Point2D.Double(shape.getMaxX() + 2, shape.getMinY());
      for (int k = 0; k < labels.size(); k++)
        if (labels.get(k).distance(label) < g.getFontMetrics().getHeight()) {
          label.setLocation(label.getX(), label.getY() + g.getFontMetrics().getHeight());
          k = -1;
        }
      labels.add(label);
      g.drawString(Integer.toString(i + 1), (float) label.getX(), (float) label.getY());
    }
  }

  /** @return the extent of the piles in the view, null without piles */
  @Override
  public GraphicalBounds getBounds(ViewType viewType) {
    DefaultGraphicalBounds bounds = null;
    for (Pile pile : piles) {
      DefaultGraphicalBounds b = new DefaultGraphicalBounds(getFrame(pile, viewType));
      if (bounds == null)
        bounds = b;
      else
        bounds.setAsUnionWith(b);
    }
    return bounds;
  }

  @Override
  public void setSelectedIndices(int[] indices) {
    selectedIndices = indices;
  }

  @Override
  public int[] getSelectedIndices() {
    return selectedIndices;
  }
}
