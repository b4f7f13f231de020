package org.d2002.swt.widget.steelseries4rap;

/**
 * Number format of the scale labels: each name is a key of steelseries.LabelNumberFormat.
 */
public enum EnumSteelLabelFormat
{
    STANDARD
}
