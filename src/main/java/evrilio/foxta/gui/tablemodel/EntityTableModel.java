/*
 * Shows a table of entities. Column 0 is the entity name and the last column is its geometries
 * joined by spaces. The columns between come from the role's zero-argument methods whose names end
 * in "Property" and that return an ObservableValue. These methods are found once, by reflection on
 * the first entity's role class, and sorted by name. They serve both for the column labels and for
 * reading each cell.
 */
package evrilio.foxta.gui.tablemodel;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Collectors;

import javafx.beans.value.ObservableValue;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.entity.Entity;

/**
 * A read-only table of entities of one kind: name, each property of the role
 * ({@code xxxProperty()} methods of the first entity's role), geometries.
 */
public class EntityTableModel extends DirectTableModel {

	private final List2<Entity> entities;
	private final Method[] properties;

	public EntityTableModel(Collection<Entity> entities) {
		this(new SmartList<>(entities), roleProperties(entities));
	}

	private EntityTableModel(List2<Entity> entities, Method[] properties) {
		super(columnNames(properties), columnNames(properties));
		this.entities = entities;
		this.properties = properties;
	}

	private static Method[] roleProperties(Collection<Entity> entities) {
		// With no entities, or a first entity without a role, the table has only the name and
		// geometry columns.
		Object role = entities.isEmpty() ? null : entities.iterator().next().getRole();
		if (role == null) {
			return new Method[0];
		}
		return Arrays.stream(role.getClass().getMethods())
				.filter(m -> m.getParameterCount() == 0 && m.getName().endsWith("Property")
						&& ObservableValue.class.isAssignableFrom(m.getReturnType()))
				.sorted(Comparator.comparing(Method::getName)).toArray(Method[]::new);
	}

	private static String[] columnNames(Method[] properties) {
		String[] names = new String[properties.length + 2];
		names[0] = Resource.getLabel("entite_nom");
		for (int i = 0; i < properties.length; i++) {
			String name = properties[i].getName();
			// The label key drops the "Property" suffix: a method named pressureProperty gives the
			// key entite_pressure.
			names[i + 1] = Resource.getLabel("entite_" + name.substring(0, name.length() - "Property".length()));
		}
		names[names.length - 1] = Resource.getLabel("entite_geometrie");
		return names;
	}

	@Override
	public int getRowCount() {
		return entities.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		Entity entity = entities.get(row);
		if (column == 0) {
			return entity.getName();
		}
		if (column == getColumnCount() - 1) {
			return entity.getGeometries().stream().map(Object::toString).collect(Collectors.joining(" "));
		}
		try {
			// Column c reads properties[c - 1] on this row's role. The methods come from the first
			// entity's role class, so a role of another class makes invoke throw
			// IllegalArgumentException, and the cell shows null.
			return ((ObservableValue<?>) properties[column - 1].invoke(entity.getRole())).getValue();
		} catch (ReflectiveOperationException | IllegalArgumentException e) {
			return null;
		}
	}
}
