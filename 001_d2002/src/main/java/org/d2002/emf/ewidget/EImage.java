/*
 * Shows an Image bound to an EMF attribute, and after createMenu is called gives it a pop-up menu
 * to copy, paste, delete or load that image. The menu's show handler looks at the clipboard and
 * enables each item to match. Each item handler either writes a new Image or null through the
 * FeatureBinder, or, for copy, reads the bound value back. Model values reach the widget through
 * setWValue, which calls setImage.
 */
package org.d2002.emf.ewidget;

import java.io.File;
import java.lang.reflect.Array;

import org.d2002.crossplatform.eclipse.swt.dnd.ClipboardHelper;
import org.d2002.crossplatform.eclipse.swt.widgets.FileDialogHelper;
import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.d2002.swt.widget.AutosizeImage;
import org.d2002.util.Activator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.edit.ui.EMFEditUIPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class EImage extends AutosizeImage implements IEFeatureBindedControl<Image> {

	private FeatureBinder<Image> imageBinder;
	
	public EImage(Composite parent, int style, EAttribute eAttribute) {
		this(parent,style);
		getBinder().setEStructuralFeature(eAttribute);
	}

	public EImage(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Modify, listener);
	}

	private Listener listener = new Listener() {

		@Override
		public void handleEvent(Event event) {
			MessageDialog.openInformation(getShell(), "MyTrain", "Hello, Eclipse world");
		}

	};

	@Override
	public FeatureBinder<Image> getBinder() {
		if (imageBinder == null) {
			imageBinder = new FeatureBinder<Image>(this) {
				@Override
				protected void setWValue(Image value) {
					setImage(value);
				}
			};
		}
		return imageBinder;
	}

	/**
	 * Image data found on the clipboard when the menu was last shown. Paste reads it, and it is
	 * refreshed each time the menu opens.
	 */
	private ImageData clipImageData;
	private ClipboardHelper clipboardHelper;
	private Menu				menu;
	private MenuItem itemCopy;
	private MenuItem itemPaste;
	private MenuItem itemDelete;
	private MenuItem itemOpenFile;

	/**
	 * Must be called after construction for the widget to get a menu. All items are created before
	 * setMenu, so they exist by the time menuShown enables them.
	 */
	public void createMenu() {
		ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
		clipboardHelper = new ClipboardHelper(getDisplay());
		menu = new Menu(getShell(), SWT.POP_UP);
		menu.addMenuListener(new MenuListener(){

			@Override
			public void menuHidden(MenuEvent menuEvent) {
				System.out.println("hide");
				
			}

			@Override
			public void menuShown(MenuEvent menuEvent) {
				// Image data on the clipboard is preferred; a copied file is tried only when there
				// is none.
				clipImageData = null;
				Object clipData = clipboardHelper.getImageDataContent();
				if(clipData instanceof ImageData){
					clipImageData  = (ImageData) clipData;
				}
				if(clipImageData == null){
					clipData = clipboardHelper.getFileContent();
					if(clipData != null){
						// Only the first entry of the copied file list is used; a file that is no
						// image leaves Paste disabled.
						try {
							// clipData is read as an array through reflection, and the string form
							// of its first entry is used as the path of an image file to load.
							clipImageData = new ImageData(Array.get(clipData, 0).toString());
						} catch (SWTException e) {
							clipImageData = null;
						}
					}
				}
				// Paste needs clipboard image data, while Copy and Delete need an image on
				// display.
				itemPaste.setEnabled(clipImageData != null);
				itemCopy.setEnabled(getImage() != null);
				itemDelete.setEnabled(getImage() != null);

			}
			
		});
		
		itemCopy = new MenuItem(menu,SWT.PUSH);
		itemCopy.setText(EMFEditUIPlugin.INSTANCE.getString("_UI_Copy_menu_item"));
		itemCopy.setImage(sharedImages.getImage("IMG_TOOL_COPY"));
		itemCopy.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Copy acts only when the model holds an image, and puts that image's pixel data
				// on the clipboard. Errors are logged, not shown.
				if (getBinder().getEValue() != null) {
					try {
						Image image = getBinder().getEValue();
						clipboardHelper.setImageDataContent(image.getImageData());
					} catch (Exception e) {
						Activator.logger.error(e);
					}
				}
			}
		});
		itemPaste = new MenuItem(menu,SWT.PUSH);
		itemPaste.setText(EMFEditUIPlugin.INSTANCE.getString("_UI_Paste_menu_item"));
		itemPaste.setImage(sharedImages.getImage("IMG_TOOL_PASTE"));
		itemPaste.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (clipImageData != null) {
					try {
						// Paste builds a new Image on the default display from the data captured
						// in menuShown.
						getBinder().setEValue(new Image(Display.getDefault(),clipImageData),true);
					} catch (Exception e) {
						Activator.logger.error(e);
					}
				}
			}
		});
		itemDelete = new MenuItem(menu,SWT.PUSH);
		itemDelete.setText(EMFEditUIPlugin.INSTANCE.getString("_UI_Delete_menu_item"));
		itemDelete.setImage(sharedImages.getImage("IMG_ETOOL_DELETE"));
		itemDelete.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				try {
					// Delete writes null as the model value.
					getBinder().setEValue(null, true);
				} catch (Exception e) {
					Activator.logger.error(e);
				}
			}
		});
		itemOpenFile = new MenuItem(menu,SWT.PUSH);
		itemOpenFile.setText("Selectioner in fichier");
		itemOpenFile.setImage(sharedImages.getImage("IMG_OBJ_FILE"));
		itemOpenFile.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				try {
					/* open an image file */
					FileDialogHelper fileDialogHelper = new FileDialogHelper(getShell());
					File file = fileDialogHelper.openFileDialog("Veuillez selectionner l'image a afficher",new String[]{"C:/","*.jpg;*.png;*.bmp;*.gif"});
					if(file != null){
						// When the dialog returns a file, it is loaded as an Image from its
						// absolute path and written to the model.
						getBinder().setEValue(new Image(Display.getCurrent(), file.getAbsolutePath()),true);
					}
				} catch (Exception e) {
					Activator.logger.error(e);
				}
			}
		});
		// The menu is attached only here, so the widget has no pop-up until createMenu runs.
		setMenu(menu);
	}
	
	
}
