package evrilio.foxta.gui.task;

import javax.swing.SwingUtilities;

import evrilio.common.ProgressMonitor;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.gui.MainFrame;

/**
 * Decodes the result files of a variant, then shows them in the main window.
 */
public class DecodeResultTask implements Task {

	private final Variant<?> variant;

	public DecodeResultTask(Variant<?> variant) {
		this.variant = variant;
	}

	@Override
	public void run(ProgressMonitor monitor) throws Exception {
		DecoderSet decoders = variant.getResultManager().getDecoders(null, monitor);
		SwingUtilities.invokeLater(() -> MainFrame.getMainFrame().setResultPanelFor(variant, decoders, true));
	}
}
