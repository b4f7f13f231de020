/*
 * Supplies what the factory manager needs for an Sdmu object: a new EMF model, its SdmuController,
 * two editor pages bound to that model, and the controller's connection and reset actions for
 * menus.
 */
package org.d2002.mytrain.cube.sdmu.factory;

import org.d2002.factory.manager.FactoryManager;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.cube.sdmu.controller.ISdmuController;
import org.d2002.mytrain.cube.sdmu.controller.SdmuController;
import org.d2002.mytrain.cube.sdmu.gui.emfformpages.CalibrationFormPage;
import org.d2002.mytrain.cube.sdmu.gui.emfformpages.SdmuFormPage;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.IMenuManager;

public class SdmuFactory implements ISdmuFactory
{
	public boolean isClassSupported(Class clazz, boolean direct)
	{
		return FactoryManager.isClassSupported(Sdmu.class, clazz, direct);
	}

	@Override
	public Sdmu createModel() throws Exception
	{
		// Fully qualified because the generated EMF factory shares this class's simple name.
		return org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.SdmuFactory.eINSTANCE.createSdmu();
	}

	@Override
	public ISdmuController createController(Sdmu model) throws Exception
	{
		return new SdmuController(model);
	}

	@Override
	public void contributeToEMFObjectEditor(Sdmu model, EMFObjectEditor parent) throws Exception
	{
		// Both pages bind the same model instance, so edits on either page change one object.
		SdmuFormPage frm1 = new SdmuFormPage(parent, "", "SDMU");
		frm1.getBinder().setModel(model);
		parent.addPage(frm1);
		
		CalibrationFormPage frm2 = new CalibrationFormPage(parent, "", "Calibration");
		frm2.getBinder().setModel(model);
		parent.addPage(frm2);
	}

	@Override
	public void contributeToMenu(IMenuManager manager, Sdmu model)
	{
		// Cast to the concrete SdmuController to reach getAction; the assertion fails if no
		// controller is returned.
		SdmuController controller = (SdmuController)FactoryManager.getInstance().getController(model, true);
		Assert.isNotNull(controller);

		// Each action goes just before the edit group, so they appear in call order: connect,
		// disconnect, reset distance, reset error.
		manager.insertBefore("edit", controller.getAction(SdmuController.ACTION_CONNECT));
		manager.insertBefore("edit", controller.getAction(SdmuController.ACTION_DISCONNECT));
		manager.insertBefore("edit", controller.getAction(SdmuController.ACTION_RESETDISTANCE));
		manager.insertBefore("edit", controller.getAction(SdmuController.ACTION_RESETERROR));
	}	
}
