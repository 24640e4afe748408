package evrilio.foxta.business.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.util.Pair;

import org.junit.jupiter.api.Test;

import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Polyline;
import evrilio.foxta.business.entity.role.ExternalLoad;

/**
 * The kinds the entity export makes one table of: (role class, geometry class), then entity class.
 */
class EntityFilterTest {

	private static final class Marker extends Entity {
		Marker(Geometry geometry) {
			super("F", null, geometry);
		}
	}

	@Test
	void entitiesAreGroupedByRoleGeometryAndEntityClass() {
		Polyline line = new Polyline(new double[] {0, 1}, new double[] {0, 0});
		Geometry point = new Geometry() {
		};
		Entity a = new Entity("A", new ExternalLoad(10, 0), line);
		Entity b = new Entity("B", new ExternalLoad(20, 0), line, line);
		Entity mixed = new Entity("C", new ExternalLoad(30, 0), line, point);
		Entity bare = new Entity("D", null);
		Entity plain = new Entity("E", null, line);
		Marker marker = new Marker(line);

		Map<Pair<Class<?>, Class<?>>, Map<Class<?>, Set<Entity>>> kinds =
				new EntityFilter(List.of(a, b, mixed, bare, plain, marker)).getMappedEntities();

		assertEquals(4, kinds.size());
		assertEquals(Map.of(Entity.class, Set.of(a, b)), kinds.get(new Pair<>(ExternalLoad.class, Polyline.class)));
		// geometries of several classes: no geometry class
		assertEquals(Map.of(Entity.class, Set.of(mixed)), kinds.get(new Pair<>(ExternalLoad.class, null)));
		assertEquals(Map.of(Entity.class, Set.of(bare)), kinds.get(new Pair<>(null, null)));
		// same role and geometry, two entity classes
		assertEquals(Map.of(Entity.class, Set.of(plain), Marker.class, Set.of(marker)), kinds.get(new Pair<>(null, Polyline.class)));
	}
}
