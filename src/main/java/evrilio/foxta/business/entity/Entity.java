package evrilio.foxta.business.entity;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.entity.geometry.Geometry;

/**
 * A named business object: what it is (its role, e.g. an
 * {@link evrilio.foxta.business.entity.role.ExternalLoad}) and where it is (its geometries).
 */
public class Entity {

	private final String name;
	private final Object role;
	private final List2<Geometry> geometries = new SmartList<>();

	/**
	 * @param role	the role, or null
	 */
	public Entity(String name, Object role, Geometry... geometries) {
		this.name = name;
		this.role = role;
		this.geometries.addAll(geometries);
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the role, or null
	 */
	public Object getRole() {
		return role;
	}

	public List2<Geometry> getGeometries() {
		return geometries;
	}
}
