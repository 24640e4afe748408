package evrilio.foxta.gui.print.block;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.AbsoluteFontShape;
import evrilio.foxta.gui.AbstractFontShape;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.print.PrintConstants;

/**
 * Prints a DirectTableModel as a grid with an optional underlined title. Cell values are copied
 * when the block is built, and the model is never read again.
 */
public class TableBlock extends AbstractBlock {
	
    private final boolean withTitle;

    /**
	 * Le tableau contenant l'intégralité des données sous la forme d'objets, y compris les
	 * en-têtes de colonnes
	 */
	private final Object[][] _tab;

	/**
	 * Liste des sous-tableaux à dessiner
	 */
	private final List2<Object[][]> _listeTabs;

	/**
	 * Tableau contenant les largeurs des colonnes, dans l'ordre d'apparition. Cela est calculé
	 * une fois pour toutes, au premier dessin.
	 */
	private int[] _largeurColonnes;

	/**
	 * Largeur totale de la grille (assimilable à la largeur d'un sous-tableau)
	 */
	private int _largeurTotale;
	
	private static final int ROW_HEIGHT = 15;

	/**
	 * Le décalage du bloc par rapport au début du cadre
	 */
	private static final int _DECALAGE_GAUCHE_TABLEAU = 5;
	

	private String additionalRank;
	

	public TableBlock(final String name, final DirectTableModel model) {
	    this(name, model, new NullHeaderReplacer());
	}
	
	
	public TableBlock(final String name, final DirectTableModel model,
			HeaderReplacer h, boolean withTitle) {

		super(name);
		
		this.withTitle = withTitle;

		// Row 0 holds the column headers, so model row i is stored at row i + 1.
		_tab = new Object[model.getRowCount() + 1][];

		final String[] titre = new String[model.getColumnCount()];

		for (int i = 0; i < titre.length; i++) {
		    String candidateName = h.getReplacementStringFor(model.getColumnName(i));
		    String breakLine = "<br/>";
		    if (candidateName != null && candidateName.contains(breakLine)) {
		        String htmlBegin = "<center>";
		        // For a header with a line break, only the text between "<center>" and the first
		        // "<br/>" is kept, so the header prints on one line.
		        candidateName = "<html>" + candidateName.substring(candidateName.indexOf(htmlBegin) + htmlBegin.length(), candidateName.indexOf(breakLine)) + "</html>";
		    }
		    // A null replacement falls back to the model's own column name.
		    titre[i] = candidateName == null ? Tools.convertToPretty(model.getColumnName(i)) : Tools.convertToPretty(candidateName);
		}

		_tab[0] = titre;

		for (int i = 1; i < _tab.length; i++) {
			_tab[i] = new Object[model.getColumnCount()];

			for (int j = 0; j < _tab[i].length; j++) {
				_tab[i][j] = model.getValueAt(i - 1, j);

				// After this conversion every cell is either a String or a Color. The width and
				// drawing code only handles those two types. Doubles go through the column
				// formatter, and a failed format prints "#".
				if (_tab[i][j] instanceof Integer)
					_tab[i][j] = _tab[i][j] + "";
				else
					if (_tab[i][j] instanceof Double) {
						try {
							_tab[i][j] = model.getFormatterFor(model.getColumnName(j)).valueToString(_tab[i][j]);
						} catch (Exception e) {
							_tab[i][j] = "#";
						}
					} else
                        if (_tab[i][j] == null) {
                            _tab[i][j] = "-";
                        } else {
                            if (!(_tab[i][j] instanceof Color))
						_tab[i][j] = Tools.convertToPretty(_tab[i][j] + "");
                        }
			}
		}

		_listeTabs = new SmartList<>();
		_listeTabs.add(_tab);
	}
	
	public TableBlock(final String name, final DirectTableModel model,
            HeaderReplacer h) {
	    this(name, model, h, true);
	}
	
	
	public String getAdditionalRank() {
        return additionalRank;
    }


    public void setAdditionalRank(String additionalRank) {
        this.additionalRank = additionalRank;
    }


    /**
     * Each column is as wide as its widest cell plus 4 px. Headers are measured in bold because
     * they are drawn in bold. A colour cell needs at least 50 px, so a column whose widest text is
     * 30 px becomes 54 px.
     */
    private void calculeLargeurs(Graphics2D g2d) {
		_largeurColonnes = new int[_tab[0].length];
		_largeurTotale = 0;
		int maxChaine = 0;

		for (int i = 0; i < _tab[0].length; i++) {
			for (int j = 0; j < _tab.length; j++) {
			    int tmp;

			    if (_tab[j][i] instanceof String) {
				if (j == 0) {
					g2d.setFont(PrintConstants.ARIAL_GRAS_10);
					tmp = (int) Math.ceil(Tools
							.getStringWidth((String) _tab[j][i], g2d.getFont(),
									g2d.getFontRenderContext()));
					g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
				} else
					tmp = (int) Math.ceil(Tools
							.getStringWidth((String) _tab[j][i], g2d.getFont(),
									g2d.getFontRenderContext()));

				maxChaine = maxChaine < tmp ? tmp : maxChaine;
			    } else if (_tab[j][i] instanceof Color) {
				// largeur minimale pour la case de couleur
				maxChaine = maxChaine < 50 ? 50 : maxChaine;
			    }
			}
			
			
			_largeurColonnes[i] = maxChaine + 4;
			_largeurTotale += _largeurColonnes[i];
			// Reset so that each column is measured on its own.
			maxChaine = 0;
		}
	}

	@Override
	public synchronized void dessineBloc(Graphics2D g2d) {
		// Widths are computed only once, from the first Graphics2D. Until then getWidth returns
		// only the left offset.
		if (_largeurColonnes == null)
			// le calcul des largeurs est fait au premier dessin,
			// avec le 'graphics' utilisé pour dessiner les tableaux
			calculeLargeurs(g2d);

		if (_selected) {
			g2d.setColor(GUIConstants.VERT_FOXTA);
			g2d.fillRect(_x, _y, getWidth() + 5, getHeight() + 5);
			g2d.setColor(Color.BLACK);
		}
		
		if (withTitle) {
    		g2d.setFont(PrintConstants.ARIAL_GRAS_10);
    		g2d.fill(new AbsoluteFontShape(additionalRank == null ? name : name + additionalRank,
    		        _x, _y + 10.0, AbstractFontShape.AnchorLocation.BOTTOM_LEFT_CENTERED, 
    		        g2d));
    		// The underline covers the name only, not the rank suffix.
    		g2d.drawLine(_x, _y + 12, _x
    		        + (int) Math.ceil(Tools.getStringWidth(name, g2d.getFont(),
    		                g2d.getFontRenderContext())), _y + 12);
    		g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
		}

		int originX = _x + _DECALAGE_GAUCHE_TABLEAU;
		int originY = _y + 10;

		int decalageTabX = 0;
		
		for (Object[][] tablo : _listeTabs) {

			for (int j = 0; j < tablo.length; j++) {
				// on dessine les lignes des rangées
				g2d.drawLine(originX, originY + j * ROW_HEIGHT + 10, originX
						+ _largeurTotale, originY + j * ROW_HEIGHT + 10);

				for (int i = 0; i < tablo[j].length; i++) {
					// Column separators are drawn only while processing the header row, and each
					// one spans every row. The right border is drawn after the loop.
					if (j == 0) {
						// on dessine les lignes des colonnes (une seule fois)
						g2d.drawLine(originX + decalageTabX, originY + 10,
								originX + decalageTabX, originY + tablo.length * ROW_HEIGHT
										+ 10);
					}

					if (tablo[j][i] instanceof Color) {
						// on affiche la couleur du niveau du contact en lieu et
						// place du nom du niveau (qui n'a pas été transformé en
						// couleur)
						g2d.setColor((Color) tablo[j][i]);
						// on utilise des valeurs à virgule flottante pour une
						// couleur pleine
						Shape rct = new Rectangle2D.Double(originX + decalageTabX
								+ 0.5, originY + j * ROW_HEIGHT + 10 + .5,
								_largeurColonnes[i] - 1.0, ROW_HEIGHT - .5);

						g2d.fill(rct);
						g2d.setColor(Color.BLACK);
					} else if (j == 0) {
						g2d.setFont(PrintConstants.ARIAL_GRAS_10);
						g2d.fill(
    							new AbsoluteFontShape(
    									tablo[j][i] + "",
    									originX + decalageTabX + 1,
    									originY + j * ROW_HEIGHT + 20,
    			                        AbstractFontShape.AnchorLocation.BOTTOM_LEFT_CENTERED,
    									g2d));
						g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
					} else {
						g2d.fill(
    							new AbsoluteFontShape(
    									tablo[j][i] + "",
    									originX + decalageTabX + 1,
    									originY + j * ROW_HEIGHT + 20,
                                        AbstractFontShape.AnchorLocation.BOTTOM_LEFT_CENTERED,
    									g2d));
					}

					decalageTabX += _largeurColonnes[i];
				}

				decalageTabX = 0;
			}

			// on dessine la ligne finale du tableau courant
			g2d.drawLine(originX, originY + tablo.length * ROW_HEIGHT + 10, originX
					+ _largeurTotale, originY + tablo.length * ROW_HEIGHT + 10);
			// on dessine la colonne finale du tableau
			g2d.drawLine(originX + _largeurTotale, originY + 10, originX
					+ _largeurTotale, originY + tablo.length * ROW_HEIGHT + 10);

		}
	}

	@Override
	public int getHeight() {
		// For example, a header plus 3 data rows gives 4 * 15 + 20 = 80.
		return ROW_HEIGHT * (_listeTabs.getFirst().length) + 20;
	}

	@Override
	public int getWidth() {
		return _largeurTotale * _listeTabs.size() + _DECALAGE_GAUCHE_TABLEAU;
	}
	
	
	
	/* STATIC */

	public static TableBlock[] truncateTableBlocks(String name,
			DirectTableModel model, int pageHeight) {
	    return truncateTableBlocks(name, model, pageHeight, new NullHeaderReplacer());
	}
	
	/**
	 * Découpe le modèle en tableaux d'au plus pageHeight - 1 lignes de données.
	 * 
	 * @param h remplace les en-têtes de colonnes
	 */
	public static TableBlock[] truncateTableBlocks(String name,
			DirectTableModel model, int pageHeight, HeaderReplacer h) {
		if (model == null)
			return new TableBlock[0];

		// Each block holds pageHeight - 1 data rows, one row being kept for the header. With
		// pageHeight 21 and 45 rows this gives 3 blocks of 20, 20 and 5 rows. An empty model gives
		// no blocks.
		int h_sous_tableau = pageHeight - 1;
		// soit n le nombre de lignes max d'un tableau
		// on a l'hauteur du bloc = (n+1) * ROW_HEIGHT + 20

		TableBlock blocks[] = new TableBlock[(int) Math.ceil((double) model
				.getRowCount()
				/ h_sous_tableau)];

		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = new TableBlock(name,
					new TableModelSplitter(model, h_sous_tableau * i, Math.min(
							h_sous_tableau, model.getRowCount() - h_sous_tableau
									* i)), h);
			// A block only gets a rank such as " (2/3)" when there is more than one.
			if (blocks.length > 1) {
				blocks[i].setAdditionalRank(" ("+(i+1)+"/"+blocks.length+")");
			}
		}

		return blocks;
	}
	
	
	public static Sequence<Block> truncateTableBlocksWithLegend(String name,
            DirectTableModel model, int pageHeight, HeaderReplacer h) {
        List2<Block> list = new SmartList<>();
        if (model == null)
            return list;
        
        list.add(new TextBlock(name));
        // The tooltip array needs at least one entry per column.
        String[] tooltipsLoc = model.getTooltips();
        for (int i = 0; i < model.getColumnCount(); i++) {
            list.add(new TextBlock("\t" + model.getColumnName(i), tooltipsLoc[i]));
        }
        list.add(new TextBlock("    "));
        

        int h_sous_tableau = pageHeight - 1;
        // soit n le nombre de lignes max d'un tableau
        // on a l'hauteur du bloc = (n+1) * ROW_HEIGHT + 20

        int h_sous_tableau_premier_bloc = h_sous_tableau - list.size();
        int nbTables = 1;
        // This always yields at least one table, even for an empty model. For example, 15 + 20
        // rows per table over 45 rows gives 3 tables of 15, 20 and 10 rows.
        while (h_sous_tableau_premier_bloc + (nbTables - 1) * h_sous_tableau
                < model.getRowCount())

            nbTables += 1;
        
        TableBlock blocks[] = new TableBlock[nbTables];


        for (int i = 0; i < blocks.length; i++) {
            if (i==0) {
                blocks[i] = new TableBlock(name,
                        new TableModelSplitter(model, 0, Math.min(
                                h_sous_tableau_premier_bloc, model.getRowCount())), h);
            } else {
                blocks[i] = new TableBlock(name,
                        new TableModelSplitter(model, h_sous_tableau * (i-1)
                                + h_sous_tableau_premier_bloc, Math.min(
                                h_sous_tableau, model.getRowCount()
                                        - (h_sous_tableau * (i-1) + h_sous_tableau_premier_bloc))), h);
            }
            if (blocks.length > 1) {
                blocks[i].setAdditionalRank(" ("+(i+1)+"/"+blocks.length+")");
            }
        }
        // The legend blocks come before the tables.
        list.addAll(blocks);

        return list;
    }
	
	
}
