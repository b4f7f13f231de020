/*
 * Implements an external resource descriptor whose id, parent category and uri are kept by the
 * reflective base. Each accessor passes the matching MyTrainPackage literal to eGet or eSet
 * instead of using a Java field.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.ExternalResourceCategory;
import org.d2002.mytrain.core.model.MyTrain.ExternalResourceDescriptor;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.eclipse.emf.ecore.EClass;

public class ExternalResourceDescriptorImpl extends ReflectiveEObjectImpl implements ExternalResourceDescriptor {

	@Override
	protected EClass eStaticClass() {
		// ReflectiveEObjectImpl maps each literal to its position in this EClass, so accessors
		// work only for features that this class owns or inherits.
		return MyTrainPackage.Literals.EXTERNAL_RESOURCE_DESCRIPTOR;
	}

	public String getId() {
		return (String) eGet(MyTrainPackage.Literals.EXTERNAL_RESOURCE_DESCRIPTOR__ID);
	}

	public void setId(String value) {
		eSet(MyTrainPackage.Literals.EXTERNAL_RESOURCE_DESCRIPTOR__ID, value);
	}

	public ExternalResourceCategory getParent() {
		// The parent reference is the second feature declared by the class, according to
		// MyTrainPackageImpl.
		return (ExternalResourceCategory) eGet(MyTrainPackage.Literals.EXTERNAL_RESOURCE_DESCRIPTOR__PARENT);
	}

	public void setParent(ExternalResourceCategory value) {
		eSet(MyTrainPackage.Literals.EXTERNAL_RESOURCE_DESCRIPTOR__PARENT, value);
	}

	public String getUri() {
		// Returns the stored address string unchanged.
		return (String) eGet(MyTrainPackage.Literals.EXTERNAL_RESOURCE_DESCRIPTOR__URI);
	}

	public void setUri(String value) {
		eSet(MyTrainPackage.Literals.EXTERNAL_RESOURCE_DESCRIPTOR__URI, value);
	}
}
