package org.d2002.mytrain.core.modelmanager;

/**
 * Told by the ResourceManager when its managers are ready (at start and after an import) and
 * when they are torn down. Called on the thread that runs the cycle.
 */
public interface ResourceManagerListener {

	void onInitialize();

	void onUninitialize();
}
