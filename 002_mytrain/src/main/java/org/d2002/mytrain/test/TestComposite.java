/*
 * Builds a test panel of gauge widgets inside an SWT composite: a three-column grid holds
 * steel-style plates with dials and bar graphs placed by absolute bounds, plus on/off buttons
 * paired with round gauges. The constructor calls createContents once, which creates every child,
 * adapts several of them to a shared form toolkit and wires the selection listeners. Pressing a
 * button feeds random values into gauges: one button drives a round gauge and five steel gauges
 * with one shared value, and the other two each drive a single round gauge. The toolkit lives
 * exactly as long as this composite.
 */
package org.d2002.mytrain.test;

import org.d2002.swt.widget.gauge.RGauge;
import org.d2002.swt.widget.onoff.OnOffButton;
import org.d2002.swt.widget.steelseries4rap.EnumSteelBackgroundColor;
import org.d2002.swt.widget.steelseries4rap.EnumSteelColor;
import org.d2002.swt.widget.steelseries4rap.EnumSteelForegroundType;
import org.d2002.swt.widget.steelseries4rap.EnumSteelLabelFormat;
import org.d2002.swt.widget.steelseries4rap.EnumSteelLcdColor;
import org.d2002.swt.widget.steelseries4rap.EnumSteelLedColor;
import org.d2002.swt.widget.steelseries4rap.EnumSteelOrientation;
import org.d2002.swt.widget.steelseries4rap.EnumSteelPointerType;
import org.d2002.swt.widget.steelseries4rap.EnumSteelTrendState;
import org.d2002.swt.widget.steelseries4rap.SteelButton;
import org.d2002.swt.widget.steelseries4rap.SteelLinear;
import org.d2002.swt.widget.steelseries4rap.SteelLinearBargraph;
import org.d2002.swt.widget.steelseries4rap.SteelPlate;
import org.d2002.swt.widget.steelseries4rap.SteelRadial;
import org.d2002.swt.widget.steelseries4rap.SteelRadialBargraph;
import org.d2002.swt.widget.steelseries4rap.SteelRadialVertical;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TestComposite extends Composite {

    /**
     * Built from Display.getCurrent(), so the composite must be constructed on the UI thread; the
     * dispose listener in createContents releases it together with this composite.
     */
    private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());

    /**
     * These fields are read inside the button listeners only when a click happens, so gauge_1 and
     * gauge_2 can be assigned after the listeners that use them are registered.
     */
    private RGauge gauge;
    private OnOffButton btnNewButton;
    private RGauge gauge_1;
    private OnOffButton btnNewButton_1;
    private RGauge gauge_2;
    private OnOffButton btnNewButton_2;
    private SteelPlate steelPlate;
    private SteelPlate steelPlate_1;
    private SteelRadial steelRadial;
    private SteelRadialBargraph steelRadial_1;
    private SteelRadialVertical steelRadialVertical;
    private SteelLinearBargraph steelLinear;
    private SteelLinear steelLinear_1;
    private SteelPlate steelPlate_2;
    private SteelButton steelButton;
    private SteelPlate steelPlate_4;
    
    /**
     * Create the composite.
     */
    public TestComposite(Composite parent, int style) {

        super(parent, style);

        // Runs after super so that this composite already exists as the parent of every child
        // created there.
        createContents();
    }

    /**
     * Create contents of the composite.
     */
    private void createContents() {

        // Ties the toolkit's lifetime to this composite; without this listener the toolkit would
        // outlive the panel.
        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                toolkit.dispose();
            }
        });

        toolkit.adapt(this);
        // Three unequal columns filled in creation order, row by row: the three plates form row
        // one, btnNewButton_1, btnNewButton and an empty label form row two, gauge_1, gauge and a
        // label form row three, and btnNewButton_2, gauge_2 and a label form row four.
        setLayout(new GridLayout(3, false));
        
        // A 320 by 320 plate whose three children are positioned with absolute bounds rather than
        // by the grid.
        steelPlate_1 = new SteelPlate(this, SWT.NONE);
        steelPlate_1.setBackgroundColor(EnumSteelBackgroundColor.CARBON);
        GridData gd_steelPlate_1 = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        gd_steelPlate_1.widthHint = 320;
        gd_steelPlate_1.heightHint = 320;
        steelPlate_1.setLayoutData(gd_steelPlate_1);
        
        steelRadial = new SteelRadial(steelPlate_1, SWT.NONE);
        steelRadial.setBackgroundColor(EnumSteelBackgroundColor.BLUE);
        steelRadial.setTrendVisible(true);
        steelRadial.setForegroundType(EnumSteelForegroundType.TYPE4);
        steelRadial.setLedColor(EnumSteelLedColor.ORANGE_LED);
        steelRadial.setUserLedColor(EnumSteelLedColor.ORANGE_LED);
        steelRadial.setLcdColor(EnumSteelLcdColor.ORANGE);
        steelRadial.setTrend(EnumSteelTrendState.STEADY);
        steelRadial.setLabelNumberFormat(EnumSteelLabelFormat.STANDARD);
        steelRadial.setTitle("Traction");
        steelRadial.setUnit("%");
        steelRadial.setThreshold(30);
        steelRadial.setLcdDecimals(3);
        steelRadial.setUserLedVisible(true);
        steelRadial.setUserLedOnOff(false);
        steelRadial.setPointerColor(EnumSteelColor.RAITH);
        steelRadial.setPointerType(EnumSteelPointerType.TYPE9);
        // A 226-pixel square dial inset 15 pixels from the plate's top-left corner.
        steelRadial.setBounds(15, 15, 226, 226);
        
        steelRadialVertical = new SteelRadialVertical(steelPlate_1, SWT.NONE);
        steelRadialVertical.setBackgroundColor(EnumSteelBackgroundColor.WHITE);
        steelRadialVertical.setForegroundType(EnumSteelForegroundType.TYPE4);
        steelRadialVertical.setLedColor(EnumSteelLedColor.ORANGE_LED);
        steelRadialVertical.setTitle("Traction");
        steelRadialVertical.setUnit("%");
        steelRadialVertical.setThreshold(30);
        steelRadialVertical.setMaxMeasuredValueVisible(true);
        steelRadialVertical.setMaxMeasuredValue(20);
        steelRadialVertical.setPointerColor(EnumSteelColor.RAITH);
        steelRadialVertical.setPointerType(EnumSteelPointerType.TYPE9);
        steelRadialVertical.setDialOrientation(EnumSteelOrientation.EAST);
        // A smaller 120-pixel dial whose left edge at x 204 falls inside the large dial's span,
        // which runs from 15 to 241.
        steelRadialVertical.setBounds(204, 60, 120, 120);
        
        steelLinear_1 = new SteelLinear(steelPlate_1, SWT.NONE);
        steelLinear_1.setBackgroundColor(EnumSteelBackgroundColor.BEIGE);
        // Starts at y 239 and is 81 high, so it ends at 320, the plate's height hint.
        steelLinear_1.setBounds(0, 239, 380, 81);
        
        steelPlate = new SteelPlate(this, SWT.NONE);
        steelPlate.setBackgroundColor(EnumSteelBackgroundColor.BRUSHED_METAL);
        GridData gd_steelPlate = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        gd_steelPlate.widthHint = 320;
        // Only the width is hinted; the height comes from the grid row, which the 320-high
        // neighbouring plates set.
        steelPlate.setLayoutData(gd_steelPlate);
        
        steelLinear = new SteelLinearBargraph(steelPlate, SWT.NONE);
        steelLinear.setBackgroundColor(EnumSteelBackgroundColor.CARBON);
        steelLinear.setLedColor(EnumSteelLedColor.ORANGE_LED);
        steelLinear.setLcdColor(EnumSteelLcdColor.ORANGE);
        steelLinear.setLabelNumberFormat(EnumSteelLabelFormat.STANDARD);
        steelLinear.setTitle("Traction");
        steelLinear.setUnit("%");
        steelLinear.setThresholdRising(false);
        steelLinear.setThresholdVisible(true);
        steelLinear.setThreshold(30);
        steelLinear.setLcdDecimals(3);
        steelLinear.setValueColor(EnumSteelColor.RAITH);
        steelLinear.setMaxMeasuredValueVisible(true);
        steelLinear.setMaxMeasuredValue(20);
        // A tall, narrow bar graph on the right half of the plate, 300 high starting at y 10.
        steelLinear.setBounds(187, 10, 91, 300);
        
        steelRadial_1 = new SteelRadialBargraph(steelPlate, SWT.NONE);
        // Location and size are set separately, with the same effect as a single setBounds call.
        steelRadial_1.setLocation(10, 137);
        steelRadial_1.setSize(171, 173);
        steelRadial_1.setLedVisible(false);
        steelRadial_1.setBackgroundColor(EnumSteelBackgroundColor.CARBON);
        steelRadial_1.setForegroundType(EnumSteelForegroundType.TYPE4);
        steelRadial_1.setValueColor(EnumSteelColor.ORANGE);
        steelRadial_1.setTrendVisible(true);
        
        steelButton = new SteelButton(steelPlate, SWT.NONE);
        steelButton.setLocation(40, 33);
        steelButton.setSize(48, 48);
        steelButton.setBackgroundColor(EnumSteelBackgroundColor.WHITE);
        
        // A plate nested inside another plate, 32 pixels square, near the right edge.
        steelPlate_2 = new SteelPlate(steelPlate, SWT.NONE);
        steelPlate_2.setLocation(284, 122);
        steelPlate_2.setSize(32, 32);
        steelPlate_2.setBackgroundColor(EnumSteelBackgroundColor.WHITE);
        
        // An empty plate that only takes the third cell of the first row.
        steelPlate_4 = new SteelPlate(this, SWT.NONE);
        GridData gd_steelPlate_4 = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        gd_steelPlate_4.heightHint = 320;
        gd_steelPlate_4.widthHint = 320;
        steelPlate_4.setLayoutData(gd_steelPlate_4);
        toolkit.adapt(steelPlate_4);
        
        btnNewButton_1 = new OnOffButton(this, SWT.NONE);
        btnNewButton_1.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // Picks a value uniformly in [min, max): for a range 0 to 3, a random draw of 0.5
                // gives 0 + 0.5 * 3 = 1.5. gauge_1 gets no range here, so whatever RGauge starts
                // with applies.
                gauge_1.setSelection(gauge_1.getMin() + Math.random() * (gauge_1.getMax() - gauge_1.getMin()));
                // One value in [0, 100) is shared by all five steel gauges, so their readings stay
                // consistent with one another.
                double v = Math.random() * 100;
                steelRadial_1.setValue(v);
                steelRadial.setValue(v);
                // The LED and both trends switch on the same test: v = 72 lights the LED and shows
                // UP, while v = 50 exactly counts as not above 50 and shows DOWN.
                steelRadial.setUserLedOnOff(v > 50);
                steelRadial.setTrend(v > 50 ? EnumSteelTrendState.UP : EnumSteelTrendState.DOWN);
                steelRadial_1.setTrend(v > 50 ? EnumSteelTrendState.UP : EnumSteelTrendState.DOWN);
                steelRadialVertical.setValue(v);
                steelLinear.setValue(v);
                steelLinear_1.setValue(v);
            }
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        
        btnNewButton = new OnOffButton(this, SWT.NONE);
        // The two flags make the toolkit track focus and keyboard events for this button.
        toolkit.adapt(btnNewButton, true, true);
        btnNewButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                gauge.setSelection(gauge.getMin() + Math.random() * (gauge.getMax() - gauge.getMin()));
            }
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        // An empty placeholder that fills the third column so the next gauges start a new row.
        @SuppressWarnings("unused")
        Label label = new Label(this, SWT.NONE);
        
        gauge_1 = new RGauge(this, SWT.NONE);
        // Unlike its neighbours, this gauge has no size hints, so its size comes from the widget's
        // own preferred size.
        gauge_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        toolkit.adapt(gauge_1);
        
        gauge = new RGauge(this, SWT.NONE);
        GridData gd_gauge = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        gd_gauge.widthHint = 150;
        gd_gauge.heightHint = 150;
        gauge.setLayoutData(gd_gauge);
        gauge.setMin(0);
        // The range 0 to 3 matches the 4 major ticks at 0, 1, 2 and 3, and the yellow and red
        // values below, 1.6 and 2, lie inside it.
        gauge.setMax(3);
        // A 750 duration, presumably in milliseconds, for the move between the old and new
        // selection.
        gauge.setTransitionDuration(750);
        gauge.setMajorTicks(4);
        gauge.setMinorTicks(10);
        gauge.setDecimal(2);
        gauge.setLabel("Courant");
        gauge.setUnit("A");
        gauge.setYellow(1.6);
        gauge.setRed(2);
        toolkit.adapt(gauge);
        // Fills the third cell of row three so btnNewButton_2 starts row four.
        @SuppressWarnings("unused")
        Label label_1 = new Label(this, SWT.NONE);
        
        btnNewButton_2 = new OnOffButton(this, SWT.NONE);
        toolkit.adapt(btnNewButton_2, true, true);
        btnNewButton_2.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // Uses the same min-plus-random-span formula; gauge_2 is given no range here, so
                // RGauge's initial min and max apply.
                gauge_2.setSelection(gauge_2.getMin() + Math.random() * (gauge_2.getMax() - gauge_2.getMin()));
            }
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        
        // Shares row four with its button, unlike gauge and gauge_1, which sit one row below their
        // buttons.
        gauge_2 = new RGauge(this, SWT.NONE);
        GridData gd_gauge_2 = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        gd_gauge_2.widthHint = 150;
        gd_gauge_2.heightHint = 150;
        gauge_2.setLayoutData(gd_gauge_2);
        toolkit.adapt(gauge_2);
        // Completes row four so the grid stays three cells wide.
        @SuppressWarnings("unused")
        Label label_2 = new Label(this, SWT.NONE);

    }
}
