package org.d2002.mytrain.core.editors;

import java.util.List;

import org.d2002.factory.manager.FactoryManager;
import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Editor of one EObject: its pages are added by the IEMFObjectEditorViewFactory factories of the
 * object's class (the exact class first, else the classes it extends). Changes go to the model at
 * once; the database is written by the Save command.
 */
public class EMFObjectEditor extends FormEditor {

	public static final String ID = "org.d2002.mytrain.core.editors.EMFObjectEditor";

	private EObject eObject;

	/**
	 * Opens the editor of eObject in the active page, or brings its open editor to front.
	 */
	public static void openEditor(EObject eObject) {
		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.openEditor(new EMFObjectEditorInput(eObject), ID);
		} catch (PartInitException e) {
			Activator.logger.error("Unable to open editor for " + eObject, e);
		}
	}

	public EObject getEObject() {
		return eObject;
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof EMFObjectEditorInput)) {
			throw new PartInitException("Invalid input: EMFObjectEditorInput expected");
		}
		super.init(site, input);
		eObject = ((EMFObjectEditorInput) input).eObject;
		setPartName(input.getName());
		setTitleImage(ModelManager.getInstance().getLabelProvider().getImage(eObject));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void addPages() {
		List<IEMFObjectEditorViewFactory> factories = FactoryManager.getInstance()
			.getFactories(IEMFObjectEditorViewFactory.class, eObject.getClass(), true);
		if (factories.isEmpty()) {
			factories = FactoryManager.getInstance().getFactories(IEMFObjectEditorViewFactory.class, eObject.getClass(), false);
		}
		for (IEMFObjectEditorViewFactory factory : factories) {
			try {
				factory.contributeToEMFObjectEditor(eObject, this);
			} catch (Exception e) {
				Activator.logger.error("Unable to add the pages of " + factory.getClass().getName(), e);
			}
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * The input of the editor: one EObject; two inputs on the same object are equal.
	 */
	public static class EMFObjectEditorInput implements IEditorInput {

		private final EObject eObject;

		public EMFObjectEditorInput(EObject eObject) {
			this.eObject = eObject;
		}

		public boolean exists() {
			return false;
		}

		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		public String getName() {
			return ModelManager.getInstance().getLabelProvider().getText(eObject);
		}

		public IPersistableElement getPersistable() {
			return null;
		}

		public String getToolTipText() {
			return getName();
		}

		public <T> T getAdapter(Class<T> adapter) {
			return null;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof EMFObjectEditorInput && ((EMFObjectEditorInput) obj).eObject == eObject;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(eObject);
		}
	}
}
