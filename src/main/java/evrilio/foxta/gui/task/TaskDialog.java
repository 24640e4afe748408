package evrilio.foxta.gui.task;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import evrilio.common.Common;
import evrilio.common.ProgressMonitor;
import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;

/**
 * A modal dialog showing the progress of a task that runs in a background thread. The dialog closes when the
 * task ends; an error of the task is logged and shown. The constructor returns when the dialog is closed.
 */
public class TaskDialog extends JDialog {

	private boolean ended;

	/**
	 * @param isCalculation true for a calculation, false for reading results (dialog title)
	 * @param blocked true when the user may not close the dialog before the task ends (otherwise the task goes on
	 * behind)
	 */
	public TaskDialog(boolean isCalculation, boolean blocked, Task task) {
		super(MainFrame.getMainFrame(), Resource.getLabel(isCalculation ? "calcul_en_cours" : "lecture_resultats_en_cours"), true);
		JProgressBar bar = new JProgressBar(0, 100);
		bar.setIndeterminate(true);
		JLabel note = new JLabel(" ");
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(note, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		panel.setPreferredSize(new Dimension(400, 70));
		setContentPane(panel);
		pack();
		setResizable(false);
		setDefaultCloseOperation(blocked ? DO_NOTHING_ON_CLOSE : HIDE_ON_CLOSE);
		setLocationRelativeTo(getOwner());
		ProgressMonitor monitor = new ProgressMonitor() {

			@Override
			public void setProgress(int progress) {
				super.setProgress(progress);
				SwingUtilities.invokeLater(() -> {
					bar.setIndeterminate(false);
					bar.setValue(progress);
				});
			}

			@Override
			public void setNote(String text) {
				super.setNote(text);
				SwingUtilities.invokeLater(() -> note.setText(text));
			}
		};
		new Thread(() -> {
			try {
				task.run(monitor);
			} catch (Throwable t) {
				Common.getLogger().error(t, MainFrame.getMainFrame());
			}
			SwingUtilities.invokeLater(() -> {
				ended = true;
				dispose();
			});
		}, "TaskDialog").start();
		// "ended" is only read and written on the event thread, so the dialog cannot stay open after the task
		Runnable show = () -> {
			if (!ended) {
				setVisible(true);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			show.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(show);
			} catch (Exception e) {
				Common.getLogger().error(e);
			}
		}
	}
}
