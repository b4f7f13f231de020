/*
 * Tests bound widgets against a dynamic Ecore class built in the static block, with no generated
 * model code. Each test creates a Shell and its widgets inside ui(), binds them to the thing
 * object through getBinder().setModel, changes one side and checks the other. close disposes the
 * shell after each test.
 */
package org.d2002.emf.ewidget;

import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.display;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.GregorianCalendar;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/** The bound widgets' conversions, on an object of a class of its own: a nullable integer, a date and a reference. */
public class EWidgetTest {

	/**
	 * Built once per class load and shared by all tests; only the objects made from it belong to a
	 * single test.
	 */
	private static final EClass THING = EcoreFactory.eINSTANCE.createEClass();
	private static final EAttribute NUMBER = EcoreFactory.eINSTANCE.createEAttribute();
	private static final EAttribute DATE = EcoreFactory.eINSTANCE.createEAttribute();
	private static final EReference OTHER = EcoreFactory.eINSTANCE.createEReference();

	static {
		NUMBER.setName("number");
		// EIntegerObject rather than EInt, so the attribute can hold null, which the hex field
		// must show and accept.
		NUMBER.setEType(EcorePackage.Literals.EINTEGER_OBJECT);
		DATE.setName("date");
		DATE.setEType(EcorePackage.Literals.EDATE);
		OTHER.setName("other");
		OTHER.setEType(THING);
		THING.setName("Thing");
		THING.getEStructuralFeatures().add(NUMBER);
		THING.getEStructuralFeatures().add(DATE);
		THING.getEStructuralFeatures().add(OTHER);
		// The package gives THING an owning EPackage; it is never put in EPackage.Registry.
		EPackage p = EcoreFactory.eINSTANCE.createEPackage();
		p.setName("thing");
		p.setNsURI("http://junit/thing");
		p.getEClassifiers().add(THING);
	}

	/**
	 * JUnit makes a new instance for each test method, so each test starts from a new object with
	 * all three features unset.
	 */
	private final EObject thing = new DynamicEObjectImpl(THING);
	private Shell shell;

	@After
	public void close() throws Exception {
		ui(() -> shell.dispose());
	}

	/** Base 16: null shows, and is typed, as the null-value text; a negative value goes both ways. */
	@Test
	public void aHexaFieldTakesNullAndNegativeValues() throws Exception {
		// A one-element array lets the lambda passed to ui() assign the widget, since a lambda may
		// only capture effectively final locals.
		ETextHexa[] text = new ETextHexa[1];
		ui(() -> {
			shell = new Shell(display);
			text[0] = new ETextHexa(shell, SWT.NONE, NUMBER);
			text[0].getBinder().setModel(thing);
		});
		ui(() -> assertEquals("<indefini>", text[0].getText()));
		thing.eSet(NUMBER, -1);
		// -1 shows as its 32-bit two's complement in base 16; typing fffffffe goes back to -2 the
		// same way.
		ui(() -> assertEquals("ffffffff", text[0].getText()));
		ui(() -> text[0].setText("fffffffe"));
		// Read on the test thread once ui() has returned, after setText has pushed the value into
		// the model.
		assertEquals(-2, thing.eGet(NUMBER));
		ui(() -> text[0].setText("<indefini>"));
		assertNull(thing.eGet(NUMBER));
	}

	/** The 31st reaches a field that shows February. */
	@Test
	public void aDateFieldShowsADayTheShownMonthLacks() throws Exception {
		EDateTime[] date = new EDateTime[1];
		ui(() -> {
			shell = new Shell(display);
			date[0] = new EDateTime(shell, SWT.DATE, DATE);
			// SWT DateTime months count from 0, so this is 10 February 2025; GregorianCalendar
			// below also counts from 0, so month 2 is March, and the assertion adds 1 back.
			date[0].setDate(2025, 1, 10);
			date[0].getBinder().setModel(thing);
		});
		thing.eSet(DATE, new GregorianCalendar(2025, 2, 31).getTime());
		ui(() -> assertEquals("2025-3-31", date[0].getYear() + "-" + (date[0].getMonth() + 1) + "-" + date[0].getDay()));
	}

	/** A combo on a reference, made before it has an object, starts empty. */
	@Test
	public void aComboOnAReferenceIsMadeWithoutAnObject() throws Exception {
		ui(() -> {
			shell = new Shell(display);
			// No setModel call: the combo is built with only its feature and a label provider.
			assertEquals(0, new ECombo(shell, SWT.NONE, OTHER, new LabelProvider()).getItemCount());
		});
	}
}
