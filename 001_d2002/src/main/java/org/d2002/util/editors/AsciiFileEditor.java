/*
 * Workbench editor that shows a text file in a multi-line Text and offers two actions, download
 * and save, which are also wired to two buttons. openEditor wraps the File in an
 * AsciiFileEditorInput, and init checks that type and takes the File back through getAdapter.
 * createPartControl builds the widgets, loads the file and only then calls makeActions. Saving
 * copies the text in prerun and writes it in run. getActions exposes both actions, which are null
 * until createPartControl has run.
 */
package org.d2002.util.editors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.d2002.crossplatform.org.eclipse.rwt.service.DownloadServiceHandler;
import org.d2002.swt.action.IActionProvider;
import org.d2002.swt.job.JobAction;
import org.d2002.swt.job.JobAnyWhere;
import org.d2002.util.Activator;
import org.d2002.util.misc.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.UrlLauncher;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class AsciiFileEditor extends EditorPart implements IActionProvider
{
    public static final String ID = "org.d2002.util.editors.AsciiFileEditor";
    private File file;
    private Composite composite;
    private Button btnSave;
    private Button btnDownload;
    private Action saveAction;
    private Action downloadAction;
    private Text text;

    public AsciiFileEditor()
    {
    }

    /**
     * Failures are logged and not thrown to the caller; this includes a null active page, because
     * page.openEditor then throws inside the try.
     */
    public static void openEditor( IWorkbenchWindow window, File file )
    {
        IWorkbenchPage page = window.getActivePage();
        try
        {
            page.openEditor( new AsciiFileEditorInput( file ), ID );
        }
        catch( Exception ex )
        {
            Activator.logger.error( "Unable to open ASCII File Editor for " + file, ex );
        }
    }

    @Override
    public void doSave( IProgressMonitor monitor )
    {
    }

    @Override
    public void doSaveAs()
    {
    }

    @Override
    public void init( IEditorSite site, IEditorInput input ) throws PartInitException
    {
        // A wrong input type raises RuntimeException, not the declared PartInitException.
        if ( !( input instanceof AsciiFileEditorInput ) )
            throw new RuntimeException( "Input not of type " + AsciiFileEditorInput.class.getName() );
        setSite( site );
        setInput( input );
        setPartName( input.getName() );
        file = input.getAdapter( File.class );
    }

    @Override
    public boolean isDirty()
    {
        // Always false; writing happens only through saveAction, because doSave is empty.
        return false;
    }

    @Override
    public boolean isSaveAsAllowed()
    {
        return false;
    }

    @Override
    public void createPartControl( Composite parent )
    {
        composite = new Composite( parent, SWT.NONE );
        composite.setLayout( new GridLayout( 2, false ) );

        text = new Text( composite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL );
        text.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true, 2, 1 ) );
        text.setSize( 297, 471 );

        btnDownload = new Button( composite, SWT.NONE );
        // The listener reads downloadAction at click time, so it works once makeActions has set
        // that field at the end of this method; it calls run directly and does not check
        // isEnabled.
        btnDownload.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                downloadAction.run();
            }
        });
        btnDownload.setLayoutData( new GridData(SWT.END, SWT.CENTER, true, false, 1, 1) );
        btnDownload.setText( "Télécharger" );

        btnSave = new Button( composite, SWT.NONE );
        btnSave.addSelectionListener( new SelectionAdapter()
        {
            @Override
            public void widgetSelected( SelectionEvent e )
            {
                saveAction.run();
            }
        } );
        btnSave.setBounds( 0, 0, 75, 25 );
        btnSave.setText( "Sauvergarder" );

        try
        {
            // FileReader and the later getBytes both use the platform default charset. readLine
            // drops line endings and one \n is appended per line, so "a\r\nb" shows as "a\nb\n".
            try ( BufferedReader reader = new BufferedReader( new FileReader( file ) ) )
            {
                String line = "";
                while ( ( line = reader.readLine() ) != null )
                {
                    // Each line rebuilds the whole text, so the cost grows with the square of the
                    // line count.
                    text.setText( text.getText() + line + "\n" );
                }
            }
        }
        catch( IOException e )
        {
            // On a read error the exception text replaces whatever had been loaded.
            text.setText( e.toString() );
        }

        makeActions();
    }

    @Override
    public void setFocus()
    {

    }

    private void makeActions()
    {
        downloadAction = new Action( "Télécharger" )
        {
            @Override
            public void run()
            {
                String url = DownloadServiceHandler.getInstance().getURL( file );
                System.out.println( "Download file " + url );
                UrlLauncher launcher = RWT.getClient().getService( UrlLauncher.class );
                launcher.openURL( url );
            }
        };
        // Evaluated once here; a file created later by saving does not enable this action.
        downloadAction.setEnabled( file.exists() );

        saveAction = new JobAction( "Sauvergarder" )
        {
            private String content;

            // Copies the widget text before the job body runs, so run works on a plain string. If
            // getText throws, content stays null and run fails on getBytes, which its catch
            // reports.
            @Override
            protected boolean prerun()
            {
                try
                {
                    content = text.getText();
                }
                catch( Throwable e )
                {
                    e.printStackTrace();
                }
                return super.prerun();
            }

            @Override
            protected IStatus run( IProgressMonitor monitor ) throws Exception
            {
                try
                {
                    // getParentFile is null for a bare file name, and then no directories are
                    // made.
                    if ( file.getParentFile() != null )
                        file.getParentFile().mkdirs();
                    try ( FileOutputStream fos = new FileOutputStream( file ) )
                    {
                        fos.write( content.getBytes() );
                    }
                }
                catch( Throwable e )
                {
                    e.printStackTrace();
                    JobAnyWhere.openError( monitor, saveAction.getText(), Logger.toString( e, true ) );
                }
                // Returns OK_STATUS even after a failure; errors reach the user only through
                // openError in the catch.
                return Status.OK_STATUS;
            }
        };
    }

    @Override
    public Action[] getActions()
    {
        return new Action[] { saveAction, downloadAction };
    }
}
