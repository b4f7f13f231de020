package org.d2002.swt.widget.steelseries4rap;

/**
 * Colours of the LEDs: each name is a key of steelseries.LedColor.
 */
public enum EnumSteelLedColor
{
    ORANGE_LED
}
