/*
 * Shows the allowed values of an EMF feature in an SWT Combo and writes the chosen value back
 * through a FeatureBinder. updateComboBoxItemList builds itemList, the candidate values, and their
 * labels are loaded with setItems, so combo index i stands for itemList element i in both
 * directions. A Modify event maps the selected index back to a value, and setWValue maps a model
 * value to an index.
 */
package org.d2002.emf.ewidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.eclipse.emf.common.ui.celleditor.ExtendedComboBoxCellEditor;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ECombo extends Combo implements IEFeatureBindedControl<Object> {

	private FeatureBinder<Object> binder;
	/**
	 * Candidate values, in the same order as the combo items. It must be filled before any Modify
	 * event or setWValue call reads it.
	 */
	private List itemList;

	public ECombo(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Modify, listener);
	}

	private Listener listener = new Listener() {

		@Override
		public void handleEvent(Event event) {
			try {
				getBinder().undecorate();
				// getSelectionIndex is -1 when the text matches no item, and then nothing is
				// written.
				if (getSelectionIndex() != -1) {
					getBinder().setEValue(itemList.get(getSelectionIndex()), false);
				}
			} catch (Throwable ex) {
				getBinder().decorate(ex);
			}

		}

	};

	public ECombo(Composite parent, int style, EStructuralFeature eFeature, ILabelProvider labelProvider) {
		this(parent, style);
		// No owner object is known here, so null is passed as the starting object: a reference then
		// starts with no reachable objects.
		updateComboBoxItemList(null, eFeature);
		// With sorted set to true, createItems orders the labels and reorders the list to match,
		// which keeps itemList index i aligned with combo item i.
		String[] items = ExtendedComboBoxCellEditor.createItems(itemList, labelProvider, true);
		setItems(items);
		getBinder().setEStructuralFeature(eFeature);
	}

	private void setBinding(EObject eObject, EStructuralFeature eFeature, ILabelProvider labelProvider) {
		updateComboBoxItemList(eObject, eFeature);
		String[] items = ExtendedComboBoxCellEditor.createItems(itemList, labelProvider, true);
		setItems(items);
		getBinder().setEStructuralFeature(eFeature);
	}

	@Override
	protected void checkSubclass() {
		// allow subclassing of this SWT widget
	}

	@Override
	public FeatureBinder<Object> getBinder() {
		if (binder == null) {
			binder = new FeatureBinder<Object>(this) {
				@Override
				protected void setWValue(Object value) {
					// indexOf gives -1 for a value that is not in itemList, and Combo ignores an
					// out-of-range index, so the current selection stays.
					select(itemList.indexOf(value));
				}
			};
		}
		return binder;
	}

	/**
	 * Rebuilds itemList according to the kind of feature. A reference uses the objects reachable
	 * from eObject, an enum uses its literals, and any other data type uses the extended meta data
	 * enumeration facet.
	 */
	protected void updateComboBoxItemList(EObject eObject, EStructuralFeature eFeature) {
		itemList = null;
		// If this is a reference, iterate all of the possible containers, including this one.
		if (eFeature instanceof EReference) {
			Collection<EObject> result = eObject == null ? new ArrayList<EObject>()
					: ItemPropertyDescriptor.getReachableObjectsOfType(eObject, eFeature.getEType());
			if (!eFeature.isMany() && !result.contains(null)) {
				result.add(null);
			}
			List<EObject> filteredResult = new ArrayList<EObject>();
			// Only objects that are non-null and held in a resource are kept.
			for (EObject reachableObject : result) {
				if (reachableObject != null && reachableObject.eResource() != null) {
					filteredResult.add(reachableObject);
				}
			}
			itemList = filteredResult;
		} else {
			// If the feature is an enum, create an instance of each enum literal.
			if (eFeature.getEType() instanceof EEnum) {
				EEnum eEnum = (EEnum) eFeature.getEType();
				List<Enumerator> items = new ArrayList<Enumerator>();
				// Each literal adds its Enumerator instance, the same kind of value an enum
				// attribute holds, so indexOf can match model values.
				for (EEnumLiteral eEnumLiteral : eEnum.getELiterals()) {
					items.add(eEnumLiteral.getInstance());
				}
				itemList = items;
			} else {
				// Otherwise, enumerate the items from the extended meta data facet.
				EDataType eDataType = (EDataType) eFeature.getEType();
				List<String> enumeration = ExtendedMetaData.INSTANCE.getEnumerationFacet(eDataType);
				if (!enumeration.isEmpty()) {
					List<Object> items = new ArrayList<Object>();
					for (String string : enumeration) {
						// Each facet string is converted to a value of the data type; for an int
						// type, the facet "1" becomes the number 1.
						items.add(EcoreUtil.createFromString(eDataType, string));
					}
					itemList = items;
				}
			}
		}
	}

}
