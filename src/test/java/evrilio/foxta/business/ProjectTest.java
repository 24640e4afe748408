package evrilio.foxta.business;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.tasplaq.Tasplaq;

/**
 * The project file round trip: what is loaded is saved back unchanged.
 */
class ProjectTest {

    /** The file's XML without white space and without the (empty) interaction diagram elements. */
    private static String xml(File file) throws Exception {
        Element root = new SAXBuilder().build(file).getRootElement();
        for (Object variant : root.getChild("module").getChildren("variante")) {
            ((Element) variant).removeChild("diagrammesInteraction");
        }
        return new XMLOutputter(Format.getCompactFormat()).outputString(root);
    }

    @Test
    void savingTheLoadedExampleGivesBackTheSameXml() throws Exception {
        File example = new File("exemples", "Tasplaq exemple.fxt");
        File copy = new File(Files.createTempDirectory("foxta").toFile(), "Tasplaq exemple.fxt");
        Project project = Project.load(example);
        assertEquals(Tasplaq.getModule(), project.getCurrentModule());
        assertEquals(2, Tasplaq.getModule().getVariantCount());
        assertEquals(0, Groupie.getModule().getVariantCount());
        project.save(copy);
        assertEquals(xml(example), xml(copy));
        assertEquals(copy, project.getFile());
        Project.load(copy).save(copy);
        assertEquals(xml(example), xml(copy));
    }
}
