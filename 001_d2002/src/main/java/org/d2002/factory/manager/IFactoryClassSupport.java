package org.d2002.factory.manager;

/**
 * Lets FactoryManager filter factories by model class, direct or inherited.
 */
public interface IFactoryClassSupport<O> extends IFactory {

	/**
	 * Check if he class is supported by the factory
	 * 
	 * 
	 * @param clazz
	 * @param direct
	 *            not from inherited class
	 * @return true if the factory support the clazz
	 */
	boolean isClassSupported(Class<O> clazz, boolean direct);

}
