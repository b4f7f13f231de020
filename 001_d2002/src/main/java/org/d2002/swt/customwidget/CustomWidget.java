/*
 * Base class for widgets drawn by client-side JavaScript in RAP, each paired with a RemoteObject
 * whose type is the resource class's canonical name. The constructor probes for RAP. Outside RAP
 * the widget shows a red background, or a PNG found for its class hierarchy scaled to its size,
 * and registerResource, createCustomWidget, set and listen do nothing. In RAP, subclasses load
 * their scripts through registerResource and create the remote object with createCustomWidget.
 * After that, the protected set methods push properties to the client. A dispose listener releases
 * the remote object and the design image.
 */
package org.d2002.swt.customwidget;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rap.json.JsonObject;
import org.eclipse.rap.json.JsonValue;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.JavaScriptLoader;
import org.eclipse.rap.rwt.widgets.WidgetUtil;
import org.eclipse.rap.rwt.remote.Connection;
import org.eclipse.rap.rwt.remote.OperationHandler;
import org.eclipse.rap.rwt.remote.RemoteObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public abstract class CustomWidget extends Composite implements
		OperationHandler, Serializable {

	/**
	 * Root prefix under which every resource is registered with the RAP resource manager.
	 */
	private static final String RESOURCE_BASEPATH = "d2002.customwidget";

	// Resource paths
	private String resourceJavaRelativePath, widgetRemotePath;
	private String remoteType;//i.e. d2002.jsrpc.Alert
	/**
	 * Null until createCustomWidget runs and again after disposal; set and listen check it, so
	 * calls made while it is null are dropped.
	 */
	private RemoteObject remoteObject;
	/**
	 * Set by the constructor when the RWT probe fails; switches the widget to design-time display.
	 */
	private boolean notInRAP = false;
	/**
	 * Serves both as computeSize's fallback for default hints and as the minWidth and minHeight
	 * sent to the client.
	 */
	private Point minSize = new Point(64, 64);

	private Class resourceClass;
	private Image designImage;
	/**
	 * designImageData is the unscaled PNG; designImage is the scaled copy this widget creates and
	 * disposes.
	 */
	private ImageData designImageData;

	/**
	 * Dedicated constructor must be able to access resources using a package (resourceClass)
	 * @param parent
	 * @param style
	 * @param resourceClass
	 */
	public CustomWidget(Composite parent, int style, Class resourceClass) {
		super(parent, style);
		this.resourceClass = resourceClass;
		setBackgroundMode(SWT.INHERIT_FORCE);
		// Runs when this widget or a parent is disposed (a parent's disposal does not call this
		// widget's dispose()); the remote object is cleared so it is destroyed once.
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				if (remoteObject != null) {
					remoteObject.destroy();
					remoteObject = null;
				}
				if (designImage != null) designImage.dispose();
			}
		});
		try {
			RWT.getResourceManager();// Only available in RAP
		} catch (Exception e) {
			// Any exception from the probe is taken to mean the widget is running outside RAP.
			notInRAP = true;
			setBackgroundMode(SWT.INHERIT_NONE);
			// The red background stays visible when no PNG is found for the class hierarchy.
			setBackground(SWTResourceManager.getColor(SWT.COLOR_RED));
			this.addControlListener(new ControlListener() {

				@Override
				public void controlMoved(ControlEvent e) {
				}

				@Override
				public void controlResized(ControlEvent e) {
					// Rescales the design image to each new size.
					updateDesignTimeImage(getSize().x, getSize().y);
				}
			});
			setDesignTimeImage();
		}

		// For example, resource class org.x.Gauge gives /org/x/ as the classpath prefix, org.x as
		// the remote folder and org.x.Gauge as the remote type.
		resourceJavaRelativePath = "/" + resourceClass.getPackage().getName().replace(".", "/") + "/";
		widgetRemotePath = resourceClass.getPackage().getName();
		remoteType = resourceClass.getCanonicalName();
	}

	// /////////////
	// SWT part //
	// /////////////
	/*
	 * Replace -1 by min values
	 * @see org.eclipse.swt.widgets.Control#computeSize(int, int, boolean)
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// An unconstrained hint falls back to minSize.
		if (wHint==SWT.DEFAULT) wHint = minSize.x;
		if (hHint==SWT.DEFAULT) hHint = minSize.y;
		// Substituting the minimum means, with the default minSize, computeSize(SWT.DEFAULT, 30,
		// ...) asks the superclass for 64 by 30.
		return super.computeSize(wHint, hHint, changed);
	}

	public Point getMinSize() {
		return minSize;
	}

	/**
	 * The Point is stored as given, and getMinSize returns that same instance.
	 */
	public void setMinSize(Point minSize) {
		this.minSize = minSize;
	}

	public void setMinSize(int width, int height) {
		this.minSize = new Point(width, height);
	}

	// ///////////////////////////////////////////
	// private utilities for design time image //
	// ///////////////////////////////////////////

	private void updateDesignTimeImage(int parentWidth, int parentHeight) {
		// Does nothing until a PNG has been found; the previous scaled image is disposed before it
		// is replaced, so only one copy is held.
		if (notInRAP && designImageData!=null) {
			if (designImage!=null) designImage.dispose();
			designImage = ImageDescriptor.createFromImageData(designImageData.scaledTo(parentWidth, parentHeight)).createImage();
			setBackgroundImage(designImage);
		}
	}

	private ImageData getClassImageData(Class clazz) {
		// Looks up a PNG named after the class's simple name beside the class, for example
		// Gauge.png for org.x.Gauge.
		return ResourceManager.getImageDescriptor(clazz, clazz.getSimpleName()+".png").getImageData();
	}

	private void setDesignTimeImage() {
		if (notInRAP) {
			Class clazz = this.getClass();
			// Walks from the runtime class up through its superclasses and stops at the first one
			// with an image, so a subclass without its own PNG uses an ancestor's.
			while(designImageData==null && clazz!=null) {
				designImageData = getClassImageData(clazz);
				clazz = clazz.getSuperclass();
			}

			// Starts at 100 by 50 until a resize event supplies the real size.
			updateDesignTimeImage(100, 50);
		}
	}


	/**
	 * Should be called by subclasses to initialize remote object
	 */
	protected void createCustomWidget() {
		if (notInRAP) return;
		Connection connection = RWT.getUISession().getConnection();
		remoteObject = connection.createRemoteObject(remoteType);
		remoteObject.setHandler(this);
		// Initialize CW
		remoteObject.set("parent", WidgetUtil.getId(this));
		remoteObject.set("minWidth", getMinSize().x);
		remoteObject.set("minHeight", getMinSize().y);
	}

	public String getResourceJavaRelativePath() {
		return resourceJavaRelativePath;
	}

	/**
	 * A missing trailing slash is added, so res/js becomes res/js/ and getResourceJavaPath can
	 * append names directly.
	 */
	public void setResourceJavaRelativePath(String resourcePath) {
		this.resourceJavaRelativePath = resourcePath;
		if (!resourceJavaRelativePath.endsWith("/")) {
			resourceJavaRelativePath = resourceJavaRelativePath + "/";
		}
	}

	private String getResourceJavaPath(String resourcePath) {
		// With prefix /org/x/, gauge.js maps to /org/x/gauge.js, while /lib/a.js stays unchanged.
		if (resourcePath.startsWith("/")) return resourcePath;
		return resourceJavaRelativePath + resourcePath;
	}

	private String getResourceRemotePath(String resourcePath, boolean commonResource) {
		// With widgetRemotePath org.x, gauge.js gives d2002.customwidget/org.x/gauge.js, or
		// d2002.customwidget/gauge.js when it is a common resource.
		if (!resourcePath.startsWith("/"))
			resourcePath = "/" + resourcePath;
		if (commonResource)
			return RESOURCE_BASEPATH + resourcePath;
		return RESOURCE_BASEPATH + "/" + widgetRemotePath + resourcePath;
	}

	// ///////////////////////////
	// Communication with JS //
	// ////////////////////////////

	protected void set(String name, double value) {
		if (remoteObject != null)
			remoteObject.set(name, value);
	}

	protected void set(String name, int value) {
		if (remoteObject != null)
			remoteObject.set(name, value);
	}

	protected void set(String name, String value) {
		if (remoteObject != null)
			remoteObject.set(name, value);
	}

	protected void set(String name, boolean value) {
		if (remoteObject != null)
			remoteObject.set(name, value);
	}

	protected void set(String name, JsonValue value) {
		if (remoteObject != null)
			remoteObject.set(name, value);
	}

	/**
	 * Allows to filter unnecessary event notification from JS to Java
	 *
	 * @param eventType
	 * @param listen
	 */
	public void listen(String eventType, boolean listen) {
		if (remoteObject != null) {
			remoteObject.listen(eventType, listen);
		}
	}

	public void registerResource(String resourcePath, boolean commonResource) {
		if (notInRAP) return;

		final String rapResourcePath = getResourceRemotePath(resourcePath, commonResource);
		final String javaResourcePath = getResourceJavaPath(resourcePath);

		System.out.println("CW>Register CW resource "+javaResourcePath+" at "+rapResourcePath);

		org.eclipse.rap.rwt.service.ResourceManager resourceManager = RWT.getResourceManager();
		// A path that is already registered is not read again, but a script is still required
		// below.
		boolean isRegistered = resourceManager.isRegistered(rapResourcePath);

		if (!isRegistered) {
			try {
				ClassLoader classLoader = this.getClass().getClassLoader();
				InputStream inputStream = classLoader.getResourceAsStream(javaResourcePath);
				try {
					resourceManager.register(rapResourcePath, inputStream);
				} finally {
					inputStream.close();
				}
			} catch (IOException ioe) {
				// Read failures surface as IllegalArgumentException naming both paths.
				throw new IllegalArgumentException(String.format("Failed to load resources %s at %s", javaResourcePath,
						rapResourcePath), ioe);
			}
			System.out.println("CW>Registration completed");
		} else {
			System.out.println("CW>Resource already registered");
		}

		// Only .js resources are loaded into the client; other resources are only registered.
		if (resourcePath.endsWith(".js"))
			loadJS(rapResourcePath);
	}

	private void loadJS(String rapResourcePath) {
		try {
			JavaScriptLoader jsLoader = RWT.getClient().getService(JavaScriptLoader.class);
			org.eclipse.rap.rwt.service.ResourceManager resourceManager = RWT.getResourceManager();
			// require is given the location that the resource manager assigns to the registered
			// path.
			jsLoader.require(resourceManager.getLocation(rapResourcePath));
		} catch (Throwable e) {
			// Without its client code the widget's remote type cannot be created.
			throw new IllegalStateException("Failed to load JavaScript " + rapResourcePath, e);
		}
	}

	/**
	 * Every handler rejects its operation, so a subclass that turns on events with listen must
	 * override handleNotify.
	 */
	@Override
	public void handleSet(JsonObject properties) {
		throw new UnsupportedOperationException(
				"set operations not supported by this handler");
	}

	@Override
	public void handleCall(String method, JsonObject parameters) {
		throw new UnsupportedOperationException(
				"call operations not supported by this handler");
	}

	@Override
	public void handleNotify(String event, JsonObject properties) {
		throw new UnsupportedOperationException(
				"notify operations not supported by this handler");
	}

	/**
	 * Returns the current font expressed in Css
	 * @return
	 */
	protected String getCssFont() {
		StringBuilder result = new StringBuilder();
		if (this.getFont() != null) {
			// Only the first FontData is used, so height 12 and name Arial give "12px Arial"; with
			// no font the result is empty.
			FontData data = this.getFont().getFontData()[0];
			result.append(data.getHeight());
			result.append("px ");
			result.append(data.getName());
		}
		return result.toString();
	}

	protected String getCssColor(Color color) {
		// Each channel becomes two upper-case hex digits, so RGB 255, 128, 0 gives #FF8000.
		return String.format("#%02X%02X%02X", color.getRed(),
				color.getGreen(), color.getBlue());
	}

	@Override
	public void setLayout(Layout layout) {
		if (notInRAP) super.setLayout(layout);
		else {
			super.setLayout(layout);
		}
	}

	/**
	 * Convenient method to trigger a redraw on client side
	 */
	protected void changeRemoteSize() {
		changeRemoteSize(getSize().x, getSize().y);
	}

	protected void changeRemoteSize(int width, int height) {
		// checkWidget throws if the widget is disposed or the call is not on the UI thread.
		checkWidget();
		// Sent as one JSON object under the size property, for example {"width":200,"height":100};
		// it is dropped if no remote object exists.
		JsonObject config = new JsonObject();
		config.add("width", width);
		config.add("height", height);
		set("size", config);
	}


}
