package org.d2002.swt.widget.steelseries4rap;

/**
 * Backgrounds of the steel widgets: each name is a key of steelseries.BackgroundColor.
 */
public enum EnumSteelBackgroundColor
{
    DARK_GRAY, WHITE, BEIGE, BLUE, CARBON, BRUSHED_METAL
}
