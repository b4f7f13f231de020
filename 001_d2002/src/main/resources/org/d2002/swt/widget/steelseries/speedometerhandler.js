/*
 * RAP type handler of SpeedOMeter: creates d2002.SpeedOMeter (speedometer.js) in the composite
 * named by "parent" and hands it each property the Java side sets.
 */
rap.registerTypeHandler( "org.d2002.swt.widget.steelseries.SpeedOMeter", {

  factory : function( properties ) {
    return new d2002.SpeedOMeter( properties );
  },

  destructor : "destroy",

  properties : [ "config", "threshold", "speed", "acceleration", "mileage", "connected", "errorCode", "message" ]

} );
