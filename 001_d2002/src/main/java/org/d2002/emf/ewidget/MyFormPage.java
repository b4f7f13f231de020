/*
 * A FormPage subclass that adds nothing; both constructors pass their arguments straight to
 * FormPage.
 */
package org.d2002.emf.ewidget;

import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;

public class MyFormPage extends FormPage {

	public MyFormPage(String id, String title) {
		super(id, title);
	}

	public MyFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}


	
}
