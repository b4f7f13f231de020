/*
 * Adds to the shared steel parameters two threshold flags that only this bargraph sends. Each is
 * checked against the widget and forwarded under its steelseries name.
 */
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
}
