package org.d2002.mytrain.core.modelmanager.objectcontainer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainerDescriptor;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.mytrain.core.modelmanager.ResourceManager;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * An object container declared on the extension point org.d2002.mytrain.core.objectcontainer
 * (attributes name, path, kind, contributor). Its objects are kept in container files, each with an
 * ObjectContainerDescriptor at its root; a deleted descriptor puts its file in the trash box.
 */
public abstract class AbstractObjectContainer {

	protected String name;
	private final String path;
	private final IConfigurationElement configurationElement;
	private IEMFObjectContainerContributor contributor;
	private final List<File> trashBox = new ArrayList<File>();

	protected AbstractObjectContainer(IConfigurationElement configurationElement) {
		this.configurationElement = configurationElement;
		this.name = configurationElement.getAttribute("name");
		String path = configurationElement.getAttribute("path");
		this.path = path == null ? "" : path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	/**
	 * The contributor class declared with the container, made on first use; null when none or when
	 * it cannot be made (logged).
	 */
	public IEMFObjectContainerContributor getContributor() {
		if (contributor == null && configurationElement.getAttribute("contributor") != null) {
			try {
				contributor = (IEMFObjectContainerContributor) configurationElement
					.createExecutableExtension("contributor");
			} catch (Exception e) {
				Activator.logger.error("Unable to create the contributor of object container " + name, e);
			}
		}
		return contributor;
	}

	public ModelManager getModelManager() {
		return ModelManager.getInstance();
	}

	protected ResourceManager getResourceManager() {
		return getModelManager().getResourceManager();
	}

	protected abstract void loadObjects() throws Exception;

	public abstract void unloadObjects() throws Exception;

	public abstract void saveObjects(IProgressMonitor monitor, boolean forced);

	public abstract int getObjectCount();

	public abstract ObjectContainer getModel();

	public abstract void addObject(IdentifiableItem eObject) throws Exception;

	protected abstract ObjectContainerDescriptor createObjectContainerDescriptor();

	/**
	 * Opens the container file at uri. A new file gets a new descriptor whose id is the file name.
	 * When the file cannot be read and createIfNotExisting is false, the error is logged and an
	 * empty descriptor (no object) is returned, so the caller skips it and the file is left as it
	 * is.
	 */
	protected ObjectContainerDescriptor openContainer(URI uri, boolean createIfNotExisting, boolean writable)
		throws Exception {
		ResourceSet resourceSet = getModelManager().getEditingDomain().getResourceSet();
		Resource resource;
		try {
			resource = getResourceManager().openResource(uri, createIfNotExisting);
		} catch (Exception e) {
			Activator.logger.error("Unable to read container " + uri, e);
			removeResources(resourceSet, uri, null);
			resource = resourceSet.createResource(uri);
		}
		// A failed load leaves its own resource in the set beside the one created instead.
		removeResources(resourceSet, uri, resource);
		getModelManager().getEditingDomain().getResourceToReadOnlyMap().put(resource, !writable);
		if (resource.getContents().isEmpty() || !(resource.getContents().get(0) instanceof ObjectContainerDescriptor)) {
			ObjectContainerDescriptor ocd = createObjectContainerDescriptor();
			ocd.setId(uri.trimFileExtension().lastSegment());
			resource.getContents().clear();
			resource.getContents().add(ocd);
			return ocd;
		}
		return (ObjectContainerDescriptor) resource.getContents().get(0);
	}

	private static void removeResources(ResourceSet resourceSet, URI uri, Resource kept) {
		for (Resource resource : resourceSet.getResources().toArray(new Resource[0])) {
			if (resource != kept && uri.equals(resource.getURI())) {
				resourceSet.getResources().remove(resource);
			}
		}
	}

	/**
	 * Closes the container file; with delete, the descriptor is first marked deleted and saved.
	 * The file of a deleted descriptor goes to the trash box.
	 */
	protected void closeContainer(ObjectContainerDescriptor ocd, boolean delete) throws Exception {
		Resource resource = ocd.eResource();
		if (delete) {
			ocd.setDeleted(true);
			if (!getResourceManager().saveResource(resource, true)) {
				throw new Exception("Unable to move container " + ocd.getId() + " to the trash box");
			}
		}
		if (ocd.isDeleted()) {
			trashBox.add(new File(resource.getURI().toFileString()));
		}
		getModelManager().getEditingDomain().getResourceToReadOnlyMap().remove(resource);
		getResourceManager().closeResource(resource);
	}

	protected boolean saveContainer(ObjectContainerDescriptor ocd, boolean forced) {
		return getResourceManager().saveResource(ocd.eResource(), forced);
	}

	/**
	 * Deletes the files of the trash box.
	 * 
	 * @return the number of files deleted
	 */
	public int sweepTrashBox(IProgressMonitor monitor) {
		int count = 0;
		for (File file : trashBox.toArray(new File[0])) {
			monitor.subTask("Suppression " + file.getName());
			if (!file.exists() || file.delete()) {
				trashBox.remove(file);
				count++;
			} else {
				Activator.logger.warn("Unable to delete %s", file.getAbsolutePath());
			}
		}
		return count;
	}
}
