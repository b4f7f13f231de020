/*
 * SWT composite that shows the ExternalResourceDescriptor held by a model reference inside a
 * browser, with a status label and a toolbar button that opens a popup menu. The lazily built
 * FeatureBinder passes each new value to ExternalResourceHelper.displayInBrowser along with the
 * resized and autoWidth flags; changing either flag redisplays the value through notifyChanged.
 * Menu actions obtain a descriptor from the clipboard, a URL, a local file or the library selector
 * and set it on the binder, and delete sets null. The first three register the resource with the
 * external resource manager under the widget's category and maximum size. Copy and clipboard paste
 * exist only under RCP.
 */
package org.d2002.mytrain.core.modelmanager.externalresourcecontainer;

import java.awt.Dimension;
import java.io.File;
import java.net.URL;

import org.d2002.crossplatform.CrossPlatformHelper;
import org.d2002.crossplatform.eclipse.swt.dnd.ClipboardHelper;
import org.d2002.crossplatform.eclipse.swt.widgets.FileDialogHelper;
import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.emf.ewidget.binder.FeatureBinder;
import org.d2002.emf.ewidget.binder.IEFeatureBindedControl;
import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.model.MyTrain.ExternalResourceDescriptor;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.swt.thread.NoGUIThreadContext;
import org.d2002.swt.thread.ThreadHelper;
import org.d2002.swt.util.ShowMenuListener;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.ui.EMFEditUIPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public class ERenderExternalResource extends Composite 
	implements IEFeatureBindedControl<ExternalResourceDescriptor> {

	//1 widget part
	private     FormToolkit	toolkit;
	private Browser browser;

	//2 data part
	private     FeatureBinder<ExternalResourceDescriptor>    imageBinder;
	/**
	 * Category and maximum size are passed to every registration from the clipboard, a URL or a
	 * file, and the category also goes to the library selector. Both stay null when only the
	 * two-argument constructor is used.
	 */
	private String category;
	private Dimension maxSize;
	private ToolBar toolbar;
	/**
	 * Both flags are forwarded to displayInBrowser on every redisplay, and their setters trigger
	 * one.
	 */
	private boolean resized=false;
	private boolean autoWidth=false;
	/**
	 * Thread context captured from this widget by the full constructor. The browser location
	 * callbacks use it to update the status label inside the GUI thread. It stays null with the
	 * two-argument constructor.
	 */
	private NoGUIThreadContext ctx=null;
	
	public static FormToolkit toolkit2;
	
	/**
	 * Builds the widgets through the two-argument constructor, records category and size, then
	 * points the binder at eReference.
	 */
	public ERenderExternalResource(Composite parent, int style,EReference eReference,
			String category, Dimension maxSize) {
		this(parent,style);
		this.category=category;
		this.maxSize=maxSize;
		ctx=ThreadHelper.getWidgetContext(this);
		getBinder().setEStructuralFeature(eReference);
	}
	
	
	
	public ERenderExternalResource(Composite parent, int style) {
		super(parent, style);
		// The toolkit is disposed together with this composite.
		this.toolkit=FormToolkitHelper.getFormToolkit(this);
		addDisposeListener(new DisposeListener(){
			@Override
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		toolkit.adapt(this);
		FormToolkitHelper.paintBordersFor(toolkit, this);
		
		GridLayout gl_composite = new GridLayout(4, false);
		gl_composite.marginWidth=0;
		gl_composite.marginHeight=0;
		setLayout(gl_composite);
		
		browser = new Browser(this, SWT.NONE);
		GridData gd_browser = new GridData(SWT.FILL, SWT.FILL, false, true, 4, 1);
		browser.setLayoutData(gd_browser);
		// The status label follows navigation: while the location is changing it shows a download
		// message. Once the change is done it shows the current URL for about:blank and "inconnu"
		// for any other location.
		browser.addLocationListener(
				new LocationListener(){
					@Override
					public void changing(LocationEvent event) {
						ThreadHelper.execInsideGuiThread(ctx, Activator.logger, new Runnable(){
							@Override
							public void run() {
								lblStatus.setText("téléchargement en cours");

							}});
						
					}
					@Override
					public void changed(LocationEvent event) {
						ThreadHelper.execInsideGuiThread(ctx, Activator.logger, new Runnable(){
							@Override
							public void run() {
								if (event.location.equals("about:blank")) lblStatus.setText(
										"Plus de données "+browser.getUrl());
								else lblStatus.setText("inconnu ");
								
							}});
					}});
		

		Label lblCopyrights = new Label(this, SWT.NONE);
		lblCopyrights.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblCopyrights.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblCopyrights.setText("Copyrights:");
		toolkit.adapt(lblCopyrights, true, true);
		
		lblStatus = new Label(this, 4);
		lblStatus.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.ITALIC));
		lblStatus.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblStatus.setText("Pas de données");
		toolkit.adapt(lblStatus, true, true);
		
		toolbar = new ToolBar(this, SWT.NONE);
		toolkit.adapt(toolbar, true, true);
		
		tltmModify = new ToolItem(toolbar, SWT.NONE);
		tltmModify.setImage(ResourceManager.getPluginImage("org.d2002.util", "resources/Edit16.PNG"));
		// Clicking the edit item pops up the toolbar's menu, which is attached once createMenu has
		// built it.
		tltmModify.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event event) {
				ShowMenuListener.showMenu(toolbar);
				
			}
		});

		// Must run after the toolbar exists, since the menu is attached to it on the next line.
		createMenu();
		toolbar.setMenu(menu);
		
	}

	private Label lblStatus;
	private Menu menu;
	private MenuItem itemCopy;
	private MenuItem itemPasteFromURL;
	private MenuItem itemPaste;
	private MenuItem itemDelete;
	private MenuItem itemOpenFile;
	private ToolItem tltmModify;
	
	/**
	 * Replaces SWT's subclass check with a no-op.
	 */
	protected void checkSubclass() {}


	public Browser getBrowser() {
		return browser;
	}



	/**
	 * @return the resized
	 */
	public boolean isResized() {
		return resized;
	}



	/**
	 * @param resized the resized to set
	 */
	public void setResized(boolean resized) {
		// Changing the flag redisplays the current value through the binder; setAutoWidth does the
		// same.
		this.resized = resized;
		getBinder().notifyChanged();
	}



	/**
	 * @return the autoWidth
	 */
	public boolean isAutoWidth() {
		return autoWidth;
	}



	/**
	 * @param autoWidth the autoWidth to set
	 */
	public void setAutoWidth(boolean autoWidth) {
		this.autoWidth = autoWidth;
		getBinder().notifyChanged();
	}



	@Override
	public FeatureBinder<ExternalResourceDescriptor> getBinder() {
		// Created on first call, which can come from the full constructor, and then reused.
		// setWValue is where every value change reaches the browser.
		if (imageBinder==null){
			imageBinder= new FeatureBinder<ExternalResourceDescriptor>(this){
	
				@Override
				protected void setWValue(ExternalResourceDescriptor value) {
					//1 update the widget
					ExternalResourceHelper.displayInBrowser(value, browser,resized,autoWidth);
				}
				
			};
		}
		return imageBinder;
	}
	
	
    private void createMenu(){
		ISharedImages sharedImages=PlatformUI.getWorkbench().getSharedImages();
		// The popup menu is created on the shell and shown from the toolbar.
		menu=new Menu(this.getShell(),SWT.POP_UP);
		menu.addMenuListener(new MenuListener(){
			@Override
			public void menuHidden(MenuEvent e) {
			}
			@Override
			public void menuShown(MenuEvent e) {
				// Enablement is refreshed each time the menu opens. Copy needs a current value,
				// and paste needs clipboard content the manager can register. Both items exist
				// only under RCP, so this check matches their creation condition. Paste from URL
				// and delete are always enabled.
				if (CrossPlatformHelper.isRCP()){
					itemCopy.setEnabled(getBinder().getEValue()!=null);
					itemPaste.setEnabled(
						ModelManager.getInstance().getResourceManager().getExternalResourceManager().
							canRegisterFromClipBoard(getDisplay()));
				}
				itemPasteFromURL.setEnabled(true);
				itemDelete.setEnabled(true);
			}});
				
    	if (CrossPlatformHelper.isRCP()){
			//RCP COPY
	        itemCopy= new MenuItem(menu,SWT.PUSH);
	        itemCopy.setText(EMFEditUIPlugin.INSTANCE.getString("_UI_Copy_menu_item"));
	        itemCopy.setImage(sharedImages.getImage(ISharedImages.IMG_TOOL_COPY));
			itemCopy.addSelectionListener(new SelectionAdapter(){
				@Override
				public void widgetSelected(SelectionEvent event) {
					// Finds the handle by the current descriptor's id and puts its client-side URL
					// on the clipboard as text. Errors are only logged.
					if (getBinder().getEValue()!=null){
						try{
							ExternalResourceHandle erh=
									ModelManager.getInstance().getResourceManager().getExternalResourceManager()
									.getExternalResourceHandleByID(getBinder().getEValue().getId());
							ClipboardHelper cph=new ClipboardHelper(getDisplay());
							cph.setTextContent(erh.getClientSideURL()); 
						}catch(Exception e){
							Activator.logger.error(e);
						}
					}
				}});

			//RCP PASTE
	        itemPaste= new MenuItem(menu,SWT.PUSH) ;
	        itemPaste.setText(EMFEditUIPlugin.INSTANCE.getString("_UI_Paste_menu_item"));
	        itemPaste.setImage(sharedImages.getImage(ISharedImages.IMG_TOOL_PASTE));
	        itemPaste.addSelectionListener(new SelectionAdapter(){
		        
				@Override
				public void widgetSelected(SelectionEvent event) {
					try{
						// Registers the clipboard content under this widget's category and size,
						// then binds the resulting descriptor.
						ExternalResourceHandle erh=  
								ModelManager.getInstance().getResourceManager().getExternalResourceManager()
								.registerFromClipBoard(getDisplay(),category,maxSize);
						getBinder().setEValue(erh.getDescriptor(), true);
					}catch(Exception e){
						Activator.logger.error(e);
					}
		        	
				}});
       }
        
        //PASTE FROM URL
        itemPasteFromURL= new MenuItem(menu,SWT.PUSH) ;
        itemPasteFromURL.setText("Coller à partir d'une adresse internet");
        itemPasteFromURL.setImage(sharedImages.getImage(ISharedImages.IMG_TOOL_PASTE));
        itemPasteFromURL.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent event) {
				try{
					InputDialog dlg=new InputDialog(getShell(),"MyTrain", "Entrez une adress internet", "http://",null);
					if (dlg.open()==Dialog.OK){
						ExternalResourceHandle erh=
								ModelManager.getInstance().getResourceManager().getExternalResourceManager()
								.registerFromURL(new URL(dlg.getValue()),category,maxSize);
						getBinder().setEValue(erh.getDescriptor(), true);
					}
		        }catch(Exception e){
		        	Activator.logger.openErrorBox(e);
		        }
			}});
        
        //DELETE
        itemDelete= new MenuItem(menu,SWT.PUSH);
        itemDelete.setText(EMFEditUIPlugin.INSTANCE.getString("_UI_Delete_menu_item"));
        itemDelete.setImage(sharedImages.getImage(ISharedImages.IMG_ETOOL_DELETE));
        itemDelete.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent event) {
				try{
					// Delete clears the binding by setting null.
					getBinder().setEValue(null, true);
		        }catch(Exception e){
		        	Activator.logger.error(e);
		        }
			}});

        new MenuItem(menu, SWT.SEPARATOR);
        
        //OPEN FILE
        itemOpenFile= new MenuItem(menu,SWT.PUSH);
        itemOpenFile.setText("Selectioner un fichier local");
        itemOpenFile.setImage(sharedImages.getImage(ISharedImages.IMG_OBJ_FILE));
        itemOpenFile.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent event) {
				try{
					FileDialogHelper fileDialogHelper= new FileDialogHelper(getShell());
					// Offers only jpg, png, bmp and gif files. A null result leaves the binding
					// unchanged.
					File file=fileDialogHelper.openFileDialog("Veuillez selectionner l'image a afficher",new String[]{"*.jpg","*.png","*.bmp","*.gif"});
					if (file!=null){
						ExternalResourceHandle erh=
								ModelManager.getInstance().getResourceManager().getExternalResourceManager()
								.registerFromFile(file,category,maxSize);
						getBinder().setEValue(erh.getDescriptor(), true);
					}
				}catch(Exception e){
		        	Activator.logger.error(e);
		        }
			}});
        
        MenuItem itemSelect= new MenuItem(menu,SWT.PUSH) ;
        itemSelect.setText("Selectioner dans la librairie");
        itemSelect.addSelectionListener(new SelectionAdapter(){
        	@Override
        	public void widgetSelected(SelectionEvent event) {
        		try{
        			// Opens the library selector with the category and the current value. A null
        			// result leaves the binding unchanged.
        			ExternalResourceDescriptor erd=
        					ExternalResourceSelectorDialog.show(getShell(),category,getBinder().getEValue());
        			if (erd!=null){
        				getBinder().setEValue(erd, true);
        			}
        		}catch(Exception e){
        			Activator.logger.error(e);
        }
        	}});
    }	
}
