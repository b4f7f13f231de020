/*
 * Adds to the shared steel parameters one flag, ledVisible, checked against the widget and
 * forwarded under its steelseries name.
 */
package org.d2002.swt.widget.steelseries4rap;

import org.eclipse.swt.widgets.Composite;

/**
 * Radial bargraph of the steelseries library (steelseries.RadialBargraph).
 */
public class SteelRadialBargraph extends SteelGauge
{
    public SteelRadialBargraph( Composite parent, int style )
    {
        super( parent, style, SteelRadialBargraph.class );
    }

    public void setLedVisible( boolean ledVisible )
    {
        checkWidget();
        set( "ledVisible", ledVisible );
    }
}
