/*
 * Joins the model, controller, editor-view and menu-contributor factory interfaces for Sdmu into
 * one type, which SdmuFactory implements and SdmuOCC passes to the container helper.
 */
package org.d2002.mytrain.cube.sdmu.factory;

import org.d2002.factory.manager.IControllerFactory;
import org.d2002.factory.manager.IMenuContributorFactory;
import org.d2002.factory.manager.IModelFactory;
import org.d2002.mytrain.core.editors.IEMFObjectEditorViewFactory;
import org.d2002.mytrain.cube.sdmu.controller.ISdmuController;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;

public interface ISdmuFactory extends IModelFactory<Sdmu>, IControllerFactory<Sdmu, ISdmuController>,
		IEMFObjectEditorViewFactory<Sdmu>, IMenuContributorFactory<Sdmu>
{
}
