package org.d2002.swt.widget.steelseries4rap;

/**
 * Glass reflections over a radial gauge: each name is a key of steelseries.ForegroundType.
 */
public enum EnumSteelForegroundType
{
    TYPE4
}
