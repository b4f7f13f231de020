/*
 * Shows a decoder's configuration variables in a three-column table sorted by variable number,
 * with the value and the programmed value beside each. The constructor builds the viewer, the
 * sorter and the columns once. Each time the model changes, notifyChangeOfModel rebuilds the
 * content and label providers against the new decoder's CV list, so the rows follow additions,
 * removals and attribute changes. Selection listeners are forwarded to the inner viewer so callers
 * can react to the chosen row.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import org.d2002.emf.ewidget.binder.EObjectBindedComposite;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.ConfigurationVariable;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EDecoderCVTable extends EObjectBindedComposite<Decoder> {
	private FormToolkit toolkit;
	private Table table;
	private TableViewer tableViewer;
	private TableColumn tblclmnNewColumn;
	private TableViewerColumn tableViewerColumn_1;
	private TableColumn tblclmnNewColumn_1;
	private TableViewerColumn tableViewerColumn_2;
	private TableViewerColumn tableViewerColumn;
	private TableColumn tblclmnName;

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public EDecoderCVTable(Composite parent, int style) {
		super(parent, style);
		createContents();
	}
	@Override
	protected void notifyChangeOfModel() {
		// The superclass handling runs first, then the viewer is rewired; each call replaces the
		// previous providers and input rather than adding to them.
		super.notifyChangeOfModel();
		initDataBindings();
	}
	private void createContents() {
		// The toolkit belongs to this composite and is released by the dispose listener, so it
		// lives exactly as long as the table.
		toolkit = new FormToolkit(Display.getCurrent());
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		setLayout(new FillLayout(SWT.HORIZONTAL));
		
		tableViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		table.setHeaderVisible(true);
		toolkit.adapt(table);
		
		// Configuration variables are ordered by ascending number: for numbers 29 and 1 the
		// difference is 28, which is positive, so 1 sorts first. Any other pair of elements falls
		// back to the default ViewerSorter comparison.
		tableViewer.setSorter(new ViewerSorter() {
			public int compare(Viewer viewer, Object e1, Object e2) {
				if (e1 instanceof ConfigurationVariable && e2 instanceof ConfigurationVariable) {
					int n1 = ((ConfigurationVariable) e1).getNumber();
					int n2 = ((ConfigurationVariable) e2).getNumber();
					return n1-n2;
				} else return super.compare(viewer, e1, e2);
			}
		});
		
		// Columns are created in the same order as the features passed to observeMaps in
		// initDataBindings. The label provider maps column index to feature, so reordering one
		// without the other puts values under the wrong headings.
		tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnName = tableViewerColumn.getColumn();
		tblclmnName.setWidth(100);
		tblclmnName.setText("Numero");
		
		tableViewerColumn_1 = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnNewColumn = tableViewerColumn_1.getColumn();
		tblclmnNewColumn.setWidth(100);
		tblclmnNewColumn.setText("Valeur");
		
		tableViewerColumn_2 = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnNewColumn_1 = tableViewerColumn_2.getColumn();
		tblclmnNewColumn_1.setWidth(125);
		tblclmnNewColumn_1.setText("Valeur programmée");
	}

	/**
	 * Overriding with an empty body lets SWT accept this Composite subclass, which its default
	 * check would reject.
	 */
	@Override
	protected void checkSubclass() {
	}
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		// The maps observe the number, value and decoder value features, in column order, on every
		// element the content provider has seen. getKnownElements grows as the input list gains
		// elements, so new rows get labels too.
		IObservableMap[] observeMaps = EMFObservables.observeMaps(listContentProvider.getKnownElements(), new EStructuralFeature[]{Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__NUMBER, Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__VALUE, Cube_dccPackage.Literals.CONFIGURATION_VARIABLE__DECODER_VALUE});
		tableViewer.setLabelProvider(new ObservableMapLabelProvider(observeMaps));
		tableViewer.setContentProvider(listContentProvider);
		// The input is the live CV list of the current model, so getBinder().getModel() must
		// already hold a decoder when this runs.
		IObservableList decoderCVObserveList = EMFObservables.observeList(Realm.getDefault(), getBinder().getModel(), Cube_dccPackage.Literals.DECODER__CV);
		tableViewer.setInput(decoderCVObserveList);
		return bindingContext;
	}
	/**
	 * Callers register here instead of on the table, and they receive selections of rows from the
	 * decoder's CV list.
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		tableViewer.addSelectionChangedListener(listener);
	}
	
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		tableViewer.removeSelectionChangedListener(listener);
	}
}
