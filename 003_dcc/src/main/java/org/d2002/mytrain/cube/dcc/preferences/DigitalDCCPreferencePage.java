package org.d2002.mytrain.cube.dcc.preferences;

import org.d2002.mytrain.cube.dcc.Activator;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that
 * is contributed to the Preferences dialog. By 
 * subclassing <samp>FieldEditorPreferencePage</samp>, 
 * we can use the field support built into JFace that allows
 * us to create a page that is small and knows how to 
 * save, restore and apply itself.
 * <p>
 * This page is used to modify preferences only. They
 * are stored in the preference store that belongs to
 * the main plug-in class. That way, preferences can
 * be accessed directly via the preference store.
 */

public class DigitalDCCPreferencePage
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage {

	public static final String ID = "org.d2002.mytrain.cube.dcc.preferences.DigitalDCCPreferencePage";

	public DigitalDCCPreferencePage() {
		// GRID lays out each editor's label and text field in aligned columns.
		super(GRID);
		// Field editors load, save and restore defaults through this store, so the keys below live
		// in the plug-in's own preference store.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Information concernant le syst\u00e8me Digital DCC");
	}

	/**
	 * Creates the field editors. Field editors are abstractions of
	 * the common GUI blocks needed to manipulate various types
	 * of preferences. Each field editor knows how to save and
	 * restore itself.
	 */
	public void createFieldEditors() {
		// IntegerFieldEditor accepts only whole numbers; invalid text marks the page invalid and
		// it cannot be applied.
		addField(
			new IntegerFieldEditor(PreferenceConstants.P_MAXFUNCTIONCOUNT,"Nombre de fonctions par decodeur:", getFieldEditorParent()));
		addField(
			new IntegerFieldEditor(PreferenceConstants.P_VISIBLEFUNCTIONCOUNT,"Nombre de fonctions activ\u00e9es par default:", getFieldEditorParent()));
	}

	/**
	 * Nothing to do here, because the store is set in the constructor.
	 */
	public void init(IWorkbench workbench) {
	}
	
}
