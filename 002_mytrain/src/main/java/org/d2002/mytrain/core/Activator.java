package org.d2002.mytrain.core;

import org.d2002.factory.manager.FactoryManager;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.util.misc.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.BundleContext;

public class Activator extends MyTrainUIPlugin
{
    public static final String ROLE_USER = "mytrain-user";
    public static final String ROLE_ADMIN = "mytrain-admin";
    public static final String PLUGIN_ID = "org.d2002.mytrain.core";

    // The shared instance
    private static Activator plugin;

    public static final Logger logger = Logger.getInstance(PLUGIN_ID);

    /**
     * The constructor
     */
    public Activator() {}

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext
     * )
     */
    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        // The shared instance is set only after the superclass start succeeds, so getDefault
        // returns null until then.
        plugin = this;
        
        // init factory manager
        FactoryManager.getInstance();
        
        // init model manager
        ModelManager.getInstance();
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext
     * )
     */
    @Override
    public void stop(BundleContext context) throws Exception
    {
        // Cleared before the superclass stop, so getDefault returns null from here on.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static Activator getDefault()
    {
        return plugin;
    }

    /**
     * Returns an image descriptor for the image file at the given plug-in
     * relative path
     * 
     * @param path
     *        the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(String path)
    {
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }
}
