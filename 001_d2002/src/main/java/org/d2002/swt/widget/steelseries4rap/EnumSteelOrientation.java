package org.d2002.swt.widget.steelseries4rap;

/**
 * Side a dial faces: each name is a key of steelseries.Orientation.
 */
public enum EnumSteelOrientation
{
    EAST
}
