/*
 * Browser side of the steel widgets (SteelPlate, SteelButton, SteelRadial, SteelRadialBargraph,
 * SteelRadialVertical, SteelLinear, SteelLinearBargraph): one canvas in the widget's composite,
 * drawn with the steelseries library (steelseries4rap.js). Each property the Java side sets is a
 * steelseries parameter of the same name; a name of a constant (e.g. "CARBON") stands for the
 * steelseries constant (steelseries.BackgroundColor.CARBON). A change of a parameter or of the size
 * redraws the widget; value, trend, userLedOnOff and maxMeasuredValue go to the drawn gauge.
 */
(function() {
  "use strict";

  var S = window.steelseries;
  var PACKAGE = "org.d2002.swt.widget.steelseries4rap.";
  var CONSTANTS = {
    backgroundColor : "BackgroundColor", foregroundType : "ForegroundType", ledColor : "LedColor",
    userLedColor : "LedColor", lcdColor : "LcdColor", labelNumberFormat : "LabelNumberFormat",
    pointerColor : "ColorDef", valueColor : "ColorDef", pointerType : "PointerType",
    orientation : "Orientation", trend : "TrendState"
  };
  // Properties applied to the drawn gauge, with the setter used at once and the one used after a redraw.
  var LIVE = {
    value : [ "setValueAnimated", "setValue" ],
    trend : [ "setTrend", "setTrend" ],
    userLedOnOff : [ "setUserLedOnOff", "setUserLedOnOff" ],
    maxMeasuredValue : [ "setMaxMeasuredValue", "setMaxMeasuredValue" ]
  };
  var PROPERTIES = [ "size", "radial", "value", "trend", "userLedOnOff", "maxMeasuredValue" ];
  for( var name in CONSTANTS ) {
    PROPERTIES.push( name );
  }
  PROPERTIES.push( "titleString", "unitString", "threshold", "thresholdVisible", "thresholdRising",
                   "lcdDecimals", "userLedVisible", "ledVisible", "trendVisible", "maxMeasuredValueVisible" );

  // A round steel plate: frame, background and glass, as the radial gauges draw them.
  function drawRound( ctx, size, params, knob ) {
    S.drawFrame( ctx, S.FrameDesign.METAL, size / 2, size / 2, size, size );
    S.drawBackground( ctx, params.backgroundColor || S.BackgroundColor.DARK_GRAY, size / 2, size / 2, size, size );
    if( knob ) {
      S.drawForeground( ctx, S.ForegroundType.TYPE1, size, size, true, S.KnobType.METAL_KNOB, S.KnobStyle.SILVER );
    } else {
      S.drawForeground( ctx, S.ForegroundType.TYPE1, size, size, false );
    }
  }

  // A rectangular plate: the middle of a round background large enough to cover it, in a metal rim.
  // steelseries 1.0.7 fails on BRUSHED_METAL (it calls its texture without new): such a plate gets
  // grey lines of random brightness instead.
  function drawRectangle( ctx, width, height, params ) {
    if( params.backgroundColor === S.BackgroundColor.BRUSHED_METAL ) {
      for( var y = 0; y < height; y++ ) {
        var grey = Math.round( 150 + 40 * Math.sin( Math.PI * y / height ) + 16 * Math.random() );
        ctx.fillStyle = "rgb(" + grey + "," + grey + "," + grey + ")";
        ctx.fillRect( 0, y, width, 1 );
      }
    } else {
      var size = Math.ceil( Math.sqrt( width * width + height * height ) / 0.83 ) + 2;
      var buffer = document.createElement( "canvas" );
      buffer.width = size;
      buffer.height = size;
      S.drawBackground( buffer.getContext( "2d" ), params.backgroundColor || S.BackgroundColor.DARK_GRAY,
                        size / 2, size / 2, size, size );
      ctx.drawImage( buffer, ( size - width ) / 2, ( size - height ) / 2, width, height, 0, 0, width, height );
    }
    var rim = ctx.createLinearGradient( 0, 0, 0, height );
    rim.addColorStop( 0, "#fefefe" );
    rim.addColorStop( 0.5, "#707070" );
    rim.addColorStop( 1, "#d0d0d0" );
    ctx.lineWidth = 3;
    ctx.strokeStyle = rim;
    ctx.strokeRect( 1.5, 1.5, width - 3, height - 3 );
  }

  // What each remote type draws on its canvas; a gauge returns its steelseries object.
  var KINDS = {
    SteelPlate : function( canvas, params ) {
      var ctx = canvas.getContext( "2d" );
      if( params.radial ) {
        drawRound( ctx, Math.min( canvas.width, canvas.height ), params, false );
      } else {
        drawRectangle( ctx, canvas.width, canvas.height, params );
      }
      return null;
    },
    SteelButton : function( canvas, params ) {
      drawRound( canvas.getContext( "2d" ), Math.min( canvas.width, canvas.height ), params, true );
      return null;
    },
    SteelRadial : radial( "Radial" ),
    SteelRadialBargraph : radial( "RadialBargraph" ),
    SteelRadialVertical : radial( "RadialVertical" ),
    SteelLinear : linear( "Linear" ),
    SteelLinearBargraph : linear( "LinearBargraph" )
  };

  function radial( type ) {
    return function( canvas, params ) {
      return new S[ type ]( canvas, copy( params, { size : Math.min( canvas.width, canvas.height ) } ) );
    };
  }

  function linear( type ) {
    return function( canvas, params ) {
      return new S[ type ]( canvas, copy( params, { width : canvas.width, height : canvas.height } ) );
    };
  }

  function copy( params, extra ) {
    var result = {};
    for( var key in params ) {
      result[ key ] = params[ key ];
    }
    for( key in extra ) {
      result[ key ] = extra[ key ];
    }
    return result;
  }

  var SteelWidget = function( kind, properties ) {
    this.kind = kind;
    this.params = {};
    this.live = {};
    this.width = 0;
    this.height = 0;
    this.canvas = document.createElement( "canvas" );
    this.canvas.style.position = "absolute";
    this.canvas.style.left = "0px";
    this.canvas.style.top = "0px";
    this.parent = rap.getObject( properties.parent );
    this.parent.append( this.canvas );
    var that = this;
    this.onResize = function() {
      var area = that.parent.getClientArea();
      that.setSize( { width : area[ 2 ], height : area[ 3 ] } );
    };
    this.parent.addListener( "Resize", this.onResize );
    this.onResize();
  };

  SteelWidget.prototype = {

    setProperty : function( name, value ) {
      if( CONSTANTS[ name ] ) {
        value = S[ CONSTANTS[ name ] ][ value ];
      }
      if( LIVE[ name ] ) {
        this.live[ name ] = value;
        if( this.gauge && !this.scheduled && this.gauge[ LIVE[ name ][ 0 ] ] ) {
          this.gauge[ LIVE[ name ][ 0 ] ]( value );
        }
      } else {
        this.params[ name ] = value;
        this.schedule();
      }
    },

    setSize : function( size ) {
      if( size.width !== this.width || size.height !== this.height ) {
        this.width = size.width;
        this.height = size.height;
        this.schedule();
      }
    },

    // All the properties of one server response are set before the widget is drawn again.
    schedule : function() {
      if( !this.scheduled ) {
        this.scheduled = true;
        var that = this;
        window.setTimeout( function() {
          that.scheduled = false;
          that.draw();
        }, 0 );
      }
    },

    draw : function() {
      if( this.destroyed || this.width <= 0 || this.height <= 0 ) {
        return;
      }
      this.canvas.width = this.width;
      this.canvas.height = this.height;
      this.gauge = KINDS[ this.kind ]( this.canvas, this.params );
      if( this.gauge ) {
        for( var name in LIVE ) {
          if( this.live[ name ] !== undefined && this.gauge[ LIVE[ name ][ 1 ] ] ) {
            this.gauge[ LIVE[ name ][ 1 ] ]( this.live[ name ] );
          }
        }
      }
    },

    destroy : function() {
      this.destroyed = true;
      if( this.parent.removeListener ) { // null once the composite is disposed
        this.parent.removeListener( "Resize", this.onResize );
      }
      if( this.canvas.parentNode ) {
        this.canvas.parentNode.removeChild( this.canvas );
      }
    }

  };

  function handler( kind ) {
    var propertyHandler = {};
    for( var i = 0; i < PROPERTIES.length; i++ ) {
      propertyHandler[ PROPERTIES[ i ] ] = setter( PROPERTIES[ i ] );
    }
    return {
      factory : function( properties ) {
        return new SteelWidget( kind, properties );
      },
      destructor : "destroy",
      properties : PROPERTIES,
      propertyHandler : propertyHandler
    };
  }

  function setter( name ) {
    return name === "size" ? function( widget, value ) {
      widget.setSize( value );
    } : function( widget, value ) {
      widget.setProperty( name, value );
    };
  }

  for( var kind in KINDS ) {
    rap.registerTypeHandler( PACKAGE + kind, handler( kind ) );
  }

}());
