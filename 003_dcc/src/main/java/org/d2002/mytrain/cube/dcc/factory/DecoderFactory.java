/*
 * Supplies the decoder's model, controller, editor pages and menu entries through the factory
 * manager's interfaces. createModel gives a named decoder at address "3", and createController
 * wraps a model in a new DecoderController. contributeToEMFObjectEditor first asks FactoryManager
 * for the controller, then adds five pages, each bound to the model by addPage before it is added
 * to the editor. contributeToMenu asks FactoryManager for the controller again and takes two of
 * its actions.
 */
package org.d2002.mytrain.cube.dcc.factory;

import org.d2002.emf.ewidget.binder.EObjectBindedFormPage;
import org.d2002.factory.manager.FactoryManager;
import org.d2002.factory.manager.IControllerFactory;
import org.d2002.factory.manager.IMenuContributorFactory;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.CompositeFormPage;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderFunctionFormPage;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderCVEditor;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderCVTable;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderHandler;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderNmraVariables;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderSummary;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.ConfigurationVariable;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

/**
 * Decoder: its model for "Ajouter", its controller (DecoderController), its editor pages and its menu
 * (programming mode actions).
 */
public class DecoderFactory implements IFolderItemFactory<Decoder>, IControllerFactory<Decoder, DecoderController>,
		IMenuContributorFactory<Decoder> {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean isClassSupported(Class clazz, boolean direct) {
		// Delegates to FactoryManager with Decoder.class as the supported type; direct is passed
		// through unchanged.
		return FactoryManager.isClassSupported(Decoder.class, clazz, direct);
	}

	@Override
	public Decoder createModel() throws Exception {
		Decoder decoder = Cube_dccFactory.eINSTANCE.createDecoder();
		decoder.setName("Nouveau d\u00e9codeur");
		// A new DCC decoder answers to the NMRA factory default short address (CV1 = 3).
		decoder.setAddress("3");
		return decoder;
	}

	@Override
	public DecoderController createController(Decoder model) throws Exception {
		return new DecoderController(model);
	}

	@Override
	public void contributeToEMFObjectEditor(Decoder model, EMFObjectEditor parent) throws Exception {
		// The controller makes the function descriptions the function page lists.
		FactoryManager.getInstance().getController(model, true);
		// Pages are added in this order: summary, functions, configuration variables, NMRA
		// variables, driving.
		addPage(parent, model, new CompositeFormPage<Decoder>(parent, "summary", "D\u00e9codeur", body -> {
			new EDecoderSummary(body, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		}));
		addPage(parent, model, new DecoderFunctionFormPage(parent, "functions", "Fonctions"));
		// The CV page links its two widgets: the row selected in the table becomes the CV shown in
		// the editor below it.
		addPage(parent, model, new CompositeFormPage<Decoder>(parent, "cv", "Variables de configuration", body -> {
			EDecoderCVTable table = new EDecoderCVTable(body, SWT.NONE);
			table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			final EDecoderCVEditor editor = new EDecoderCVEditor(body, SWT.NONE);
			editor.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			table.addSelectionChangedListener(new ISelectionChangedListener() {
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					// With an empty selection getFirstElement gives null, and that null is passed
					// to setCv unchanged.
					editor.setCv((ConfigurationVariable) ((IStructuredSelection) event.getSelection()).getFirstElement());
				}
			});
		}));
		addPage(parent, model, new CompositeFormPage<Decoder>(parent, "nmra", "Variables NMRA", body -> {
			new EDecoderNmraVariables(body, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}));
		addPage(parent, model, new CompositeFormPage<Decoder>(parent, "driving", "Conduite", body -> {
			new EDecoderHandler(body, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}));
	}

	/**
	 * Binds the page to the model before adding it to the editor, the same order used for every
	 * page here.
	 */
	private static void addPage(EMFObjectEditor parent, Decoder model, EObjectBindedFormPage<Decoder> page) throws Exception {
		page.getBinder().setModel(model);
		parent.addPage(page);
	}

	@Override
	public void contributeToMenu(IMenuManager manager, Decoder model) {
		DecoderController controller = FactoryManager.getInstance().getController(model, true);
		// Each insertBefore puts its item just ahead of MB_EDIT, so the enter action ends up above
		// the exit action, both before the edit entries.
		manager.insertBefore(MB_EDIT, controller.getAction(DecoderController.ACTION_ENTERPROGRAMMINGMODE));
		manager.insertBefore(MB_EDIT, controller.getAction(DecoderController.ACTION_EXITPROGRAMMINGMODE));
	}
}
