/*
 * Coordinates the application's stored data through three sub-managers (object containers,
 * external resources and preferences), plus an archive download handler under RAP only. initialize
 * creates and starts each sub-manager with this instance, then fires onInitialize; uninitialize
 * stops them and fires onUninitialize, so the two calls alternate. save, exportDatabase and
 * importDatabase act on the whole database by delegating to the sub-managers. importDatabase
 * replaces the database directory by closing everything, deleting it, unzipping an archive into it
 * and reinitializing. openResource, saveResource and closeResource handle single EMF resources in
 * the model manager's editing domain resource set.
 */
package org.d2002.mytrain.core.modelmanager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.zip.ZipInputStream;

import org.d2002.crossplatform.CrossPlatformHelper;
import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.modelmanager.externalresourcecontainer.ExternalResourceManager;
import org.d2002.mytrain.core.modelmanager.objectcontainer.ObjectContainerManager;
import org.d2002.mytrain.core.modelmanager.preference.PreferenceManager;
import org.d2002.swt.job.IShellRunnableWithException;
import org.d2002.swt.job.JobAnyWhere;
import org.d2002.util.misc.Misc;
import org.d2002.util.misc.PersistentEventNotifier;
import org.d2002.util.misc.ZipHelper;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.UrlLauncher;
import org.eclipse.swt.widgets.Shell;

public class ResourceManager extends PersistentEventNotifier<ResourceManagerListener> {

    /**
     * Looks up the ModelManager singleton on every call instead of keeping a reference.
     */
    public ModelManager getModelManager(){
    	return ModelManager.getInstance();
    }
    
    /**
     * Set by initialize. uninitialize resets only this field and objectContainerManager to null,
     * so their getters return null between the two calls.
     */
    private ExternalResourceManager externalResourceManager;
    private     ObjectContainerManager  objectContainerManager;
    /**
     * Created only under RAP and null otherwise, so getArchiveServiceHandler can return null on
     * other platforms.
     */
    private     ArchiveServiceHandler archiveServiceHandler;
    private     PreferenceManager	 preferenceManager;
    
    /****
     * Initialize the ResourceManager
     */
    void initialize(){
    	// Sub-managers are built in this order and each receives this instance. Listeners are told
    	// only after all three exist.
    	externalResourceManager=new ExternalResourceManager();
    	externalResourceManager.initialize(this);
    	
    	objectContainerManager=new ObjectContainerManager();
    	objectContainerManager.initialize(this);

    	preferenceManager=new PreferenceManager();
    	preferenceManager.initialize(this);
    	
    	// uninitialize tests the same RAP condition before unregistering, so the handler is only
    	// unregistered when it was registered.
    	if (CrossPlatformHelper.isRAP()){
	    	archiveServiceHandler=new ArchiveServiceHandler();
	    	archiveServiceHandler.register();
    	}
    	notifyOnInitialize();
    }
    
    /*****
     * Uninitialize the ResourceManager
     */
    public void uninitialize() throws Exception{
		// Sub-managers are stopped in the reverse of their creation order.
		preferenceManager.uninitialize();
    	objectContainerManager.uninitialize();
    	externalResourceManager.uninitialize();
    	
    	if (CrossPlatformHelper.isRAP()){
    		archiveServiceHandler.unregister();
    	}

    	objectContainerManager=null;
    	externalResourceManager=null;
    	
    	notifyOnUninitialize();
    }

    /* (non-Javadoc)
     * @see org.d2002.util.misc.PersistentEventNotifier#addListener(java.lang.Object)
     */
    @Override
    public void addListener(ResourceManagerListener listener){
    	super.addListener(listener);
    }
    
    /* (non-Javadoc)
     * @see org.d2002.util.misc.PersistentEventNotifier#removeListener(java.lang.Object)
     */
    @Override
    public void removeListener(ResourceManagerListener listener){
    	super.removeListener(listener);
    }
    
    
    /******
     * save all the managed resources, concept resource, external resources
     * @return STATUS
     */
    public IStatus save(IProgressMonitor monitor, boolean forced, boolean silent){
    	// Object containers are saved first. External resources are saved only if that step
    	// returned exactly OK_STATUS, and preferences are saved in every case with their status
    	// ignored. A failure in the first step therefore skips the second and is what gets
    	// returned.
    	Assert.isNotNull(monitor);
    	long startTS=System.currentTimeMillis();
    	IStatus res=objectContainerManager.save(monitor,forced);
    	if (res.equals(Status.OK_STATUS)) 
    		res=externalResourceManager.save(monitor,forced);
    	
    	preferenceManager.save(monitor,forced);
    	// The logged time runs from startTS and covers all three saves.
    	Activator.logger.ok("Model saved in "+(System.currentTimeMillis()-startTS)+" ms");
    	// Unless silent, the user sees a success dialog only when res equals OK_STATUS and an
    	// error dialog otherwise.
    	if (!silent){
    		if (res.equals(Status.OK_STATUS))
    		JobAnyWhere.openInformation(monitor,"MyTrain", "Sauvergarde terminée");
    		else JobAnyWhere.openError( monitor, "MyTrain",  "Sauvergarde inachevée");
    	}
    	return res;
    }
   
    
    
    /**
     * Delegates entirely to the object container manager. exportDatabase calls it with silent set
     * to true before exporting.
     */
    public IStatus sweepTrashBox(IProgressMonitor monitor, final boolean silent) throws Exception {
    	return objectContainerManager.sweepTrashBox(monitor, silent);
    }
    
    /**
     * An empty resources array (the varargs called with no arguments) exports everything: the
     * trash is swept, then the browser client is sent to the archive handler's URL. Passing any
     * resource shows an error dialog and returns CANCEL_STATUS.
     */
    public IStatus exportDatabase(IProgressMonitor monitor, final boolean silent, 
    		Resource... resources) throws Exception {
    	//1 no resource given: export the whole database
    	if (resources.length==0){
    		//1 clear the database from trashed resources
    		sweepTrashBox(monitor, true);
    		// The URL is read from the archive handler, which exists only under RAP, and opened
    		// through the RWT client's UrlLauncher service inside the UI thread.
    		JobAnyWhere.syncExec(
    				monitor,
    				new IShellRunnableWithException(){
    					public void run(Shell shell) throws Exception {
    						String url=ModelManager.getInstance().getResourceManager()
    								.getArchiveServiceHandler().getURL();
    						UrlLauncher launcher = RWT.getClient().getService(UrlLauncher.class);
    						launcher.openURL(url);
    					}
    			});
    		return Status.OK_STATUS;
    	}else{
    		JobAnyWhere.openError(monitor, "Export partiel des données",
    				"Export partiel non implementé dans cette version");
    		return Status.CANCEL_STATUS;
    	}
    }
    
    
    /**
     * Only full replacement is supported; with overwrite false it shows an error and returns
     * CANCEL_STATUS. Otherwise the steps run in a fixed order: uninitialize the managers, delete
     * the database path, unzip the archive into it, initialize again.
     */
    public IStatus importDatabase(IProgressMonitor monitor, File archive, boolean silent, boolean overwrite) 
    		throws Exception {
    	if (!overwrite){
    		JobAnyWhere.openError(monitor, "Import partiel des données",
    				"Import partiel non implementé dans cette version");
    		return Status.CANCEL_STATUS;
    	}
    	// Silent imports skip the confirmation. Declining it returns CANCEL_STATUS before anything
    	// is closed.
    	if (!silent){
    		if (!JobAnyWhere.openConfirm(monitor, "Restoration des données", 
    				"Toute vos données actuelles vont être éffacées. Voulez-vous continuer")){
    			JobAnyWhere.openWarning(monitor, "Restoration des données", 
    					"Restoration des données annulée par l'utilisateur");
    			return Status.CANCEL_STATUS;
    		}
    	}
    	
    	// The managers are uninitialized on the UI thread before their files are removed.
    	monitor.beginTask("Fermeture du gestionnaire de resources", -1);
    	JobAnyWhere.syncExec(
    			monitor,
    			new IShellRunnableWithException(){
    				public void run(Shell shell) throws Exception {
    					uninitialize();
    				}
    		}
    	);
    	
    	
    	monitor.beginTask("Supression des données existantes", -1);
    	try{
    		Misc.deleteFile(ModelManager.getInstance().getDatabasePath());
    	}catch(Exception e){
    		// A failed delete stops the import: what remains is reopened and the failure reported.
    		e.printStackTrace();
    		JobAnyWhere.syncExec(monitor, shell -> initialize());
    		throw e;
    	}
    	monitor.beginTask("Import des données", -1);
    	// The archive is read as a zip stream and extracted under the database path.
    	FileInputStream fis=new FileInputStream(archive);
    	ZipInputStream zis=new ZipInputStream(fis);
    	ZipHelper.unzipFile(monitor, ModelManager.getInstance().getDatabasePath(), zis);
    	
    	monitor.beginTask("Reouverture du gestionnaire de resources", -1);
    	// Reinitializing creates fresh sub-managers, so listeners receive onInitialize again.
    	JobAnyWhere.syncExec(
    			monitor,
    			new IShellRunnableWithException(){
    				public void run(Shell shell) throws Exception {
    					initialize();
    				}
    		}
    	);
    	
    	if (!silent)
    		JobAnyWhere.openInformation(  monitor, "Export ...", "Import terminé avec succes");
    	
    	return Status.OK_STATUS;
    }
    
	public ObjectContainerManager getObjectContainerManager() {
		return objectContainerManager;
	}

	public ExternalResourceManager getExternalResourceManager() {
		return externalResourceManager;
	}

	public ArchiveServiceHandler getArchiveServiceHandler() {
		return archiveServiceHandler;
	}

	public PreferenceManager getPreferenceManager() {
		return preferenceManager;
	}

	
    /**
     * Creates the file's parent directories, then loads the resource through the resource set. If
     * loading throws and createIfNotExisting is set, the entry left in the set is removed and an
     * empty resource is created under the same URI. Otherwise the exception propagates.
     */
    public Resource openResource(URI uri, boolean createIfNotExisting) throws Exception {
    	Resource resource=null;
    	try{
    		System.out.println("open resource "+uri);
    		File file = new File(uri.toFileString());
    		file.getParentFile().mkdirs();
    		resource = getModelManager().getEditingDomain().getResourceSet().getResource(uri, true);
    	}catch(Exception e){
    		if (createIfNotExisting){
    			System.out.println("create resource "+uri);
    			// A file that failed to parse leaves its resource in the set: it is replaced.
    			getModelManager().getEditingDomain().getResourceSet().getResources().remove(
    					getModelManager().getEditingDomain().getResourceSet().getResource(uri, false));
    			resource=getModelManager().getEditingDomain().getResourceSet().createResource( uri );
    		}else throw e;
    	}
		//1 manipulate resource
		TreeIterator<EObject> i= resource.getAllContents();
		while(i.hasNext()){
			EObject eObject=i.next();
			if (eObject instanceof EObjectLoadFinalize) ((EObjectLoadFinalize)eObject).eLoadFinalize();
		}
		// Tracking lets isModified change after edits, and saveResource relies on isModified to
		// skip unchanged resources.
		resource.setTrackingModification(true);
		System.out.println("    -loaded:"+resource.isLoaded());
		System.out.println("    -tracking:"+resource.isTrackingModification());
		return resource;
    }
    
    /**
     * Returns true only when the resource was written. An unmodified resource is skipped and
     * returns false unless forced. A resource outside the resource set, or any save error, also
     * returns false after printing the message.
     */
    public boolean saveResource(Resource resource, boolean forced){
    	try{
    		System.out.println("save resource "+resource.getURI());
	    	//1 control the checkin
	    	if (!getModelManager().getEditingDomain().getResourceSet().getResources().contains(resource)) 
	    		throw new Exception("Resource not contained in the list of open ones");
	    	if (!resource.isModified() && !forced) {
	    		System.out.println("    -save:canceled (no modification)");
	    		return false;
	    	}else{
	    		System.out.println("    -readonly:"+getModelManager().getEditingDomain().getResourceToReadOnlyMap().get(resource));
	    		System.out.println("    -loaded:"+resource.isLoaded());
	    		System.out.println("    -modified:"+(forced?"forced":resource.isModified()));
	    		System.out.println("    -tracking:"+resource.isTrackingModification());
	    		
	    		// Saved with an empty options map.
	    		resource.save(Collections.EMPTY_MAP);
	    		System.out.println("    -save:completed");
	    		return true;
	    	}
    	} catch (Exception e) {
    		System.out.println("    -saved:error "+e.getMessage());
    		return false;
    	}
    }
    
    
    /**
     * Removes the resource from the resource set without saving it. Throws if the resource was not
     * in the set.
     */
    public void closeResource(Resource resource) throws Exception{
    	System.out.println("close resource "+resource.getURI());
    	if (!getModelManager().getEditingDomain().getResourceSet().getResources().contains(resource)) 
    		throw new Exception("Resource not contained in the list of open ones");
    	System.out.println("    -readonly:"+getModelManager().getEditingDomain().getResourceToReadOnlyMap().get(resource));

    	getModelManager().getEditingDomain().getResourceSet().getResources().remove(resource);
    	System.out.println("    closed:done");
    }
	

    
    /**
     * Listeners receive these named events through the inherited notifier.
     */
    private void notifyOnInitialize(){
    	notifyEvent("onInitialize");
    }
    private void notifyOnUninitialize(){
    	notifyEvent("onUninitialize");
    }
        
}
