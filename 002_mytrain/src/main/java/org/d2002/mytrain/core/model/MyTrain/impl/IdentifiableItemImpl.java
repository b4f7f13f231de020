package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * A new item gets a unique id (a UUID); a loaded one gets the id of its file.
 */
public abstract class IdentifiableItemImpl extends ReflectiveEObjectImpl implements IdentifiableItem {

	protected IdentifiableItemImpl() {
		setId(EcoreUtil.generateUUID());
	}

	@Override
	protected EClass eStaticClass() {
		return MyTrainPackage.Literals.IDENTIFIABLE_ITEM;
	}

	public String getId() {
		return (String) eGet(MyTrainPackage.Literals.IDENTIFIABLE_ITEM__ID);
	}

	public void setId(String value) {
		eSet(MyTrainPackage.Literals.IDENTIFIABLE_ITEM__ID, value);
	}
}
