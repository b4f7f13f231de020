/*
 * Shows a read-only summary of one decoder: an image in an embedded browser beside four
 * caption/value label pairs for name, address, model and identification. The widgets are built
 * once from the constructor. When the bound model changes, notifyChangeOfModel points an
 * EMultiBinder at the new decoder and refreshes the labels. The multibinder's callback refreshes
 * them again when the name, address, programmed address or image changes. Both paths end in
 * updateValues, which shows "..." placeholders while no decoder is bound.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import org.d2002.emf.ewidget.binder.EMultiBinder;
import org.d2002.emf.ewidget.binder.EObjectBindedComposite;
import org.d2002.mytrain.core.modelmanager.externalresourcecontainer.ExternalResourceHelper;
import org.d2002.mytrain.cube.dcc.Strings;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.util.misc.FontHelper;
import org.d2002.util.misc.Misc;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EDecoderSummary extends EObjectBindedComposite<Decoder> {
	/**
	 * Display.getCurrent() is null outside the UI thread, so this composite must be built there;
	 * the toolkit is released by the dispose listener added in createContents.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	private Label lblUserID;
	private Label lblVersionID;
	private Label lblAddress;
	private Label lblName;
	private Browser browserDecoderImage;
	/**
	 * Created at the end of createContents; notifyChangeOfModel dereferences it, so it must exist
	 * before the first model is set.
	 */
	private EMultiBinder multibinder;
	
	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public EDecoderSummary(Composite parent, int style) {
		super(parent, style);
		createContents();
	}

	private void createContents() 
	{
		// Ties the toolkit's lifetime to this composite so its resources are released when the
		// widget is disposed.
		this.addDisposeListener(new DisposeListener() 
		{
			public void widgetDisposed(DisposeEvent e) 
			{
				toolkit.dispose();
			}
		});
		toolkit.adapt(this);

		// The first column holds the image and the other two hold caption/value pairs. Because the
		// browser spans four rows, each following pair fills columns two and three of one row.
		this.setLayout(new GridLayout(3, false));
		
		browserDecoderImage = new Browser(this, SWT.BORDER);
		GridData gd_browserDecoderImage = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 4);
		gd_browserDecoderImage.widthHint = 128;
		browserDecoderImage.setLayoutData(gd_browserDecoderImage);
		toolkit.adapt(browserDecoderImage);
		
		Label lblNameLabel = new Label(this, SWT.NONE);
		toolkit.adapt(lblNameLabel, true, true);
		lblNameLabel.setText("Nom :");
				
		lblName = new Label(this, SWT.NONE);
		GridData gd_lblName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_lblName.widthHint = 128;
		lblName.setLayoutData(gd_lblName);
		toolkit.adapt(lblName, true, true);
		lblName.setText("...");
		// Value labels are italic so they read apart from the plain captions; "..." is the same
		// placeholder updateValues restores when the model is null.
		FontHelper.modifyFont(lblName, SWT.ITALIC); 

		Label lblAddressLabel = new Label(this, SWT.NONE);
		toolkit.adapt(lblAddressLabel, true, true);
		lblAddressLabel.setText("Adresse :");
		
		lblAddress = new Label(this, SWT.NONE);
		lblAddress.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(lblAddress, true, true);
        lblAddress.setText("...");
        FontHelper.modifyFont(lblAddress, SWT.ITALIC); 

		// version
        Label lblVersionIDLabel = new Label(this, SWT.NONE);
		toolkit.adapt(lblVersionIDLabel, true, true);
		lblVersionIDLabel.setText("Modèle :");
		
		lblVersionID = new Label(this, SWT.NONE);
		lblVersionID.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		toolkit.adapt(lblVersionID, true, true);
		lblVersionID.setText("...");
        FontHelper.modifyFont(lblVersionID, SWT.ITALIC); 

		// user ID ...
		Label lblUserIDLabel = new Label(this, SWT.NONE);
		toolkit.adapt(lblUserIDLabel, true, true);
		lblUserIDLabel.setText("Identification :");
		
		lblUserID = new Label(this, SWT.NONE);
		lblUserID.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(lblUserID, true, true);
		lblUserID.setText("...");
		FontHelper.modifyFont(lblUserID, SWT.ITALIC); 

		// Only these four features trigger a refresh. User ID and manufacturer fields are not
		// listed, so their labels update on a model change or when one of these four features
		// changes.
		multibinder = new EMultiBinder(this)
		{
			@Override
			protected void notifyValueChanged(Object value,	EStructuralFeature feature) {
				if (feature.equals(Cube_dccPackage.Literals.FOLDER_ITEM__NAME)
						|| feature.equals(Cube_dccPackage.Literals.DECODER__ADDRESS)
						|| feature.equals(Cube_dccPackage.Literals.DECODER__PROGRAMMED_ADDRESS)
						|| feature.equals(Cube_dccPackage.Literals.DECODER__IMAGE))
					updateValues();
			}
		};
	}
	
	/* (non-Javadoc)
	 * @see org.d2002.emf.ewidget.binder.EObjectBindedComposite#notifyChangeOfModel()
	 */
	@Override
	protected void notifyChangeOfModel() {
		// Order matters: the superclass records the new model first, then the multibinder follows
		// it, then the labels read from it.
		super.notifyChangeOfModel();
		multibinder.setBinding(this.getBinder().getModel());
		updateValues();	
	}
	
	private void updateValues()
	{
		// A null model resets every label to the placeholder and blanks the browser page.
		if (this.getBinder().getModel() == null)
		{
			lblName.setText("..."); 
			lblAddress.setText("...");	
			lblVersionID.setText("...");
			lblUserID.setText("..."); 
			browserDecoderImage.setText("");
		}
		else 
		{
			lblName.setText(this.getBinder().getModel().getName()); 
			// Formats as "address [programmed]"; for example, address 3 with programmed address 5
			// gives "3 [5]", with Strings.neverProgrammed given to Misc.Nz for the bracketed part.
			lblAddress.setText(String.format("%s [%s]", 
					this.getBinder().getModel().getAddress(), 
					Misc.Nz(this.getBinder().getModel().getProgrammedAddress(), Strings.neverProgrammed)));	
			lblUserID.setText(Integer.toString(this.getBinder().getModel().getUserID())); 
			// The model is shown as manufacturer ID and version joined by a dot, for example 97
			// and 12 give "97.12".
			lblVersionID.setText(this.getBinder().getModel().getManufacturerID() 
					+ "." + this.getBinder().getModel().getManufacturerVersion());
			ExternalResourceHelper.displayInBrowser(this.getBinder().getModel().getImage(), browserDecoderImage, true, true);

		}

	}		

}
