/*
 * Each gauge registers the script resources, creates the custom widget and then forwards each
 * change as a named property through the inherited set. A control listener calls changeRemoteSize
 * on every resize so the client drawing follows the widget's size. Enum setters go through
 * set(String, Enum), which checks the widget and converts the constant to its name. The other
 * setters check the widget themselves before calling the inherited set.
 */
package org.d2002.swt.widget.steelseries4rap;

import org.d2002.swt.customwidget.CustomWidget;
import org.eclipse.rap.json.JsonObject;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Composite;

/**
 * What the steel gauges share: the browser files of SteelPlate, the remote object, the size sent on
 * each resize, the background colour, the value and the parameters several gauges have. Each setter
 * sends the steelseries parameter of the same meaning under its steelseries name; an enum constant
 * is sent as its name, the key of the steelseries constant the client uses.
 */
abstract class SteelGauge extends CustomWidget
{
    /**
     * resourceClass is passed on to CustomWidget; each subclass passes its own class.
     */
    SteelGauge( Composite parent, int style, Class<?> resourceClass )
    {
        super( parent, style, resourceClass );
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
                // Only a resize sends the size again; controlMoved does nothing.
                changeRemoteSize();
            }

            @Override
            public void controlMoved( ControlEvent event )
            {
            }
        });
    }

    /**
     * Properties and events coming from the client are ignored.
     */
    @Override
    public void handleSet( JsonObject properties )
    {
    }

    @Override
    public void handleNotify( String eventName, JsonObject properties )
    {
    }

    /**
     * Like the other enum setters, it has no checkWidget of its own; the check happens in
     * set(String, Enum).
     */
    public void setBackgroundColor( EnumSteelBackgroundColor backgroundColor )
    {
        set( "backgroundColor", backgroundColor );
    }

    public void setValue( double value )
    {
        checkWidget();
        set( "value", value );
    }

    /**
     * Shared by all enum setters. These enums override nothing, so toString gives the constant's
     * name, which is the steelseries key. A null constant throws NullPointerException before
     * anything is sent.
     */
    protected void set( String name, Enum<?> value )
    {
        checkWidget();
        set( name, value.toString() );
    }

    public void setForegroundType( EnumSteelForegroundType foregroundType )
    {
        set( "foregroundType", foregroundType );
    }

    public void setLedColor( EnumSteelLedColor ledColor )
    {
        set( "ledColor", ledColor );
    }

    public void setLcdColor( EnumSteelLcdColor lcdColor )
    {
        set( "lcdColor", lcdColor );
    }

    public void setLcdDecimals( int lcdDecimals )
    {
        checkWidget();
        set( "lcdDecimals", lcdDecimals );
    }

    public void setLabelNumberFormat( EnumSteelLabelFormat labelNumberFormat )
    {
        set( "labelNumberFormat", labelNumberFormat );
    }

    public void setTitle( String title )
    {
        checkWidget();
        set( "titleString", title );
    }

    public void setUnit( String unit )
    {
        checkWidget();
        set( "unitString", unit );
    }

    public void setThreshold( double threshold )
    {
        checkWidget();
        set( "threshold", threshold );
    }

    public void setPointerColor( EnumSteelColor pointerColor )
    {
        set( "pointerColor", pointerColor );
    }

    public void setPointerType( EnumSteelPointerType pointerType )
    {
        set( "pointerType", pointerType );
    }

    public void setTrendVisible( boolean trendVisible )
    {
        checkWidget();
        set( "trendVisible", trendVisible );
    }

    public void setTrend( EnumSteelTrendState trend )
    {
        set( "trend", trend );
    }

    public void setValueColor( EnumSteelColor valueColor )
    {
        set( "valueColor", valueColor );
    }

    public void setMaxMeasuredValueVisible( boolean maxMeasuredValueVisible )
    {
        checkWidget();
        set( "maxMeasuredValueVisible", maxMeasuredValueVisible );
    }

    public void setMaxMeasuredValue( double maxMeasuredValue )
    {
        checkWidget();
        set( "maxMeasuredValue", maxMeasuredValue );
    }
}
