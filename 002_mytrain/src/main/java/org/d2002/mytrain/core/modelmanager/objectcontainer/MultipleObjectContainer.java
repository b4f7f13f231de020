/*
 * Keeps each object of a container in its own .xmi file under a per-container repository folder.
 * Each file is opened as a MultipleObjectContainerDescriptor, and the objects of the valid
 * descriptors are gathered into one in-memory ObjectContainer model. One shared adapter watches
 * every descriptor: when a descriptor's object is set to null, the object is removed from the
 * model. The next saveObjects then closes that descriptor with true and drops it, while
 * descriptors that still hold an object are saved. loadObjects must run before the other methods,
 * because it creates mocdList and the model.
 */
package org.d2002.mytrain.core.modelmanager.objectcontainer;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.d2002.emf.ewidget.AdapterFeature;
import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.MultipleObjectContainerDescriptor;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainerDescriptor;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class MultipleObjectContainer
	extends
	AbstractObjectContainer {

	private List<MultipleObjectContainerDescriptor> mocdList;
	
	private AdapterFeature adapter;
	
	private AdapterFeature getAdapter() {
		if (adapter == null) {
			adapter = new AdapterFeature(
				MyTrainPackage.Literals.MULTIPLE_OBJECT_CONTAINER_DESCRIPTOR__OBJECT, false) {
				
				@Override
				protected void notifyFeatureChanged(Notification notification) {
					
					// Only SET is handled. A SET to null removes the old object from the aggregate
					// model, and any other value is logged and ignored.
					switch (notification.getEventType()) {
					case Notification.SET:
						if (notification.getNewValue() != null) {
							Activator.logger.warn("Even notification with null new value");
							return;
						}
						objectContainerModel.getObjects().remove(notification.getOldValue());
						break;
					default:
						Activator.logger.warn("Unsupported notification event type" + notification);
						break;
					}
				}
			};
		}
		return adapter;
	}
	
	
	protected ObjectContainer objectContainerModel;

	MultipleObjectContainer(IConfigurationElement
		configurationElement) {

		super(configurationElement);

	}

	

	/**
	 * The folder is database path/container path/name plus "s", with a trailing separator. For
	 * example, name "train" gives ".../trains/".
	 */
	public URI getRepositoryURI() {
		return URI.createFileURI(getModelManager()
			.getDatabasePath() + File.separator + getPath() + File.separator
			+ name + "s"
			+ File.separator);
	}

	@Override
	protected void loadObjects() throws Exception {

		// Deleted descriptors are closed, and so are descriptors whose object is null, which are
		// logged as invalid. Only descriptors holding an object are tracked, added to the model
		// and given the adapter.
		List<URI> uriList = getResourcesOfRepository(getRepositoryURI());
		mocdList = new ArrayList<MultipleObjectContainerDescriptor>();
		objectContainerModel = ModelManager.getInstance().getFactory().createObjectContainer();
		
		for (URI uri : uriList) {
			ObjectContainerDescriptor ocd = openContainer(uri, false, true);
			if (!ocd.isDeleted()) {
				Assert
					.isTrue(ocd instanceof MultipleObjectContainerDescriptor,
						"Invalid ocd type: MultipleObjectContainerDescriptor expected");
				
				MultipleObjectContainerDescriptor mocd = (MultipleObjectContainerDescriptor) ocd;
	
				if (mocd.getObject() == null) {
					System.out.println("    -validity: false");
					Activator.logger.warn("Container %s is not valid", uri.toString());
					closeContainer(ocd, false);
				}
				else {
					System.out.println("    -validity: true");
					mocdList.add(mocd);
					objectContainerModel.getObjects().add(mocd.getObject());
					mocd.eAdapters().add(getAdapter());
				}
			} else {
				closeContainer(ocd, false);
			}
		}
	}

	@Override
	public void unloadObjects() throws Exception {
		// Iterates over array copies so that closing or deleting cannot disturb the lists being
		// walked.
		for (MultipleObjectContainerDescriptor mocd : mocdList.toArray(new MultipleObjectContainerDescriptor[] {})) {
			closeContainer(mocd, false);
		}
		for (IdentifiableItem object : objectContainerModel.getObjects().toArray(new IdentifiableItem[] {})) {
			EcoreUtil.delete(object, true);
		}
		EcoreUtil.delete(objectContainerModel, true);
	}

	@Override
	public void saveObjects(IProgressMonitor monitor, boolean forced) {
		// Iterates over a copy because descriptors with a null object are removed from mocdList
		// inside the loop. If closing one fails, the error is printed and that descriptor stays in
		// the list.
		for (MultipleObjectContainerDescriptor mocd : mocdList.toArray(new MultipleObjectContainerDescriptor[] {})) {
			if (mocd.getObject() == null) {
				monitor.subTask("Suppresion Containeur ID " + mocd.getId());
				try {
					closeContainer(mocd, true);
					mocdList.remove(mocd);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				monitor.subTask("Sauvergarde Containeur ID " + mocd.getId());
				saveContainer(mocd, forced);
				System.out.println("    -objects: 1");
			}
		}
	}

	@Override
	public int getObjectCount() {
		return mocdList.size();
	}

	

	@Override
	public ObjectContainer getModel() {
		return objectContainerModel;
	}

	/**
	 * The object must not already belong to a resource. Its file is named from its id, and the new
	 * descriptor is tracked and observed just like a loaded one.
	 */
	@Override
	public void addObject(IdentifiableItem eObject) throws Exception {

		Assert
			.isTrue(
				eObject.eResource() == null,
				"Object (" + eObject + ") already attached to resource ("
					+ eObject.eResource() + ")");

		ObjectContainerDescriptor ocd = openContainer(getResourceURI(getRepositoryURI(), eObject), true, true);

		Assert
			.isTrue(ocd instanceof MultipleObjectContainerDescriptor,
				"Invalid ocd type: MultipleObjectContainerDescriptor expected");
		
		MultipleObjectContainerDescriptor mocd = (MultipleObjectContainerDescriptor) ocd;
		mocd.setObject(eObject);
		mocdList.add(mocd);
		objectContainerModel.getObjects().add(mocd.getObject());
		mocd.eAdapters().add(getAdapter());
	}
	
	@Override
	public String toString() {
		return getClass().getName() + " " + name + " (" + getRepositoryURI() + ")";
	}

	

	/**
	 * Appends the id straight onto the repository path, which ends in a separator when it comes
	 * from getRepositoryURI. For example, id "42" gives ".../trains/42.xmi".
	 */
	public URI getResourceURI(URI repository, EObject eObject) {
		
		Assert.isTrue(eObject instanceof IdentifiableItem, "Object shall extends IdentifiableItem");
		
		IdentifiableItem iObject = (IdentifiableItem) eObject;
		
		return URI.createFileURI(repository.toFileString()
			+ iObject.getId() + ".xmi");
	}
	
	/**
	 * Creates the folder first, so an empty repository gives an empty list. Only regular files
	 * whose names end in ".xmi" (case-sensitive) are kept. A file whose canonical path fails is
	 * logged and skipped.
	 */
	public List<URI> getResourcesOfRepository(URI repositoryURI) {
		List<URI> uriList = new ArrayList<URI>();
		File repositoryFile = new File(repositoryURI.toFileString());
		repositoryFile.mkdirs();
		
		File[] files = repositoryFile.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				if (file.isFile() && file.getName().endsWith(".xmi")) {
					return true;
				}
				return false;
			}
		});
		for (File resourceFile: files) {
			try {
				uriList.add(URI.createFileURI(resourceFile.getCanonicalPath()));
			}
			catch (Exception e) {
				Activator.logger.error("Unable to add resource file in URL list " + resourceFile, e);
			}
		}
		
		return uriList;
	}
	
	
	@Override
	protected ObjectContainerDescriptor createObjectContainerDescriptor() {
		return getModelManager().getFactory()
		.createMultipleObjectContainerDescriptor();
	}
}
