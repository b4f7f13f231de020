package org.d2002.mytrain.core.modelmanager.objectcontainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.d2002.mytrain.core.modelmanager.ResourceManager;
import org.d2002.swt.job.JobAnyWhere;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Builds the object containers declared on the extension point {@value #EXTENSION_POINT_ID}
 * (element objectContainer: name, path, kind, contributor) and loads their objects. Kind
 * "multiple" (the default) keeps one object per file.
 */
public class ObjectContainerManager {

	public static final String EXTENSION_POINT_ID = "org.d2002.mytrain.core.objectcontainer";
	public static final String KIND_MULTIPLE = "multiple";

	private final Map<String, AbstractObjectContainer> objectContainers = new LinkedHashMap<String, AbstractObjectContainer>();

	public void initialize(ResourceManager resourceManager) {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// No registry outside OSGi: no container is declared.
		if (registry == null) {
			return;
		}
		for (IConfigurationElement configurationElement : registry.getConfigurationElementsFor(EXTENSION_POINT_ID)) {
			String kind = configurationElement.getAttribute("kind");
			if (kind == null || kind.equals(KIND_MULTIPLE)) {
				addObjectContainer(new MultipleObjectContainer(configurationElement));
			} else {
				Activator.logger.error("Unknown kind %s of object container %s", kind,
					configurationElement.getAttribute("name"));
			}
		}
	}

	/**
	 * Loads the objects of the container and lists it under its name. A load error is logged; the
	 * container keeps what it has loaded.
	 */
	void addObjectContainer(AbstractObjectContainer objectContainer) {
		try {
			objectContainer.loadObjects();
		} catch (Exception e) {
			Activator.logger.error("Unable to load object container " + objectContainer.getName(), e);
		}
		objectContainers.put(objectContainer.getName(), objectContainer);
	}

	public void uninitialize() throws Exception {
		for (AbstractObjectContainer objectContainer : objectContainers.values()) {
			objectContainer.unloadObjects();
		}
		objectContainers.clear();
	}

	/**
	 * @return the container of that name, null when there is none
	 */
	@SuppressWarnings("unchecked")
	public <T extends AbstractObjectContainer> T getObjectContainer(String name) {
		return (T) objectContainers.get(name);
	}

	/**
	 * @return the container whose model is the given one, null when there is none
	 */
	public AbstractObjectContainer getObjectContainer(ObjectContainer model) {
		for (AbstractObjectContainer objectContainer : objectContainers.values()) {
			if (objectContainer.getModel() == model) {
				return objectContainer;
			}
		}
		return null;
	}

	public List<AbstractObjectContainer> getObjectContainers() {
		return new ArrayList<AbstractObjectContainer>(objectContainers.values());
	}

	public IStatus save(IProgressMonitor monitor, boolean forced) {
		try {
			for (AbstractObjectContainer objectContainer : objectContainers.values()) {
				monitor.subTask("Sauvegarde " + objectContainer.getName());
				objectContainer.saveObjects(monitor, forced);
			}
			return Status.OK_STATUS;
		} catch (Exception e) {
			Activator.logger.error("Unable to save the object containers", e);
			return new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e);
		}
	}

	public IStatus sweepTrashBox(IProgressMonitor monitor, boolean silent) {
		int count = 0;
		for (AbstractObjectContainer objectContainer : objectContainers.values()) {
			count += objectContainer.sweepTrashBox(monitor);
		}
		Activator.logger.info("Trash box swept: %d files deleted", count);
		if (!silent) {
			JobAnyWhere.openInformation(monitor, "MyTrain", "Corbeille vidée: %d objet(s) supprimé(s)", count);
		}
		return Status.OK_STATUS;
	}
}
