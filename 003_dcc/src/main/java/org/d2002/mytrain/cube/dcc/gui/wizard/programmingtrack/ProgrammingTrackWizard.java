/*
 * Runs the programming-track wizard, which links the decoder read on the track to a database
 * decoder, either an existing one or a new one. The constructor picks a mode from the candidate
 * lists and prepares a new-decoder controller that mirrors the track decoder's CVs, address and
 * user ID. addPages uses that mode to choose the starting page, and the pages then set the
 * preferred decoder and the finish flag. open() blocks on the dialog and, unless it was cancelled,
 * copies the preferred decoder, the CV-write need and whether the new decoder was chosen into the
 * caller's result object.
 */
package org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack;

import java.util.List;

import org.d2002.factory.manager.FactoryManager;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.controller.util.DccHelper;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class ProgrammingTrackWizard extends Wizard {
	/**
	 * @wbp.parser.entryPoint
	 */
	public static boolean open(DecoderController decoderOnPT,
			List<Decoder> bestChoiceList, List<Decoder> preferredList,ProgrammingTrackWizardResult result) {
		ProgrammingTrackWizard wiz = new ProgrammingTrackWizard(decoderOnPT, bestChoiceList, preferredList);
		WizardDialog wd = new WizardDialog(Display.getCurrent().getActiveShell(), wiz);
		wd.create();
		// Any return other than CANCEL counts as finished, and by then performFinish has already
		// stored requiresCVwrite.
		if (wd.open() != Window.CANCEL) {
			result.selectedDecoder = wiz.getPreferredDecoder();
			result.requiresCVwrite = wiz.requiresCVwrite();
			// Uses equals against the lazily created controller, so this is true only when the
			// user kept the new decoder as the preferred one.
			result.newDecoder = wiz.getPreferredDecoder().equals(wiz.getNewDecoder());
			result.cancel=false;
			return true;
		} else {
			result.cancel=true;
			return false;
		}
	}

	private DecoderController decoderOnPT = null;
	private DecoderController bestChoice = null;
	private List<Decoder> preferredList = null;
	private DecoderController preferredDecoder = null;
	private DecoderController newDecoder = null;
	/**
	 * 0 means no candidates, so the wizard starts on NoMatchWizPage; 1 means at least one best
	 * choice, so it starts on OneMatchWizPage; 2 means only preferred candidates, so it starts on
	 * AttachWizPage.
	 */
	int mode=0;

	public ProgrammingTrackWizard(DecoderController decoderOnPT,
			List<Decoder> bestChoiceList, List<Decoder> preferredList) {
		super();
		setWindowTitle("Activation de la voie de programmation");
		this.decoderOnPT = decoderOnPT;
		this.preferredList = preferredList;
		if (bestChoiceList.size() > 0) {
			// Only the first entry is used; for example, a best-choice list of three decoders
			// still gives mode 1 with its first element.
			bestChoice = FactoryManager.getInstance()
					.getController(bestChoiceList.get(0),true);
			mode=1;
		} else {
			if( preferredList.size()>0) {
				mode=2;
			} else {
				mode=0;
			}
		}
		/*
		 * Assure the newDecoder has same decoding parameters as the decoder
		 * on the programming track.
		 */
		int[] cvList = DccHelper.relevantReadableCVList;
		// Forces creation so that the loop below can use the field directly.
		getNewDecoder(); //Create if necessary
		// Copies each relevant CV value from the track decoder and passes the CV to dummyWriteCV,
		// so the new decoder starts with the same decoding parameters.
		for (int cvNumber : cvList) {
			newDecoder.setCVValue(cvNumber, decoderOnPT.getCVValue(cvNumber));
			newDecoder.dummyWriteCV(newDecoder.getCVs(cvNumber));
		}
		getNewDecoder().setAddress(decoderOnPT.getAddress(), false);
		// If any registered decoder already uses the track decoder's user ID, the new decoder gets
		// a fresh ID to avoid a duplicate; otherwise it reuses that ID.
		if(CommandStationManager.getInstance().getDecoderByUserID(decoderOnPT.getUserID()).size()>0) {
			getNewDecoder().setUserID(CommandStationManager.getInstance().getNewUserID());
		} else {
			getNewDecoder().setUserID(decoderOnPT.getUserID());
		}
	}

	public DecoderController getPreferredDecoder() {
		return preferredDecoder;
	}

	/**
	 * Overload for model objects; it resolves the controller through CommandStationManager before
	 * storing it.
	 */
	public void setPreferredDecoder(Decoder preferredDecoder) {
		setPreferredDecoder(CommandStationManager
				.getInstance().getController(preferredDecoder));
	}

	public void setPreferredDecoder(DecoderController preferredDecoder) {
		System.out.println("Prefered controller "+preferredDecoder);
		this.preferredDecoder = preferredDecoder;
	}

	public DecoderController getDecoderOnPT() {
		return decoderOnPT;
	}

	/**
	 * Creates one controller around a fresh model decoder on first use and returns that same
	 * instance afterwards, which the equality test in open() depends on.
	 */
	public DecoderController getNewDecoder() {
		if (newDecoder == null) {
			newDecoder = CommandStationManager
					.getInstance().getController(
							Cube_dccFactory.eINSTANCE.createDecoder());
		}
		return newDecoder;
	}

	public DecoderController getBestChoiceDecoder() {
		return bestChoice;
	}

	public List<Decoder> getPreferredList() {
		return preferredList;
	}
	/**
	 * The first page added becomes the wizard's start page, so the conditional pages must come
	 * first; in mode 2 neither is added and the wizard opens on AttachWizPage.
	 */
	public void addPages() {
		if(mode==0) {
			addPage(new NoMatchWizPage());
		}
		if(mode==1) {
			addPage(new OneMatchWizPage());
		}
		addPage(new AttachWizPage());
		addPage(new NewWizPage());
		addPage(new SynchroWizPage());
	}
	@Override
	public boolean performFinish() {
		// Looked up by page name, so SynchroWizPage must be registered under its ID.
		SynchroWizPage swp=(SynchroWizPage)getPage(SynchroWizPage.ID);
		swp.performSynchro();
		// Read now: once the dialog is closed the page's controls are disposed.
		requiresCVwrite = swp.requiresCVwrite();
		return true;
	}

	public boolean performCancel() {
		// open() reports a cancel through result.cancel and does not read the preferred decoder on
		// that path.
		preferredDecoder = null;
		return true;
	}
	private boolean canFinish=false;
	/**
	 * Overrides the default rule that every page must be complete: Finish is enabled only when a
	 * page sets this flag.
	 */
	public void setCanFinish(boolean canFinish) {
		this.canFinish = canFinish;
	}
	public boolean canFinish() {
		return canFinish;
	}
	private boolean requiresCVwrite=false;
	public boolean requiresCVwrite() {
		return requiresCVwrite;
	}
	/**
	 * Filled in by open(); its fields are package-private, so callers outside the package read
	 * them only through the getters.
	 */
	public static class ProgrammingTrackWizardResult {
		boolean cancel=false;
		boolean requiresCVwrite=false;
		DecoderController selectedDecoder=null;
		boolean newDecoder=false;
		public boolean isRequiresCVwrite() {
			return requiresCVwrite;
		}
		public DecoderController getSelectedDecoder() {
			return selectedDecoder;
		}
		public boolean isNewDecoder() {
			return newDecoder;
		}
		public boolean isCancel() {
			return cancel;
		}
	}

}
