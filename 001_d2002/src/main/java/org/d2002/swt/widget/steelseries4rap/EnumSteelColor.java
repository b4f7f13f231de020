package org.d2002.swt.widget.steelseries4rap;

/**
 * Pointer and value colours: each name is a key of steelseries.ColorDef.
 */
public enum EnumSteelColor
{
    ORANGE, RAITH
}
