/*
 * Base type for a handle on one external resource, backed by an ExternalResourceDescriptor that
 * subclasses assign. Subclasses say whether the resource is an image and supply its server and
 * client URLs and a signature. The id and category folder path come from the descriptor. The used
 * flag can only be changed from within this package.
 */
package org.d2002.mytrain.core.modelmanager.externalresourcecontainer;

import java.io.File;
import java.net.URL;

import org.d2002.mytrain.core.model.MyTrain.ExternalResourceCategory;
import org.d2002.mytrain.core.model.MyTrain.ExternalResourceDescriptor;
import org.d2002.mytrain.core.modelmanager.ModelManager;

public abstract class ExternalResourceHandle {

	
	protected ExternalResourceDescriptor descriptor;
	
	private boolean isUsed = false;
	
	protected boolean isNew = false;
	
	
	protected ExternalResourceHandle() {
		
	}
	
	public boolean isNew() {
		return isNew;
	}
	
	public boolean isUsed() {
		return isUsed;
	}

	void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}
	
	
	
	
	
	public abstract boolean isImage();

	/**
	 * @return  path
	 */
	public abstract URL getServerSideURL();
	
	/**
	 * @return the local path to display in html document 
	 */
	public abstract String getClientSideURL();
	
	
	public abstract String getSignature();
	
	public String getID() {
		return descriptor.getId();
	}
	
	/**
	 * Walks from the descriptor's parent up to the root and prepends each name. For example,
	 * category b inside a gives "a/b/" with a trailing separator. A descriptor with no parent
	 * gives an empty string.
	 */
	public String getCategoryPath() {
		String categoryPath = "";
		ExternalResourceCategory cat = descriptor.getParent();
		while (cat != null) {
			categoryPath = cat.getName() + File.separator + categoryPath;
			cat = cat.getParent();
		}
		return categoryPath;
	}
	
	ExternalResourceDescriptor getDescriptor() {
		return descriptor;
	}
	
	/**
	 * Goes through the ModelManager singleton each time rather than keeping a reference.
	 */
	public ExternalResourceManager getExternalResourceManager() {
		return ModelManager.getInstance().getResourceManager().getExternalResourceManager();
	}
	

}
