package org.d2002.factory.manager;

/**
 * L'interface de base des factories
 */
public interface IFactory {
	/**
	 * Extension point scanned once by FactoryManager, reading each element's "factory" attribute.
	 */
	public static final String EXTENSIONPOINTID = "org.d2002.mytrain.core.factory";
}
