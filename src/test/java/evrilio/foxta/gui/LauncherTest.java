/*
 * Runs the launcher on the JavaFX thread, reaching its private controls by reflection and polling
 * until the licence search shows the no-licence text. Foxta.xml and net_foxta.conf are saved
 * before each test and written back after, and the locale is reset to French. The updater tests
 * build a zip whose entries target a test folder or a path outside it, then call the private
 * pseudoUpdater and check the disk. Product types are read for numeric ids with the default lists,
 * then with a conf written in the test.
 */
package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javafx.application.Platform;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Labeled;
import javafx.scene.control.TitledPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.TestSupport;
import evrilio.foxta.business.Manager;

/**
 * The launcher window in demo mode (licence search, language switch, launch), the updater of the updater, and the
 * product types the licence search reads from net_foxta.conf. Foxta.xml and net_foxta.conf of the working folder
 * are put back as they were.
 */
class LauncherTest {
	/**
	 * OUTSIDE lies one level above the working folder, where an entry starting with ../ would
	 * land.
	 */
	private static final File PREFS = new File("Foxta.xml"), NET = new File("net_foxta.conf"),
			ZIP = new File("updater_update.zip"), DIR = new File("updater_test"), OUTSIDE = new File("../updater_test.txt");
	private byte[] prefs, net;

	/**
	 * Platform.startup throws IllegalStateException if the toolkit already runs, which is ignored;
	 * setImplicitExit(false) keeps JavaFX alive after the tests close their stages.
	 */
	@BeforeAll
	static void startFx() {
		try {
			Platform.startup(() -> { });
		} catch (IllegalStateException alreadyStarted) {
		}
		Platform.setImplicitExit(false);
	}

	@BeforeEach
	void keepFiles() throws Exception {
		prefs = PREFS.exists() ? Files.readAllBytes(PREFS.toPath()) : null;
		// Unlike Foxta.xml, net_foxta.conf must exist: readAllBytes throws otherwise and the test
		// fails before it starts.
		net = Files.readAllBytes(NET.toPath());
		PREFS.delete();
	}

	@AfterEach
	void restoreFiles() throws Exception {
		Resource.initialize("Foxta", Locale.FRENCH);
		PREFS.delete();
		if (prefs != null) {
			Files.write(PREFS.toPath(), prefs);
		}
		Files.write(NET.toPath(), net);
		ZIP.delete();
		OUTSIDE.delete();
		// Children are deleted before their folders, sub/b.txt before sub, and the empty name last
		// removes DIR itself, since only an empty folder can be deleted.
		for (String f : new String[] {"sub/b.txt", "sub", "a.txt", "a.txt.bak", ""}) {
			new File(DIR, f).delete();
		}
	}

	/**
	 * Waits at most 20 seconds, so a stuck JavaFX thread fails the test with a TimeoutException
	 * instead of hanging it.
	 */
	private static <T> T fx(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<>(task);
		Platform.runLater(future);
		return future.get(20, TimeUnit.SECONDS);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Launcher launcher, String name) throws Exception {
		Field f = Launcher.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(launcher);
	}

	private static void waitForText(Labeled label, String key) throws Exception {
		// Polls every 50 ms for at most 200 tries, about 10 seconds, then asserts, so a search
		// that never ends reports the text it stopped on.
		for (int i = 0; i < 200 && !Resource.getLabel(key).equals(fx(label::getText)); i++) {
			Thread.sleep(50);
		}
		assertEquals(Resource.getLabel(key), fx(label::getText));
	}

	/** Opens the launcher as JavaFX does and waits for the end of its licence search. */
	private static Launcher openLauncher() throws Exception {
		Launcher launcher = fx(() -> {
			Launcher l = new Launcher();
			l.start(new Stage());
			return l;
		});
		waitForText(field(launcher, "licenseLabel"), "pas_de_licence");
		return launcher;
	}

	private static void click(Labeled label, int count) throws Exception {
		fx(() -> {
			// A synthetic primary-button click whose click count tells the single click from the
			// double click in the licence test.
			label.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, count,
					false, false, false, false, true, false, false, true, false, false, null));
			return null;
		});
	}

	@Test
	void licenceSearchFindsNoKeyAndDoubleClickSearchesAgain() throws Exception {
		Launcher launcher = openLauncher();
		Stage stage = field(launcher, "primaryStage");
		Labeled licence = field(launcher, "licenseLabel");
		try {
			assertEquals(700, fx(stage::getWidth));
			assertEquals(500, fx(stage::getHeight));
			assertTrue(fx(stage::getTitle).endsWith("(Démonstration) v4.1.8"), fx(stage::getTitle));
			assertNull(Launcher.getLastGoodVersionType());
			assertEquals(Resource.getLabel("lancer_demo"), fx(((Labeled) field(launcher, "launchButton"))::getText));
			assertEquals(Resource.getLabel("evaluer"), fx(((Labeled) field(launcher, "additionalButton"))::getText));

			// Blanking the label first means the no-licence text can only come back from a new
			// search.
			fx(() -> { licence.setText(""); return null; });
			click(licence, 1);
			Thread.sleep(500);
			assertEquals("", fx(licence::getText), "a single click does not search");
			click(licence, 2);
			waitForText(licence, "pas_de_licence");
		} finally {
			fx(() -> { stage.close(); return null; });
		}
	}

	@Test
	void languageButtonsRelabelAndLaunchSavesTheChoice() throws Exception {
		// The main window is opened beforehand because the test checks that launching leaves it
		// showing.
		TestSupport.openMainFrame(null);
		Launcher launcher = openLauncher();
		Stage stage = field(launcher, "primaryStage");
		fx(() -> { ((ButtonBase) field(launcher, "englishButton")).fire(); return null; });
		assertEquals(Locale.ENGLISH, Resource.getLocale());
		waitForText(field(launcher, "licenseLabel"), "pas_de_licence");
		for (String[] f : new String[][] {{"frenchButton", "langue_fr"}, {"englishButton", "langue_en"},
				{"quitButton", "quitter2"}, {"additionalButton", "evaluer"}, {"launchButton", "lancer_demo"}}) {
			assertEquals(Resource.getLabel(f[1]), fx(((Labeled) field(launcher, f[0]))::getText), f[0]);
		}
		assertEquals(Resource.getLabel("langues"), fx(((TitledPane) field(launcher, "languagePane"))::getText));
		assertTrue(fx(stage::getTitle).contains("(Demonstration)"));
		assertFalse(PREFS.exists(), "the choice is saved only at launch");

		fx(() -> { ((ButtonBase) field(launcher, "launchButton")).fire(); return null; });
		assertFalse(fx(stage::isShowing));
		assertEquals(Launcher.LANGUE_EN, new Manager().getLangue());
		assertTrue(TestSupport.onEdt(() -> MainFrame.getMainFrame().isShowing()));
	}

	private static void updateWith(String... entries) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ZIP))) {
			for (String entry : entries) {
				zip.putNextEntry(new ZipEntry(entry));
				// Entries ending in / are folders and get no bytes; every file entry holds the
				// text new.
				zip.write(entry.endsWith("/") ? new byte[0] : "new".getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		DIR.mkdir();
		Files.write(new File(DIR, "a.txt").toPath(), "old".getBytes(StandardCharsets.UTF_8));
		Method pseudoUpdater = Launcher.class.getDeclaredMethod("pseudoUpdater");
		pseudoUpdater.setAccessible(true);
		pseudoUpdater.invoke(null);
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void updaterAppliesAnUpdateInsideTheProgramFolder() throws Exception {
		updateWith("updater_test/a.txt", "updater_test/sub/", "updater_test/sub/b.txt");
		assertEquals("new", read("a.txt"));
		assertEquals("new", read("sub/b.txt"));
		assertFalse(new File(DIR, "a.txt.bak").exists(), "backups are removed");
		assertFalse(ZIP.exists(), "an applied update is deleted");
	}

	@Test
	void updaterRefusesAnEntryOutsideTheProgramFolderAndRestores() throws Exception {
		// a.txt is copied before the outside entry is refused, so this also checks that a.txt gets
		// its old content back.
		updateWith("updater_test/a.txt", "../updater_test.txt");
		assertFalse(OUTSIDE.exists());
		assertEquals("old", read("a.txt"), "files already copied are restored");
		assertFalse(new File(DIR, "a.txt.bak").exists());
		assertTrue(ZIP.exists(), "a refused update is kept");
	}

	@Test
	void productTypesComeFromNetConfIds() throws Exception {
		Manager defaults = new Manager();
		assertEquals(ProductType.COMPLETE_MONOPOST, ProductType.getProductType(59, defaults));
		assertEquals(ProductType.COMPLETE_NETWORK, ProductType.getProductType(75, defaults));
		assertEquals(ProductType.PILES_NETWORK, ProductType.getProductType(64, defaults));
		assertTrue(ProductType.PILES_NETWORK.isNetwork() && ProductType.PILES_MONOPOST.isMonopost());
		assertEquals(ProductType.EVALUATION, ProductType.getProductType(70, defaults));
		assertFalse(ProductType.isFoxtaProductId(99, defaults));

		// Lists 7 and 8 as LT monopost ids and 9 as evaluation; afterwards 60 maps to no type,
		// while 59 keeps its default type.
		Files.write(NET.toPath(), "<net ltMonopostProducts=\"7,8\" evaluationProducts=\"9\"/>".getBytes(StandardCharsets.UTF_8));
		Manager configured = new Manager();
		assertEquals(ProductType.LT_MONOPOST, ProductType.getProductType(8, configured));
		assertTrue(ProductType.getProductType(9, configured).isEvaluation());
		assertNull(ProductType.getProductType(60, configured), "a configured list replaces the default ids");
		assertEquals(ProductType.COMPLETE_MONOPOST, ProductType.getProductType(59, configured));
	}
}
