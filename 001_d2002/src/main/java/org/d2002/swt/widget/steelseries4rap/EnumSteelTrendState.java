package org.d2002.swt.widget.steelseries4rap;

/**
 * Trend indicator states: each name is a key of steelseries.TrendState.
 */
public enum EnumSteelTrendState
{
    UP, STEADY, DOWN
}
