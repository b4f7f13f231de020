package org.d2002.swt.widget.steelseries4rap;

/**
 * Colours of the LCD display: each name is a key of steelseries.LcdColor.
 */
public enum EnumSteelLcdColor
{
    ORANGE
}
