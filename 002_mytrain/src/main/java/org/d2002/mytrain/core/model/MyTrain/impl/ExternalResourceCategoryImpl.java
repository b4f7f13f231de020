/*
 * Implements a resource category with no fields of its own. Name and parent are stored by the
 * reflective base, and each accessor passes the matching MyTrainPackage literal to eGet or eSet,
 * so what is accepted follows the loaded .ecore.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.ExternalResourceCategory;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.eclipse.emf.ecore.EClass;

public class ExternalResourceCategoryImpl extends ReflectiveEObjectImpl implements ExternalResourceCategory {

	@Override
	protected EClass eStaticClass() {
		// ReflectiveEObjectImpl resolves feature ids against this EClass.
		return MyTrainPackage.Literals.EXTERNAL_RESOURCE_CATEGORY;
	}

	public String getName() {
		return (String) eGet(MyTrainPackage.Literals.EXTERNAL_RESOURCE_CATEGORY__NAME);
	}

	public void setName(String value) {
		eSet(MyTrainPackage.Literals.EXTERNAL_RESOURCE_CATEGORY__NAME, value);
	}

	public ExternalResourceCategory getParent() {
		// The cast holds only while the parent feature in the .ecore is typed
		// ExternalResourceCategory.
		return (ExternalResourceCategory) eGet(MyTrainPackage.Literals.EXTERNAL_RESOURCE_CATEGORY__PARENT);
	}

	public void setParent(ExternalResourceCategory value) {
		eSet(MyTrainPackage.Literals.EXTERNAL_RESOURCE_CATEGORY__PARENT, value);
	}
}
