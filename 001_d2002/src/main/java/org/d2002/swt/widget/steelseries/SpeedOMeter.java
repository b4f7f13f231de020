/*
 * Server-side gauge widget that keeps speed, acceleration, mileage, threshold, connection state,
 * error code and message in fields, and forwards each change through set under a matching key. The
 * constructor registers six script resources before calling createCustomWidget. Each setter calls
 * checkWidget before touching state. setConfig sends the gauge limits together as one JSON object
 * and keeps no local copy of them.
 */
package org.d2002.swt.widget.steelseries;

import org.d2002.swt.customwidget.CustomWidget;
import org.eclipse.rap.json.JsonObject;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Composite;

public class SpeedOMeter extends CustomWidget
{
    private double speed;
    private double acceleration;
    private double mileage;
    private double threshold;
    private String message;
    private boolean connected;
    private int errorCode;

    public SpeedOMeter( Composite parent, int style )
    {
        super( parent, style, SpeedOMeter.class );
        setMinSize( 1220, 390 );

        registerResource( "jquery.min.js", true );
        registerResource( "highcharts.js", true );
        registerResource( "tween.js", true );
        registerResource( "steelseries.js", false );
        registerResource( "speedometer.js", false );
        registerResource( "speedometerhandler.js", false );

        createCustomWidget();

        // Both listener methods are empty, so a resize sends nothing on; the steelseries4rap
        // widgets call changeRemoteSize at this point instead.
        addControlListener( new ControlListener()
        {
            @Override
            public void controlResized( ControlEvent event )
            {
            }

            @Override
            public void controlMoved( ControlEvent event )
            {
            }
        } );
    }

    /**
     * Empty: any properties handed in are ignored, so the fields change only through the setters
     * below.
     */
    @Override
    public void handleSet( JsonObject properties )
    {
    }

    @Override
    public void handleNotify( String eventName, JsonObject properties )
    {
    }

    /**
     * Returns the last value stored by setSpeed, or 0.0 before any call; nothing is read back from
     * the other side.
     */
    public double getSpeed()
    {
        return speed;
    }

    public void setSpeed( double speed )
    {
        checkWidget();
        this.speed = speed;
        set( "speed", this.speed );
    }
    
    public double getAcceleration()
    {
        return acceleration;
    }

    public void setAcceleration( double acceleration )
    {
        checkWidget();
        this.acceleration = acceleration;
        set( "acceleration", this.acceleration );
    }
    
    public double getMileage()
    {
        return mileage;
    }

    public void setMileage( double mileage )
    {
        checkWidget();
        this.mileage = mileage;
        set( "mileage", this.mileage );
    }

    public double getThreshold()
    {
        return threshold;
    }

    public void setThreshold( double threshold )
    {
        checkWidget();
        this.threshold = threshold;
        set( "threshold", this.threshold );
    }

    /**
     * Nothing is stored, so there is no getter; for example setConfig(240, 160, 200) sends
     * {maxSpeed:240, yellowSpeed:160, redSpeed:200} as a single value under "config".
     */
    public void setConfig( double maxSpeed, double yellowSpeed, double redSpeed )
    {
        checkWidget();
        JsonObject config = new JsonObject();
        config.add( "maxSpeed", maxSpeed );
        config.add( "yellowSpeed", yellowSpeed );
        config.add( "redSpeed", redSpeed );
        set( "config", config );
    }
    
    public boolean isConnected()
    {
        return connected;
    }

    public void setConnected( boolean connected )
    {
        checkWidget();
        this.connected = connected;
        set( "connected", this.connected );
    }
    
    public int getErrorCode()
    {
        return errorCode;
    }
    
    public void setErrorCode( int errorCode )
    {
        checkWidget();
        this.errorCode = errorCode;
        set( "errorCode", this.errorCode );
    }
    
    public String getMessage()
    {
        return message;
    }

    /**
     * A null message is stored and passed to set as it is; getMessage returns null until the first
     * call.
     */
    public void setMessage( String message )
    {
        checkWidget();
        this.message = message;
        set( "message", this.message );
    }
}
