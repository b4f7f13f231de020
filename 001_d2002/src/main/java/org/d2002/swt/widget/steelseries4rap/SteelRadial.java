package org.d2002.swt.widget.steelseries4rap;

import org.eclipse.swt.widgets.Composite;

/**
 * Radial gauge of the steelseries library (steelseries.Radial), with LCD, LEDs and trend indicator.
 */
public class SteelRadial extends SteelGauge
{
    public SteelRadial( Composite parent, int style )
    {
        super( parent, style, SteelRadial.class );
    }

    public void setForegroundType( EnumSteelForegroundType foregroundType )
    {
        set( "foregroundType", foregroundType );
    }

    public void setLedColor( EnumSteelLedColor ledColor )
    {
        set( "ledColor", ledColor );
    }

    public void setUserLedColor( EnumSteelLedColor userLedColor )
    {
        set( "userLedColor", userLedColor );
    }

    public void setUserLedVisible( boolean userLedVisible )
    {
        checkWidget();
        set( "userLedVisible", userLedVisible );
    }

    public void setUserLedOnOff( boolean userLedOnOff )
    {
        checkWidget();
        set( "userLedOnOff", userLedOnOff );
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
}
