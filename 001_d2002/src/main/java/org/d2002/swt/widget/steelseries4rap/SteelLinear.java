package org.d2002.swt.widget.steelseries4rap;

import org.eclipse.swt.widgets.Composite;

/**
 * Linear gauge of the steelseries library (steelseries.Linear): vertical when higher than wide.
 */
public class SteelLinear extends SteelGauge
{
    public SteelLinear( Composite parent, int style )
    {
        super( parent, style, SteelLinear.class );
    }
}
