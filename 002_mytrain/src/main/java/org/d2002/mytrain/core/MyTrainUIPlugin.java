/*
 * Base UI plug-in that logs bundle information on start and takes its preferences from the model
 * manager's preference manager instead of the platform store.
 */
package org.d2002.mytrain.core;

import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.mytrain.core.modelmanager.preference.PreferenceStore;
import org.d2002.util.misc.Logger;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class MyTrainUIPlugin extends AbstractUIPlugin
{
    public MyTrainUIPlugin() {}

    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        Logger.printBundleInformation(context);
    }
    
    @Override
    public final PreferenceStore getPreferenceStore()
    {
        // Final, so every subclass uses the store that the preference manager keeps for this
        // plug-in instance.
        return ModelManager.getInstance().getResourceManager().getPreferenceManager().getPreferenceStore(this);
    }
}
