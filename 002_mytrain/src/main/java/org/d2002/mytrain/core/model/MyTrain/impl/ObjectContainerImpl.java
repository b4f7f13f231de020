/*
 * Concrete object reference list; it only supplies its own EClass, in which the inherited objects
 * literal resolves.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.eclipse.emf.ecore.EClass;

public class ObjectContainerImpl extends ObjectReferenceListImpl implements ObjectContainer {

	@Override
	protected EClass eStaticClass() {
		return MyTrainPackage.Literals.OBJECT_CONTAINER;
	}
}
