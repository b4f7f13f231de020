package org.d2002.swt.widget;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Wizard page of a wizard W whose pages are named by their ID. nextPageID names the page Next
 * leads to; while it is null, Next follows the wizard's page order. showPage and hidePage run
 * each time the page is shown or hidden.
 */
public abstract class AbstractWizardPage<W extends IWizard> extends WizardPage {

	protected String nextPageID;

	protected AbstractWizardPage(String pageName) {
		super(pageName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public W getWizard() {
		return (W) super.getWizard();
	}

	@Override
	public IWizardPage getNextPage() {
		if (nextPageID == null) {
			return super.getNextPage();
		}
		return getWizard().getPage(nextPageID);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			showPage();
		} else {
			hidePage();
		}
	}

	protected void showPage() {
	}

	protected void hidePage() {
	}

}
