package org.d2002.mytrain.core.modelmanager;

/**
 * Implemented by model objects that must finish their state once their resource is loaded;
 * changes made here do not mark the resource as modified.
 */
public interface EObjectLoadFinalize {

	void eLoadFinalize();
}
