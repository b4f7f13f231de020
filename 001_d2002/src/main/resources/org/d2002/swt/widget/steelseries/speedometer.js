/*
 * Browser side of SpeedOMeter: in its composite, from left to right, a steelseries radial for the
 * speed (scale up to config.maxSpeed, yellow area from yellowSpeed, red area from redSpeed, threshold
 * LED at threshold, user LED lit while connected), a highcharts chart of the speed and acceleration
 * received, titled with the message, and a steelseries radial for the acceleration (user LED lit on
 * an error code other than 0) over an LCD of the mileage. The parts are drawn again on a change of
 * size, config or threshold; the values go to the drawn parts.
 */
(function() {
  "use strict";

  var S = window.steelseries;
  var HISTORY = 120;

  window.d2002 = window.d2002 || {};

  d2002.SpeedOMeter = function( properties ) {
    this.speed = 0;
    this.acceleration = 0;
    this.mileage = 0;
    this.threshold = 80;
    this.config = { maxSpeed : 120, yellowSpeed : 90, redSpeed : 110 };
    this.connected = false;
    this.errorCode = 0;
    this.message = "";
    this.speeds = [];
    this.accelerations = [];
    this.width = 0;
    this.height = 0;
    this.element = document.createElement( "div" );
    this.element.style.position = "absolute";
    this.element.style.left = "0px";
    this.element.style.top = "0px";
    this.parent = rap.getObject( properties.parent );
    this.parent.append( this.element );
    var that = this;
    this.onResize = function() {
      var area = that.parent.getClientArea();
      if( area[ 2 ] !== that.width || area[ 3 ] !== that.height ) {
        that.width = area[ 2 ];
        that.height = area[ 3 ];
        that.schedule();
      }
    };
    this.parent.addListener( "Resize", this.onResize );
    this.onResize();
  };

  d2002.SpeedOMeter.prototype = {

    setSpeed : function( speed ) {
      this.speed = speed;
      this.record( this.speeds, 0, speed );
      if( this.speedGauge ) {
        this.speedGauge.setValueAnimated( Math.max( 0, Math.min( this.config.maxSpeed, speed ) ) );
      }
    },

    setAcceleration : function( acceleration ) {
      this.acceleration = acceleration;
      this.record( this.accelerations, 1, acceleration );
      if( this.accelerationGauge ) {
        this.accelerationGauge.setValueAnimated( Math.max( -5, Math.min( 5, acceleration ) ) );
      }
    },

    setMileage : function( mileage ) {
      this.mileage = mileage;
      if( this.mileageDisplay ) {
        this.mileageDisplay.setValue( mileage );
      }
    },

    setThreshold : function( threshold ) {
      this.threshold = threshold;
      this.schedule();
    },

    setConfig : function( config ) {
      this.config = config;
      this.schedule();
    },

    setConnected : function( connected ) {
      this.connected = connected;
      if( this.speedGauge ) {
        this.speedGauge.setUserLedOnOff( connected );
      }
    },

    setErrorCode : function( errorCode ) {
      this.errorCode = errorCode;
      if( this.accelerationGauge ) {
        this.accelerationGauge.setUserLedOnOff( errorCode !== 0 );
      }
    },

    setMessage : function( message ) {
      this.message = message;
      if( this.chart ) {
        this.chart.setTitle( { text : message } );
      }
    },

    // Keeps the last HISTORY values received, with their time, for the chart.
    record : function( list, series, value ) {
      var point = [ new Date().getTime(), value ];
      list.push( point );
      if( list.length > HISTORY ) {
        list.shift();
      }
      if( this.chart ) {
        this.chart.series[ series ].addPoint( point, true, this.chart.series[ series ].data.length >= HISTORY, false );
      }
    },

    // All the properties of one server response are set before the parts are drawn again.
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

    canvas : function( left, top ) {
      var canvas = document.createElement( "canvas" );
      canvas.style.position = "absolute";
      canvas.style.left = left + "px";
      canvas.style.top = top + "px";
      this.element.appendChild( canvas );
      return canvas;
    },

    draw : function() {
      this.clear();
      var w = this.width, h = this.height;
      if( this.destroyed || w <= 0 || h <= 0 ) {
        return;
      }
      var c = this.config;
      var side = Math.round( h * 0.55 );
      this.speedGauge = new S.Radial( this.canvas( 0, 0 ), {
        size : h, minValue : 0, maxValue : c.maxSpeed, niceScale : false, threshold : this.threshold,
        area : [ S.Section( c.yellowSpeed, c.redSpeed, "rgba(220, 220, 0, 0.4)" ),
                 S.Section( c.redSpeed, c.maxSpeed, "rgba(220, 0, 0, 0.4)" ) ],
        titleString : "Vitesse", unitString : "km/h", lcdDecimals : 1,
        userLedVisible : true, userLedColor : S.LedColor.GREEN_LED
      } );
      this.speedGauge.setValue( Math.max( 0, Math.min( c.maxSpeed, this.speed ) ) );
      this.speedGauge.setUserLedOnOff( this.connected );
      this.accelerationGauge = new S.Radial( this.canvas( w - side, 0 ), {
        size : side, minValue : -5, maxValue : 5, niceScale : false, thresholdVisible : false,
        ledVisible : false, titleString : "Acc\u00e9l\u00e9ration", unitString : "m/s\u00b2", lcdDecimals : 2,
        userLedVisible : true, userLedColor : S.LedColor.RED_LED
      } );
      this.accelerationGauge.setValue( Math.max( -5, Math.min( 5, this.acceleration ) ) );
      this.accelerationGauge.setUserLedOnOff( this.errorCode !== 0 );
      this.mileageDisplay = new S.DisplaySingle( this.canvas( w - side, side + 8 ), {
        width : side, height : Math.min( 60, h - side - 8 ), headerString : "Distance",
        headerStringVisible : true, unitString : "m", unitStringVisible : true, lcdDecimals : 1
      } );
      this.mileageDisplay.setValue( this.mileage );
      var chartWidth = w - h - side - 16;
      if( chartWidth > 50 && window.Highcharts ) {
        var div = document.createElement( "div" );
        div.style.position = "absolute";
        div.style.left = ( h + 8 ) + "px";
        div.style.top = "0px";
        this.element.appendChild( div );
        this.chart = Highcharts.chart( div, {
          chart : { width : chartWidth, height : h, animation : false },
          title : { text : this.message },
          credits : { enabled : false },
          xAxis : { type : "datetime" },
          yAxis : [ {
            title : { text : "km/h" }, min : 0, max : c.maxSpeed,
            plotBands : [ { from : c.yellowSpeed, to : c.redSpeed, color : "rgba(220, 220, 0, 0.2)" },
                          { from : c.redSpeed, to : c.maxSpeed, color : "rgba(220, 0, 0, 0.2)" } ],
            plotLines : [ { value : this.threshold, width : 2, color : "#3060c0", dashStyle : "Dash" } ]
          }, {
            title : { text : "m/s\u00b2" }, opposite : true
          } ],
          plotOptions : { series : { animation : false, marker : { enabled : false } } },
          series : [ { name : "Vitesse", data : this.speeds.slice(), yAxis : 0 },
                     { name : "Acc\u00e9l\u00e9ration", data : this.accelerations.slice(), yAxis : 1 } ]
        } );
      }
    },

    clear : function() {
      if( this.chart ) {
        this.chart.destroy();
      }
      this.chart = this.speedGauge = this.accelerationGauge = this.mileageDisplay = null;
      while( this.element.firstChild ) {
        this.element.removeChild( this.element.firstChild );
      }
    },

    destroy : function() {
      this.destroyed = true;
      this.clear();
      if( this.parent.removeListener ) { // null once the composite is disposed
        this.parent.removeListener( "Resize", this.onResize );
      }
      if( this.element.parentNode ) {
        this.element.parentNode.removeChild( this.element );
      }
    }

  };

}());
