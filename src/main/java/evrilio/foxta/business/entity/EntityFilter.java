package evrilio.foxta.business.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javafx.util.Pair;

import evrilio.foxta.business.entity.geometry.Geometry;

/**
 * Sorts entities by kind.
 */
public class EntityFilter {

	private final Collection<Entity> entities;

	public EntityFilter(Collection<Entity> entities) {
		this.entities = entities;
	}

	/**
	 * Groups the entities by (role class, geometry class), then by entity class. A part of
	 * the pair is null when the entity has no role, or no geometry or geometries of several classes.
	 */
	public Map<Pair<Class<?>, Class<?>>, Map<Class<?>, Set<Entity>>> getMappedEntities() {
		Map<Pair<Class<?>, Class<?>>, Map<Class<?>, Set<Entity>>> map = new HashMap<>();
		for (Entity entity : entities) {
			Class<?> geometryClass = null;
			for (Geometry geometry : entity.getGeometries()) {
				if (geometryClass != null && geometryClass != geometry.getClass()) {
					geometryClass = null;
					break;
				}
				geometryClass = geometry.getClass();
			}
			Class<?> roleClass = entity.getRole() == null ? null : entity.getRole().getClass();
			map.computeIfAbsent(new Pair<>(roleClass, geometryClass), k -> new HashMap<>())
					.computeIfAbsent(entity.getClass(), k -> new LinkedHashSet<>()).add(entity);
		}
		return map;
	}
}
