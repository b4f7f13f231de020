package org.d2002.mytrain.core.modelmanager.objectcontainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ReflectiveItemProvider;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * The reflective item providers of the model, where an ObjectContainer shows the name of its
 * container and has its objects (references) as children, and an object its name and the objects
 * it holds.
 */
public class ObjectContainerItemProviderAdapterFactory extends ReflectiveItemProviderAdapterFactory {

	public ObjectContainerItemProviderAdapterFactory() {
		reflectiveItemProviderAdapter = new ReflectiveItemProvider(this) {

			@Override
			protected Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
				if (object instanceof ObjectContainer) {
					return Collections.singletonList(MyTrainPackage.Literals.OBJECT_REFERENCE_LIST__OBJECTS);
				}
				// Only objects (folders and what they hold): an object's parts are edited in its editor.
				List<EStructuralFeature> features = new ArrayList<>();
				for (EStructuralFeature feature : super.getChildrenFeatures(object))
					if (MyTrainPackage.Literals.IDENTIFIABLE_ITEM.isSuperTypeOf((EClass) feature.getEType()))
						features.add(feature);
				return features;
			}

			@Override
			protected boolean isWrappingNeeded(Object object) {
				return object instanceof ObjectContainer ? false : super.isWrappingNeeded(object);
			}

			@Override
			public String getText(Object object) {
				if (object instanceof ObjectContainer) {
					// No manager between the two halves of an import.
					ObjectContainerManager manager = ModelManager.getInstance().getResourceManager().getObjectContainerManager();
					AbstractObjectContainer oc = manager == null ? null : manager.getObjectContainer((ObjectContainer) object);
					return oc == null ? "" : oc.getName();
				}
				// An object is labelled by its name when it has one.
				EStructuralFeature label = ((EObject) object).eClass().getEStructuralFeature("name");
				Object name = label == null ? null : ((EObject) object).eGet(label);
				return name == null ? super.getText(object) : name.toString();
			}

			@Override
			public void notifyChanged(Notification notification) {
				if (notification.getNotifier() instanceof ObjectContainer) {
					fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
					return;
				}
				super.notifyChanged(notification);
			}
		};
	}
}
