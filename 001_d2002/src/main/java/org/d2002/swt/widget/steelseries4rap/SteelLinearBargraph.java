package org.d2002.swt.widget.steelseries4rap;

import org.eclipse.swt.widgets.Composite;

/**
 * Linear bargraph of the steelseries library (steelseries.LinearBargraph): vertical when higher than wide.
 */
public class SteelLinearBargraph extends SteelGauge
{
    public SteelLinearBargraph( Composite parent, int style )
    {
        super( parent, style, SteelLinearBargraph.class );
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

    public void setThresholdVisible( boolean thresholdVisible )
    {
        checkWidget();
        set( "thresholdVisible", thresholdVisible );
    }

    public void setThresholdRising( boolean thresholdRising )
    {
        checkWidget();
        set( "thresholdRising", thresholdRising );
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
