package evrilio.foxta.business;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The recent projects saved to Foxta.xml (in the working folder, put back as it was) and read again at the next start.
 */
class ManagerTest {
	private static final File PREFS = new File("Foxta.xml");
	private byte[] prefs;

	@BeforeEach
	void keepPrefs() throws Exception {
		// Any existing file is kept and removed, so the first Manager starts with no recent
		// projects.
		prefs = PREFS.exists() ? Files.readAllBytes(PREFS.toPath()) : null;
		PREFS.delete();
	}

	@AfterEach
	void restorePrefs() throws Exception {
		PREFS.delete();
		if (prefs != null) {
			Files.write(PREFS.toPath(), prefs);
		}
	}

	@Test
	void recentListKeepsTheTenNewest() throws Exception {
		Manager manager = new Manager();
		for (int i = 1; i <= 12; i++) {
			assertTrue(manager.addRecent(i + ".fxt"));
		}
		// A new Manager reads the list back from Foxta.xml, so this checks what was saved.
		String[] recents = new Manager().getRecentsTab();
		assertEquals(10, recents.length);
		assertEquals("12.fxt", recents[0]);
		// Newest first: of the 12 added, 1 and 2 were dropped.
		assertEquals("3.fxt", recents[9]);
		assertEquals("12.fxt", new Manager().getLastProjectOpen());
	}
}
