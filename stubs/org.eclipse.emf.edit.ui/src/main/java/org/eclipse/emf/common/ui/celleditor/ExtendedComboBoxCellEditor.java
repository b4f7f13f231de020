/*
 * Stand-in for EMF's org.eclipse.emf.common.ui.celleditor.ExtendedComboBoxCellEditor (EMF common UI
 * is not served for RAP), written for this project: only the members the project calls.
 */
package org.eclipse.emf.common.ui.celleditor;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ILabelProvider;

/**
 * A combo box cell editor over a list of objects shown through a label provider.
 */
public class ExtendedComboBoxCellEditor extends ComboBoxCellEditor {

	/**
	 * The labels of list's objects, in list order. With sorted, the list itself is first sorted by
	 * label (in place, an EList by moves), so label i always stands for list element i. A null
	 * list gives no labels.
	 */
	public static <T> String[] createItems(List<T> list, ILabelProvider labelProvider, boolean sorted) {
		if (list == null)
			return new String[0];
		List<Object[]> pairs = new ArrayList<Object[]>(list.size());
		for (T object : list) {
			String label = labelProvider.getText(object);
			pairs.add(new Object[] { label == null ? "" : label, object });
		}
		if (sorted) {
			final Collator collator = Collator.getInstance();
			pairs.sort(new Comparator<Object[]>() {
				public int compare(Object[] a, Object[] b) {
					return collator.compare(a[0], b[0]);
				}
			});
		}
		String[] result = new String[pairs.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (String) pairs.get(i)[0];
			@SuppressWarnings("unchecked")
			T object = (T) pairs.get(i)[1];
			if (!sorted)
				continue;
			if (list instanceof EList)
				((EList<T>) list).move(i, object);
			else
				list.set(i, object);
		}
		return result;
	}
}
