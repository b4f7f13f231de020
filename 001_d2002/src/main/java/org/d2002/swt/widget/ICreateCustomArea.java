package org.d2002.swt.widget;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Builds the custom area of a QuestionDialog under its message.
 */
public interface ICreateCustomArea {

	public Control createCustomArea(Composite parent);

}
