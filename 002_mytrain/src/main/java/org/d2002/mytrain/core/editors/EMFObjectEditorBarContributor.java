/*
 * Keeps one menu in the workbench menu bar for the object of the active EMF object editor. Each
 * time such an editor becomes active, the old menu is removed and a new one is built. The new menu
 * is labelled with that object's text and offers the object as the selection for its actions.
 */
package org.d2002.mytrain.core.editors;

import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.swt.widget.ExtendedMenuManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

/**
 * Contributes a menu for the object of the active EMF object editor to the
 * menu bar.
 */

public class EMFObjectEditorBarContributor extends MultiPageEditorActionBarContributor
{
    /**
     * Last activated EMF object editor; other editor types do not replace it, so the menu stays on
     * the previous object.
     */
    private EMFObjectEditor activeEditor;
    /**
     * Menu most recently prepended, kept so it can be removed before its replacement is added.
     */
    private ExtendedMenuManager menu;

    /**
     * Creates a multi-page contributor.
     */
    public EMFObjectEditorBarContributor()
    {
        super();
    }

    /**
     * @see org.eclipse.ui.part.MultiPageEditorActionBarContributor#setActivePage(org.eclipse.ui.IEditorPart)
     */
    @Override
    public void setActivePage(IEditorPart part)
    {
    }

    /**
     * @see org.eclipse.ui.part.MultiPageEditorActionBarContributor#setActiveEditor(org.eclipse.ui.IEditorPart)
     */
    @Override
    public void setActiveEditor(IEditorPart part)
    {
        super.setActiveEditor(part);

        if (part instanceof EMFObjectEditor)
        {
            activeEditor = (EMFObjectEditor) part;
            // Removing first keeps a single object menu in the bar; otherwise each activation
            // would prepend another one.
            getActionBars().getMenuManager().remove(menu);
            contributeToMenu(getActionBars().getMenuManager());
            // Forces the menu bar to rebuild so the new label and items show.
            getActionBars().getMenuManager().update(true);
        }
    }

    /**
     * @see org.eclipse.ui.part.MultiPageEditorActionBarContributor#contributeToMenu(org.eclipse.jface.action
     *      .IMenuManager)
     */
    @Override
    public void contributeToMenu(IMenuManager manager)
    {
        // If no editor is active yet, the label is the literal NULL. The provider reads
        // activeEditor on every getSelection call, so it follows later changes to that field.
        menu = new ExtendedMenuManager(
            new ISelectionProvider()
            {

                public ISelection getSelection()
                {
                    return new StructuredSelection(activeEditor.getEObject());
                }

                // Listener and setSelection calls are ignored; the selection only mirrors the
                // editor's object.
                public void removeSelectionChangedListener(ISelectionChangedListener listener)
                {}

                public void setSelection(ISelection selection)
                {}

                public void addSelectionChangedListener(ISelectionChangedListener listener)
                {}
            },
            null,
            activeEditor == null ? "NULL" : ModelManager
                .getInstance().getLabelProvider().getText(activeEditor.getEObject()),
            true);
        manager.prependToGroup(IWorkbenchActionConstants.MB_ADDITIONS, menu);
    }

    /**
     * @see org.eclipse.ui.part.MultiPageEditorActionBarContributor#contributeToToolBar(org.eclipse.jface.action
     *      .IToolBarManager)
     */
    @Override
    public void contributeToToolBar(IToolBarManager manager)
    {}
}
