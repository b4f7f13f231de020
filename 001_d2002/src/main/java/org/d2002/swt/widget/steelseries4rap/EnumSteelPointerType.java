package org.d2002.swt.widget.steelseries4rap;

/**
 * Pointer shapes: each name is a key of steelseries.PointerType.
 */
public enum EnumSteelPointerType
{
    TYPE9
}
