package org.d2002.swt.widget.steelseries4rap;

import org.eclipse.swt.widgets.Composite;

/**
 * Quarter dial of the steelseries library (steelseries.RadialVertical), facing its dial orientation.
 */
public class SteelRadialVertical extends SteelGauge
{
    public SteelRadialVertical( Composite parent, int style )
    {
        super( parent, style, SteelRadialVertical.class );
    }

    public void setForegroundType( EnumSteelForegroundType foregroundType )
    {
        set( "foregroundType", foregroundType );
    }

    public void setLedColor( EnumSteelLedColor ledColor )
    {
        set( "ledColor", ledColor );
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

    public void setPointerColor( EnumSteelColor pointerColor )
    {
        set( "pointerColor", pointerColor );
    }

    public void setPointerType( EnumSteelPointerType pointerType )
    {
        set( "pointerType", pointerType );
    }

    public void setDialOrientation( EnumSteelOrientation dialOrientation )
    {
        set( "orientation", dialOrientation );
    }
}
