/*
 * Builds and shows a modal about box centred over the main window. It holds an image panel with an
 * HTML label listing user name, host name, system and runtime details and version numbers, plus a
 * close button. Clicking elsewhere on the panel opens the manager's website in the system browser.
 * The version suffix in the title and text comes from the last good version type recorded by
 * Launcher.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.URI;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.Common;
import evrilio.common.LoggedDialog;
import evrilio.common.PanelImage;
import evrilio.common.Resource;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.gui.images.Images;

public class AboutDialog extends LoggedDialog
{
    // ==============================================
    //  constructeurs
    // ==============================================
    @SuppressWarnings("serial")
    public AboutDialog(MainFrame parent)
    {
        // The third argument makes the dialog modal; since setVisible(true) is the constructor's
        // last call, construction returns only after the dialog is closed.
        super(parent, Resource.getLabel("a_propos_de")+" FoXta"+getSuppl()+" v"+"4.1.8", true);

        JPanel panel = new PanelImage(Images.ABOUT.getIcon(400).getImage());
        // Null layout: the label and button are placed with absolute bounds inside the 400 by 400
        // image.
        panel.setLayout(null);
        panel.setPreferredSize(new Dimension(400, 400));

        Properties prop = System.getProperties();
        String hostname = "?";
        // The host name lookup may fail; any exception leaves the placeholder in place.
        try {hostname = InetAddress.getLocalHost().getHostName();} catch(Exception e) {}

        String ct = "<html>";
        ct += Resource.getLabel("contenu_a_propos")+"<br/><br/>";
        ct += Resource.getLabel("nom_utilisateur")+" : "+prop.getProperty("user.name")+"<br/>";
        ct += Resource.getLabel("nom_machine")+" : "+hostname+"<br/>";
        // The OS bit count comes from Common.is64BitOS, while the Java bit count is the JVM's data
        // model property, so the two can differ, e.g. a 32-bit runtime on a 64-bit system.
        ct += Resource.getLabel("version_systeme")+" : "+prop.getProperty("os.name")+" "+(Common.is64BitOS()?"64":"32")+" bits<br/>";
        ct += Resource.getLabel("version_java")+" : "+prop.getProperty("java.version")+" "+System.getProperty("sun.arch.data.model")+" bits<br/>";
        ct += Resource.getLabel("version_foxta")+" : "+"4.1.8" + getSuppl()+"<br/>";
        ct += Resource.getLabel("version_tscommon")+" : "+"2.2.1"+"<br/>";
        ct += "<br/>"+Resource.getLabel("contenu_iddn")+"<br/>";
        ct += "</html>";
        JLabel contentLabel = new JLabel(ct);
        contentLabel.setBounds(10, 60, 380, 250);
        panel.add(contentLabel);

        JButton btnFermer = new JButton(Resource.getLabel("btn_fermer"));
        btnFermer.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }

        });
        btnFermer.setBounds(160,360,70,20);
        // The panel shows a hand cursor; the button resets to the default so it does not look like
        // part of the link.
        btnFermer.setCursor(Cursor.getDefaultCursor());
        panel.add(btnFermer);

        panel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        panel.setToolTipText(Resource.getLabel("naviguer_site"));
        panel.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Any failure to open the browser, such as a malformed URI or no desktop support,
                // is printed and the dialog stays open.
                try
                {
                    System.out.println("clic");
                    Desktop.getDesktop().browse(new URI(parent.getManager().getWebsiteURL()));
                }
                catch(Exception error)
                {
                    error.printStackTrace();
                }
            }
        });

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);

        setSize(400, 420);
        setResizable(false);
        // Centres the dialog on the parent using the size just set.
        setLocation(parent.getX() + parent.getWidth()/ 2 - getWidth()/ 2, parent.getY() + parent.getHeight()/ 2 - getHeight()/ 2 );
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setVisible(true);
    }

    // ==============================================
    //  méthodes privées
    // ==============================================
    private static String getSuppl()
    {
        String suppl = "";
        // LT and PILES append the type name, EVALUATION appends it in brackets, and a null type
        // appends the demonstration label in brackets. Any other type adds nothing.
        if (Launcher.getLastGoodVersionType() == VersionType.LT)
        {
            suppl = " "+VersionType.LT.toString();
        }
        else if (Launcher.getLastGoodVersionType() == VersionType.PILES)
        {
            suppl = " "+VersionType.PILES.toString();
        }
        else if (Launcher.getLastGoodVersionType() == VersionType.EVALUATION)
        {
            suppl = " ("+VersionType.EVALUATION.toString()+")";
        }
        else if (Launcher.getLastGoodVersionType() == null)
        {
            suppl = " ("+Resource.getLabel("demonstration")+")";
        }
        return suppl;
    }

}
