/*
 * Supplies a folder model named "Nouveau dossier" and gives the editor a single FolderFormPage
 * bound to it; isClassSupported defers to FactoryManager with Folder.class. It has no controller
 * or menu contribution, unlike DecoderFactory.
 */
package org.d2002.mytrain.cube.dcc.factory;

import org.d2002.factory.manager.FactoryManager;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.FolderFormPage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Folder;

/**
 * Folder of decoders: its model for "Ajouter" and its editor page.
 */
public class FolderFactory implements IFolderItemFactory<Folder> {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean isClassSupported(Class clazz, boolean direct) {
		return FactoryManager.isClassSupported(Folder.class, clazz, direct);
	}

	@Override
	public Folder createModel() throws Exception {
		Folder folder = Cube_dccFactory.eINSTANCE.createFolder();
		folder.setName("Nouveau dossier");
		return folder;
	}

	@Override
	public void contributeToEMFObjectEditor(Folder model, EMFObjectEditor parent) throws Exception {
		FolderFormPage page = new FolderFormPage(parent, "folder", "Dossier");
		// The model is set before addPage, as in the other factories of this package.
		page.getBinder().setModel(model);
		parent.addPage(page);
	}
}
