/*
 * Extends the shared steel gauge with the user LED. Its colour goes through the shared enum path
 * set(String, Enum); its visibility and on/off state are booleans checked here and forwarded under
 * their steelseries names.
 */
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
}
