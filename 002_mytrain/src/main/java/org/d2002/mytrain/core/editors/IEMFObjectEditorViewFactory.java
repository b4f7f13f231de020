package org.d2002.mytrain.core.editors;

import org.d2002.factory.manager.IFactoryClassSupport;
import org.eclipse.emf.ecore.EObject;

/**
 * A factory that adds the pages of its model class to the EMFObjectEditor.
 */
public interface IEMFObjectEditorViewFactory<M extends EObject> extends IFactoryClassSupport<M> {

	/**
	 * Adds the pages for model (parent.addPage).
	 */
	void contributeToEMFObjectEditor(M model, EMFObjectEditor parent) throws Exception;
}
