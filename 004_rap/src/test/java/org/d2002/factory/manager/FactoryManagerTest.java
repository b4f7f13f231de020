/*
 * Checks how FactoryManager picks factories from the extension registry. Two nested factories are
 * contributed through a temporary registry contribution. The manager's singleton field is then
 * cleared by reflection, so getInstance builds a new manager that reads them. Lookups by factory
 * interface, model class and direct or inherited support are asserted. The finally block puts back
 * the earlier singleton and removes the contribution with the same token, so other tests see the
 * product's factories again.
 */
package org.d2002.factory.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.d2002.mytrain.core.model.MyTrain.MultipleObjectContainerDescriptor;
import org.d2002.mytrain.core.model.MyTrain.MyTrainFactory;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.d2002.mytrain.core.model.MyTrain.impl.ObjectContainerImpl;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IMenuManager;
import org.junit.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * The factories of the extension point, as FactoryManager loads and chooses them: two test factories are contributed
 * to the registry, a new FactoryManager loads them, and the product's own one is put back afterwards.
 */
public class FactoryManagerTest {

	/** Any model, by inheritance only. */
	public static class AnyFactory implements IControllerFactory<EObject, IController<EObject>> {
		/**
		 * Delegates with EObject as the supported type, so this factory matches any EObject
		 * subtype when direct is false; the test expects it not to count as a direct match for the
		 * container's class.
		 */
		public boolean isClassSupported(Class clazz, boolean direct) {
			return FactoryManager.isClassSupported(EObject.class, clazz, direct);
		}

		/**
		 * The controller is a lambda that hands back the model given here, which lets the test use
		 * assertSame to check which model a controller wraps.
		 */
		public IController<EObject> createController(EObject model) {
			return () -> model;
		}
	}

	/** ObjectContainer exactly; also a menu contributor. */
	public static class ContainerFactory extends AnyFactory implements IMenuContributorFactory<EObject> {
		/**
		 * Narrows support to ObjectContainer; being a subclass of AnyFactory it still passes
		 * instanceof AnyFactory checks, which is why the inherited count below is 2.
		 */
		public boolean isClassSupported(Class clazz, boolean direct) {
			return FactoryManager.isClassSupported(ObjectContainer.class, clazz, direct);
		}

		/**
		 * Empty body: implementing IMenuContributorFactory is enough for the interface filter of
		 * getFactories to pick this factory.
		 */
		public void contributeToMenu(IMenuManager manager, EObject eObject) {
		}
	}

	@Test
	public void choosesFactoriesByInterfaceAndModelClass() throws Exception {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// getTemporaryUserToken is reached by reflection because it is called on the registry's
		// implementation class, not declared by IExtensionRegistry; the same token must be passed
		// both to add and to remove the contribution.
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		// The extension id FactoryManagerTest is looked up again in the finally block as the
		// bundle's symbolic name plus ".FactoryManagerTest" to remove it.
		String xml = "<plugin><extension id=\"FactoryManagerTest\" point=\"" + IFactory.EXTENSIONPOINTID + "\">"
				+ "<factory factory=\"" + AnyFactory.class.getName() + "\"/>"
				+ "<factory factory=\"" + ContainerFactory.class.getName() + "\"/></extension></plugin>";
		// The persist flag is false, so the contribution stays in memory only; if addContribution
		// returns false the test stops here, before the singleton is touched.
		assertTrue(registry.addContribution(new ByteArrayInputStream(xml.getBytes()),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(getClass())), false, "test", null, token));
		// The singleton is read and then cleared, so that getInstance below constructs a manager
		// reading the registry with the test factories; the old value is kept for the finally
		// block.
		Field instance = FactoryManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object product = instance.get(null);
		instance.set(null, null);
		try {
			FactoryManager manager = FactoryManager.getInstance();
			ObjectContainer container = MyTrainFactory.eINSTANCE.createObjectContainer();
			MultipleObjectContainerDescriptor descriptor = MyTrainFactory.eINSTANCE.createMultipleObjectContainerDescriptor();

			// Direct lookup for the container's runtime class: ContainerFactory must be found
			// through ObjectContainer, while plain AnyFactory must not, since its EObject support
			// is only inherited.
			List<IControllerFactory> direct = manager.getFactories(IControllerFactory.class, container.getClass(), true);
			assertTrue(direct.stream().anyMatch(f -> f instanceof ContainerFactory));
			assertFalse(direct.stream().anyMatch(f -> AnyFactory.class.equals(f.getClass())));
			// Without direct, both AnyFactory and its subclass ContainerFactory match, giving
			// exactly 2 results that are instances of AnyFactory.
			assertEquals(2, manager.getFactories(IControllerFactory.class, container.getClass(), false).stream()
					.filter(f -> f instanceof AnyFactory).count());
			// With a null model class the test expects the interface alone to decide: AnyFactory,
			// which is no menu contributor, is absent and ContainerFactory present.
			List<IMenuContributorFactory> menus = manager.getFactories(IMenuContributorFactory.class, null, false);
			assertFalse(menus.stream().anyMatch(f -> AnyFactory.class.equals(f.getClass())));
			assertTrue(menus.stream().anyMatch(f -> f instanceof ContainerFactory));

			// One factory must answer: the exact one, else the only inherited one (else no controller).
			IController<?> controller = manager.getController(container, true);
			// assertSame shows the container itself was passed through to the controller that
			// answered.
			assertSame(container, controller.getModel());
			// Asking again without direct gives back the very same controller object, not a new
			// one.
			assertSame(controller, manager.getController(container, false));
			// The descriptor is no ObjectContainer, so only a factory with inherited support can
			// answer for it, as the rule above says.
			assertSame(descriptor, ((IController<?>) manager.getController(descriptor, true)).getModel());
		} finally {
			// Restores the manager that existed before this test; the extension is then removed
			// with the token that added it.
			instance.set(null, product);
			registry.removeExtension(registry.getExtension(FrameworkUtil.getBundle(getClass()).getSymbolicName()
					+ ".FactoryManagerTest"), token);
		}
	}

	/** A subclass of a model class, which declares no interface itself, stands for its model interface. */
	@Test
	public void aSubclassOfAModelClassIsSupported() {
		// The anonymous subclass of ObjectContainerImpl declares no interface itself, so the
		// direct check has to find ObjectContainer through its superclass.
		assertTrue(FactoryManager.isClassSupported(ObjectContainer.class, new ObjectContainerImpl() {}.getClass(), true));
	}
}
