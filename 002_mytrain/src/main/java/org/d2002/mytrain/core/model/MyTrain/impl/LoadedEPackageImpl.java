package org.d2002.mytrain.core.model.MyTrain.impl;

import java.io.IOException;
import java.net.URL;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

/**
 * Base of the packages initialised by loading the .ecore shipped with their bundle (found as a
 * class resource, in OSGi as on a plain class path). The EClassifiers carry their
 * instanceClassName.
 */
public abstract class LoadedEPackageImpl extends EPackageImpl {

	protected LoadedEPackageImpl(String nsURI, EFactory factory) {
		super(nsURI, factory);
	}

	/**
	 * Loads the .ecore found at ecorePath (e.g. "/model/MyTrain.ecore") beside anchor, takes its
	 * contents, binds the enum literals to their Java enum (static get(String literal)) and registers the package under its namespace URI (other
	 * .ecore files refer to its classes as nsURI#//Class).
	 */
	protected void loadPackage(Class<?> anchor, String ecorePath) {
		URL url = anchor.getResource(ecorePath);
		if (url == null) {
			throw new IllegalStateException("Model file not found: " + ecorePath);
		}
		Resource resource = new EcoreResourceFactoryImpl().createResource(URI.createURI(url.toString()));
		try {
			resource.load(null);
		} catch (IOException e) {
			throw new WrappedException(e);
		}
		initializeFromLoadedEPackage(this, (EPackage) resource.getContents().get(0));
		createResource(getNsURI());
		fixEClassifiers();
		for (EClassifier eClassifier : getEClassifiers()) {
			if (eClassifier instanceof EEnum) {
				fixEEnumLiterals((EEnum) eClassifier);
			}
		}
		freeze();
		EPackage.Registry.INSTANCE.put(getNsURI(), this);
	}
}
