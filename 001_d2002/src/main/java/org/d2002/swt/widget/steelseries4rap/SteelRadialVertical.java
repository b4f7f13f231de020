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

    public void setDialOrientation( EnumSteelOrientation dialOrientation )
    {
        set( "orientation", dialOrientation );
    }
}
