/*
 * A MessageDialog with an optional extra area built by an ICreateCustomArea, plus static helpers
 * to open it. open chooses the button labels from the dialog kind, keeps only the SHEET bit of
 * style, and reports whether button 0 was pressed. openTextQuestion uses open with a single text
 * field to ask for a string.
 */
package org.d2002.swt.widget;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class QuestionDialog extends MessageDialog {

	private ICreateCustomArea customAreaBuilder = null;

	public QuestionDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex, ICreateCustomArea customAreaBuilder) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
		this.customAreaBuilder = customAreaBuilder;
	}

	@Override
	protected Control createCustomArea(Composite parent) {
		// A null builder leaves the dialog without a custom area.
		return (customAreaBuilder==null) ? null : customAreaBuilder.createCustomArea(parent);
	}

	public static boolean open(int kind, Shell parent, String title, String message, int style, ICreateCustomArea customAreaBuilder) {
		// kind sets both the image type and the buttons, and button 0 is the default.
		QuestionDialog dialog = new QuestionDialog(parent, title, null, message, kind, QuestionDialog.getButtonLabels(kind), 0, customAreaBuilder);
		// Only the SWT.SHEET bit of style survives, so a style of 0 adds nothing to the shell
		// style.
		style &= SWT.SHEET;
		dialog.setShellStyle(dialog.getShellStyle() | style);

		// True only for button 0, OK or Yes. For QUESTION, pressing No returns 1 and closing the
		// dialog returns another code, so both give false.
		return dialog.open() == 0;
	}

	/**
	 * Returns the edited text when Yes is pressed, or value itself if the field was not edited,
	 * and null on No or close.
	 */
	public static String openTextQuestion(Shell parent, String title, String message, String value) {
		TextCreateCustomArea customAreaBuilder = new TextCreateCustomArea();
		customAreaBuilder.response = value;
		if (QuestionDialog.open(QuestionDialog.QUESTION, parent, title, message, 0, customAreaBuilder))
			return customAreaBuilder.response;
		return null;
	}


	static class TextCreateCustomArea implements ICreateCustomArea {
		String response = null;
		@Override
		public Control createCustomArea(Composite parent) {
			parent.setLayout(new GridLayout(1, false));
			final Text text = new Text(parent, SWT.BORDER);
			text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
			if (response != null)
				text.setText(response);
			// Each edit is copied into response, so the text stays available after the dialog and
			// its widgets are disposed.
			text.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent event) {
					response = text.getText();
				}
			});
			return text;
		}
	}

	/**
	 * Any kind other than the six listed throws IllegalArgumentException.
	 */
	static String[] getButtonLabels(int kind) {
		String[] dialogButtonLabels;
		switch (kind) {
		case ERROR: 
		case INFORMATION: 
		case WARNING:
			dialogButtonLabels = new String[] {IDialogConstants.get().OK_LABEL};
			break;
		case QUESTION:
			dialogButtonLabels = new String[] {IDialogConstants.get().YES_LABEL, IDialogConstants.get().NO_LABEL};
			break;
		case CONFIRM:
			dialogButtonLabels = new String[] {IDialogConstants.get().OK_LABEL, IDialogConstants.get().CANCEL_LABEL};
			break;
		case QUESTION_WITH_CANCEL:
			dialogButtonLabels = new String[] {IDialogConstants.get().YES_LABEL, IDialogConstants.get().NO_LABEL, IDialogConstants.get().CANCEL_LABEL};
			break;
		default:
			throw new IllegalArgumentException("Illegal value for kind in MessageDialog.open()");
		}
		return dialogButtonLabels;
	}
}
