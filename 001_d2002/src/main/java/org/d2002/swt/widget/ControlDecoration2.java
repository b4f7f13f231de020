package org.d2002.swt.widget;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.widgets.Control;

/**
 * A ControlDecoration whose image is chosen by a type, and whose control stays known after the
 * control is disposed, so callers can test getControl().isDisposed().
 */
public class ControlDecoration2 extends ControlDecoration {

	private final Control control;

	public ControlDecoration2(Control control, int position) {
		super(control, position);
		this.control = control;
	}

	@Override
	public Control getControl() {
		return control;
	}

	/**
	 * type is a MessageDialog kind: ERROR, WARNING or INFORMATION pick the matching field
	 * decoration image; any other type shows no image.
	 */
	public void setType(int type) {
		String id;
		switch (type) {
		case MessageDialog.ERROR:
			id = FieldDecorationRegistry.DEC_ERROR;
			break;
		case MessageDialog.WARNING:
			id = FieldDecorationRegistry.DEC_WARNING;
			break;
		case MessageDialog.INFORMATION:
			id = FieldDecorationRegistry.DEC_INFORMATION;
			break;
		default:
			setImage(null);
			return;
		}
		setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(id).getImage());
	}

}
