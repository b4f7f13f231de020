package org.d2002.mytrain.core;

import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.display;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.ui;
import static org.d2002.mytrain.cube.product.rap.MyCubeRuntime.window;

import java.io.File;

import org.d2002.factory.manager.IModelFactory;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.editors.IEMFObjectEditorViewFactory;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.impl.IdentifiableItemImpl;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.mytrain.core.modelmanager.ResourceManager;
import org.d2002.mytrain.core.modelmanager.objectcontainer.AbstractObjectContainer;
import org.d2002.mytrain.core.modelmanager.objectcontainer.IEMFObjectContainerContributor;
import org.d2002.mytrain.core.modelmanager.objectcontainer.MultipleObjectContainer;
import org.d2002.mytrain.core.modelmanager.objectcontainer.ObjectContainerHelper;
import org.d2002.mytrain.core.modelmanager.objectcontainer.ObjectContainerManager;
import org.d2002.mytrain.core.views.NavigatorView;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Test model object kept in the test object container {@value #CONTAINER} (plugin.xml of the tests): an
 * IdentifiableItem with a name, in a package registered under its namespace URI so its XMI files load.
 * Also the helpers the core tests share.
 */
public class TestItem extends IdentifiableItemImpl implements IdentifiableItem {

	public static final String CONTAINER = "junitItem";
	public static final EClass ITEM = EcoreFactory.eINSTANCE.createEClass();
	public static final EAttribute NAME = EcoreFactory.eINSTANCE.createEAttribute();

	static {
		EPackage p = EcoreFactory.eINSTANCE.createEPackage();
		p.setName("junit");
		p.setNsPrefix("junit");
		p.setNsURI("http://junit/mytrain");
		ITEM.setName("Item");
		ITEM.getESuperTypes().add(MyTrainPackage.Literals.IDENTIFIABLE_ITEM);
		NAME.setName("name");
		NAME.setEType(EcorePackage.Literals.ESTRING);
		ITEM.getEStructuralFeatures().add(NAME);
		p.getEClassifiers().add(ITEM);
		p.setEFactoryInstance(new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				return new TestItem();
			}
		});
		EPackage.Registry.INSTANCE.put(p.getNsURI(), p);
	}

	@Override
	protected EClass eStaticClass() {
		return ITEM;
	}

	/** The factory of the test items (plugin.xml of the tests): made by "Ajouter" of the test container, edited on one page. */
	public static class Factory implements IModelFactory<TestItem>, IEMFObjectEditorViewFactory<TestItem>,
			IEMFObjectContainerContributor {
		public boolean isClassSupported(Class<TestItem> clazz, boolean direct) {
			return TestItem.class.equals(clazz);
		}

		public TestItem createModel() {
			return new TestItem();
		}

		public void contributeToEMFObjectEditor(TestItem model, EMFObjectEditor parent) throws Exception {
			parent.addPage(new FormPage(parent, "junit", "Item"));
		}

		public void contributeToMenu(IMenuManager manager, AbstractObjectContainer oc) {
			ObjectContainerHelper.contributeToMenu(Factory.class, manager, oc);
		}
	}

	public static ResourceManager rm() {
		return ModelManager.getInstance().getResourceManager();
	}

	public static MultipleObjectContainer container() {
		return rm().getObjectContainerManager().getObjectContainer(CONTAINER);
	}

	/** A new item, added to the test container as the "Ajouter" actions do. */
	public static TestItem add(String name) throws Exception {
		TestItem item = new TestItem();
		item.eSet(NAME, name);
		ui(() -> ObjectContainerHelper.addElementAtRoot(CONTAINER, item));
		return item;
	}

	/** The object of that id in the test container as loaded now, null when none. */
	public static TestItem find(String id) {
		for (Object o : container().getModel().getObjects())
			if (id.equals(((TestItem) o).getId())) return (TestItem) o;
		return null;
	}

	public static File fileOf(TestItem item) {
		return new File(container().getResourceURI(container().getRepositoryURI(), item).toFileString());
	}

	/** Reads the object containers again from the database folder; the navigator is told as after an import. */
	public static void reload() throws Exception {
		ui(() -> {
			ObjectContainerManager manager = rm().getObjectContainerManager();
			manager.uninitialize();
			manager.initialize(rm());
			((NavigatorView) window.getActivePage().showView(NavigatorView.ID)).onInitialize();
		});
	}

	/** Selects the object in the navigator view of the UI thread's session and gives the view's tree. */
	public static Tree select(EObject object) throws Exception {
		AbstractTreeViewer viewer = (AbstractTreeViewer) PlatformUI.getWorkbench().getWorkbenchWindows()[0]
				.getActivePage().showView(NavigatorView.ID).getSite().getSelectionProvider();
		viewer.expandAll();
		viewer.setSelection(new StructuredSelection(object));
		Tree tree = (Tree) viewer.getControl();
		if (tree.getSelectionCount() != 1 || tree.getSelection()[0].getData() != object)
			throw new AssertionError("Not in the navigator: " + object);
		return tree;
	}

	/** Shows the menu (UI thread) and selects its entry of that text, the first one for null; gives the entry. */
	public static MenuItem choose(Menu menu, String text) {
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem entry : menu.getItems())
			if (text == null || text.equals(entry.getText())) {
				entry.notifyListeners(SWT.Selection, new Event());
				return entry;
			}
		throw new AssertionError("No menu entry " + text);
	}

	public static void command(String id) throws Exception {
		ui(() -> window.getShell().setActive());
		ui(() -> window.getService(IHandlerService.class).executeCommand(ParameterizedCommand.generateCommand(
				window.getService(ICommandService.class).getCommand(id), null), null));
	}

	/** Waits for the dialog of that title, closes it and gives its message. */
	public static String dismiss(String title) throws Exception {
		String[] message = new String[1];
		for (long end = System.currentTimeMillis() + 20000; message[0] == null && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
			ui(() -> {
				for (Shell shell : display.getShells())
					if (title.equals(shell.getText()) && shell.isVisible()) {
						message[0] = labels(shell);
						shell.close();
					}
			});
		}
		if (message[0] == null) throw new AssertionError("No dialog " + title);
		return message[0];
	}

	private static String labels(Control control) {
		String text = control instanceof Label ? ((Label) control).getText() : "";
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) text += labels(child);
		return text;
	}

	/** Saves the database with the Save command of the MyCube menu. */
	public static String save() throws Exception {
		command("org.d2002.mytrain.workbench.save");
		return dismiss("MyTrain");
	}
}
