/*
 * Steel-styled plate widget with two settings, a background colour and a radial flag, each kept in
 * a field and forwarded through set by its setter. It registers the same four scripts as
 * SteelButton, and each resize calls changeRemoteSize.
 */
package org.d2002.swt.widget.steelseries4rap;

import org.d2002.swt.customwidget.CustomWidget;
import org.eclipse.rap.json.JsonObject;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Composite;

public class SteelPlate extends CustomWidget
{
    /**
     * Both defaults, DARK_GRAY and false, stay local until the matching setter is first called.
     */
    private EnumSteelBackgroundColor backgroundColor = EnumSteelBackgroundColor.DARK_GRAY;
    private boolean radial = false;
    
    public SteelPlate( Composite parent, int style )
    {
        super( parent, style, SteelPlate.class );
        setMinSize( 32, 32 );
        
        registerResource( "jquery.min.js", true );
        registerResource( "tween-min.js", true );
        registerResource( "steelseries4rap.js", false );
        registerResource( "steelseries4rapHandler.js", false );
        
        createCustomWidget();
        
        addControlListener( new ControlListener()
        {
            @Override
            public void controlResized( ControlEvent event )
            {
                changeRemoteSize();
            }

            @Override
            public void controlMoved( ControlEvent event )
            {
            }
        });
    }

    /**
     * Empty: incoming properties and notifications are ignored, so the fields change only through
     * the setters.
     */
    @Override
    public void handleSet( JsonObject properties )
    {
        
    }

    @Override
    public void handleNotify( String eventName, JsonObject properties )
    {
        
    }
    
    public EnumSteelBackgroundColor getBackgroundColor()
    {
        return backgroundColor;
    }

    /**
     * A null argument is stored, then toString throws NullPointerException before set is reached.
     */
    public void setBackgroundColor( EnumSteelBackgroundColor backgroundColor )
    {
        checkWidget();
        this.backgroundColor = backgroundColor;
        set( "backgroundColor", this.backgroundColor.toString() );
    }
    
    public boolean isRadial()
    {
        return radial;
    }

    /**
     * Calling this with the current value still sends it again; there is no change check.
     */
    public void setRadial( boolean radial )
    {
        checkWidget();
        this.radial = radial;
        set( "radial", this.radial );
    }
}
