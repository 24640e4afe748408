/*
 * Checks the entity export of the table export wizard. Three entities, one without a role and two
 * with an ExternalLoad, go through the wizard into a temporary .xls file that is read back with
 * jxl. The wizard is created on the EDT with invokeLater and awaited. The test then fills its
 * first enabled text field with the path, clicks the export button, and waits for an option pane
 * before reading the file. The finally block disposes the wizard and any showing window holding an
 * option pane, then deletes the file. A separate test maps an entity whose geometries are of two
 * classes.
 */
package evrilio.foxta.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import javafx.util.Pair;

import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.TestSupport;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.EntityFilter;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Polyline;
import evrilio.foxta.business.entity.role.ExternalLoad;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * The entity form of the export wizard: one table per entity kind, side by side on the sheet; an entity whose
 * geometries are of several classes is of no geometry kind.
 */
class EntityExportTest {

	@Test
	void entitiesAreExportedAsOneTablePerKind() throws Exception {
		TestSupport.openMainFrame(TestSupport.copyExample("Tasplaq exemple", false));
		SmartList<Entity> entities = new SmartList<>();
		// Repère has one point (1, 2) and no role; the two loads each carry a two-point polyline.
		entities.add(new Entity("Repère", null, new Polyline(new double[] {1}, new double[] {2})));
		entities.add(new Entity("Remblai", new ExternalLoad(10, 0), new Polyline(new double[] {0, 0}, new double[] {-20, -5})));
		entities.add(new Entity("Silo", new ExternalLoad(40, -1), new Polyline(new double[] {0, 0}, new double[] {15, 25})));
		File xls = File.createTempFile("entites", ".xls");
		try {
			SwingUtilities.invokeLater(() -> new TableExportWizard("entites", false, "Entités", null, entities));
			// The fields are touched only once the wizard is showing.
			TableExportWizard wizard = TableExportWizardTest.await(() -> TableExportWizardTest.showing(TableExportWizard.class));
			TestSupport.onEdt(() -> {
				// The first enabled text field takes the file path.
				TableExportWizardTest.find(wizard, JTextField.class).stream().filter(JTextField::isEnabled).findFirst().get().setText(xls.getPath());
				TableExportWizardTest.find(wizard, JButton.class).stream()
						.filter(b -> b.getText().equals(Resource.getLabel("exporter"))).findFirst().get().doClick();
				return null;
			});
			// The sheet is read only after an option pane shows.
			TableExportWizardTest.await(() -> TableExportWizardTest.showing(JOptionPane.class));

			Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
			assertEquals("Entités", sheet.getName());
			// the loads (name, density, level, geometry), a blank column, then the entity without role
			String name = Resource.getLabel("entite_nom");
			// jxl's getCell takes column then row. Row 8 holds the headers of both tables: the
			// loads from column 0 and the entity without role from column 5.
			assertEquals(name, sheet.getCell(0, 8).getContents());
			assertEquals(name, sheet.getCell(5, 8).getContents());
			assertEquals("Remblai", sheet.getCell(0, 9).getContents());
			assertEquals("Silo", sheet.getCell(0, 10).getContents());
			// Column 1 is the load's number column; Silo's is 40.
			assertEquals(40, ((NumberCell) sheet.getCell(1, 10)).getValue(), 1e-9);
			// The geometry cell lists each point as (x;y), the points separated by a space.
			assertEquals("(0.0;15.0) (0.0;25.0)", sheet.getCell(3, 10).getContents());
			assertEquals("Repère", sheet.getCell(5, 9).getContents());
			// The no-role table has a single entity, so its second data row is empty.
			assertEquals("", sheet.getCell(5, 10).getContents());
			assertEquals(Resource.getLabel("entite_geometrie"), sheet.getCell(6, 8).getContents());
		} finally {
			// Cleanup runs even when an assertion fails, so no wizard or option pane is left
			// showing for later tests.
			TestSupport.onEdt(() -> {
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && (window instanceof TableExportWizard
							|| !TableExportWizardTest.find(window, JOptionPane.class).isEmpty())) {
						window.dispose();
					}
				}
				return null;
			});
			xls.delete();
		}
	}

	@Test
	void geometriesOfSeveralClassesGiveNoGeometryClass() {
		// The anonymous Geometry is a different class from Polyline, so this entity mixes two
		// geometry classes.
		Entity mixed = new Entity("C", new ExternalLoad(30, 0), new Polyline(new double[] {0}, new double[] {0}), new Geometry() {
		});
		// Keys pair the role class with the geometry class. With mixed geometries the geometry
		// class is null, and the inner map files the entity under Entity.class.
		assertEquals(Map.of(new Pair<>(ExternalLoad.class, null), Map.of(Entity.class, Set.of(mixed))),
				new EntityFilter(List.of(mixed)).getMappedEntities());
	}
}
