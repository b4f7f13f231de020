package org.d2002.mytrain.core.modelmanager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.d2002.mytrain.core.model.MyTrain.MyTrainFactory;
import org.d2002.mytrain.core.modelmanager.objectcontainer.ObjectContainerItemProviderAdapterFactory;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;

/**
 * Singleton holding the model database: its folder (system property
 * {@value #DATABASE_PROPERTY}, by default MyTrain/database in the user's home), the editing
 * domain whose resource set holds the open XMI files, the label provider and the
 * ResourceManager, initialised once on first use.
 */
public class ModelManager {

	public static final String DATABASE_PROPERTY = "org.d2002.mytrain.database";

	private static ModelManager instance;

	public static synchronized ModelManager getInstance() {
		if (instance == null) {
			// Set before the ResourceManager starts, since its managers call getInstance.
			instance = new ModelManager();
			instance.resourceManager.initialize();
		}
		return instance;
	}

	private final String databasePath;
	private final ComposedAdapterFactory adapterFactory;
	private final AdapterFactoryEditingDomain editingDomain;
	private final AdapterFactoryLabelProvider labelProvider;
	private final ResourceManager resourceManager = new ResourceManager();

	private ModelManager() {
		File database = new File(System.getProperty(DATABASE_PROPERTY,
			System.getProperty("user.home") + File.separator + "MyTrain" + File.separator + "database"));
		String path;
		try {
			// Canonical, as the object containers name the files they load.
			path = database.getCanonicalPath();
		} catch (IOException e) {
			path = database.getAbsolutePath();
		}
		databasePath = path;
		adapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		adapterFactory.addAdapterFactory(new ObjectContainerItemProviderAdapterFactory());
		editingDomain = new AdapterFactoryEditingDomain(adapterFactory, new BasicCommandStack(),
			new HashMap<Resource, Boolean>());
		editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap()
			.put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
		labelProvider = new AdapterFactoryLabelProvider(adapterFactory);
	}

	public String getDatabasePath() {
		return databasePath;
	}

	public AdapterFactoryEditingDomain getEditingDomain() {
		return editingDomain;
	}

	public ComposedAdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	public AdapterFactoryLabelProvider getLabelProvider() {
		return labelProvider;
	}

	public MyTrainFactory getFactory() {
		return MyTrainFactory.eINSTANCE;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}
}
