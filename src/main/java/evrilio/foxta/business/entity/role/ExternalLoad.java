package evrilio.foxta.business.entity.role;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

/**
 * Role of an entity that loads the soil from outside the foundation (e.g. a neighbouring
 * embankment): a density at a level.
 */
public class ExternalLoad {

	private final DoubleProperty density = new SimpleDoubleProperty(this, "density");
	private final DoubleProperty z = new SimpleDoubleProperty(this, "z");

	/**
	 * @param density	in kPa
	 * @param z	level, in metres
	 */
	public ExternalLoad(double density, double z) {
		this.density.set(density);
		this.z.set(z);
	}

	public DoubleProperty densityProperty() {
		return density;
	}

	public DoubleProperty zProperty() {
		return z;
	}
}
