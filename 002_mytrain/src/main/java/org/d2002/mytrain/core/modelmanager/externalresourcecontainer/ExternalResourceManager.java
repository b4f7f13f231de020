/*
 * Keeps the database's external resources: a descriptor file under the database folder holds
 * categories and descriptors, and each descriptor gets a handle, kept by id. initialize must run
 * before any other call, since it sets the folder and the descriptor resource that the rest reads
 * and writes. Registering from a URL, a file or the clipboard ends in register, which adds a
 * descriptor to the resource and a handle to the map. Images are scaled, matched against existing
 * ones by the MD5 of their bytes, then written into their category folder. save writes the
 * descriptor file and clears each handle's new flag; uninitialize drops the handles and closes the
 * resource.
 */
package org.d2002.mytrain.core.modelmanager.externalresourcecontainer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.d2002.crossplatform.CrossPlatformHelper;
import org.d2002.crossplatform.eclipse.swt.dnd.ClipboardHelper;
import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.model.MyTrain.ExternalResourceCategory;
import org.d2002.mytrain.core.model.MyTrain.ExternalResourceDescriptor;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.d2002.mytrain.core.modelmanager.ResourceManager;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

/**
 * The external resources of the database, under resource/: the descriptor file holds the
 * categories and the descriptors; an image is copied into its category folder as &lt;id&gt;.&lt;ext&gt;
 * and served to the browser, an internet address is shown from where it is.
 */
public class ExternalResourceManager {

	/**
	 * Set by initialize to the resource folder under the database path; each image handle resolves
	 * its file against it.
	 */
	private File folder;
	private Resource descriptorResource;
	/**
	 * Handles keyed by descriptor id; a LinkedHashMap, so getExternalResourceHandles lists them in
	 * load and registration order.
	 */
	private final Map<String, ExternalResourceHandle> handles = new LinkedHashMap<String, ExternalResourceHandle>();

	public void initialize(ResourceManager resourceManager) {
		folder = new File(resourceManager.getModelManager().getDatabasePath(), ExternalResourceHelper.PATH);
		URI uri = URI.createFileURI(new File(folder, ExternalResourceHelper.DESCRIPTOR).getAbsolutePath());
		try {
			// If opening fails, the error is logged and an empty resource with the same URI is
			// made instead, so later registrations still have a resource to add descriptors to.
			descriptorResource = resourceManager.openResource(uri, true);
		} catch (Exception e) {
			Activator.logger.error("Unable to open the external resource descriptor " + uri, e);
			descriptorResource = resourceManager.getModelManager().getEditingDomain().getResourceSet().createResource(uri);
		}
		// Only descriptors get handles; categories sharing the same contents list are skipped
		// here.
		for (EObject eObject : descriptorResource.getContents()) {
			if (eObject instanceof ExternalResourceDescriptor) {
				ExternalResourceDescriptor descriptor = (ExternalResourceDescriptor) eObject;
				handles.put(descriptor.getId(), createHandle(descriptor));
			}
		}
	}

	public void uninitialize() throws Exception {
		handles.clear();
		// The resource is closed through the ModelManager singleton's resource manager, not the
		// one passed to initialize.
		ModelManager.getInstance().getResourceManager().closeResource(descriptorResource);
	}

	public IStatus save(IProgressMonitor monitor, boolean forced) {
		monitor.subTask("Sauvegarde des resources externes");
		ModelManager.getInstance().getResourceManager().saveResource(descriptorResource, forced);
		// saveResource gives no result here, so a resource still marked modified afterwards is
		// read as a failed save, and the handles keep their new flag.
		if (descriptorResource.isModified()) {
			return new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Unable to save " + descriptorResource.getURI());
		}
		// Handles stop being new only after a save that succeeded.
		for (ExternalResourceHandle handle : handles.values()) {
			handle.isNew = false;
		}
		return Status.OK_STATUS;
	}

	public List<ExternalResourceHandle> getExternalResourceHandles() {
		return new ArrayList<ExternalResourceHandle>(handles.values());
	}

	public ExternalResourceHandle getExternalResourceHandleByID(String id) {
		return handles.get(id);
	}

	public ExternalResourceHandle getExternalResourceHandleByDescriptor(ExternalResourceDescriptor descriptor) {
		// A descriptor that has no id gives null without a map lookup.
		return descriptor.getId() == null ? null : handles.get(descriptor.getId());
	}

	/**
	 * An internet page is registered as its address; any other address is read as an image.
	 */
	public ExternalResourceHandle registerFromURL(URL url, String category, Dimension maxSize) throws Exception {
		if (ExternalResourceHelper.isInternetType(URI.createURI(url.toString()))) {
			// An InternetHandle's signature is its address, so registering the same page twice
			// returns the first handle.
			ExternalResourceHandle handle = findBySignature(url.toString());
			return handle != null ? handle : register(url.toString(), category);
		}
		// Any other URL is downloaded fully into memory and treated as an image; the URL text is
		// the source the extension comes from.
		try (InputStream in = url.openStream()) {
			return registerImage(in.readAllBytes(), url.toString(), category, maxSize);
		}
	}

	public ExternalResourceHandle registerFromFile(File file, String category, Dimension maxSize) throws Exception {
		// Only the file name becomes the source, so the extension comes from it, and the bytes are
		// copied into the database rather than referenced.
		return registerImage(Files.readAllBytes(file.toPath()), file.getName(), category, maxSize);
	}

	public boolean canRegisterFromClipBoard(Display display) {
		ClipboardHelper clipboard = new ClipboardHelper(display);
		// Either an image or a file list on the clipboard is enough; registerFromClipBoard tries
		// them in that order.
		return clipboard.getImageDataContent() != null || clipboard.getFileContent() != null;
	}

	/**
	 * Registers the image, or else the first file, held by the clipboard.
	 */
	public ExternalResourceHandle registerFromClipBoard(Display display, String category, Dimension maxSize)
		throws Exception {
		ClipboardHelper clipboard = new ClipboardHelper(display);
		Object imageData = clipboard.getImageDataContent();
		if (imageData != null) {
			ImageLoader loader = new ImageLoader();
			// The clipboard image is encoded as PNG to get bytes; the source name clipboard.png
			// gives the png extension.
			loader.data = new ImageData[] { (ImageData) imageData };
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			loader.save(out, SWT.IMAGE_PNG);
			return registerImage(out.toByteArray(), "clipboard.png", category, maxSize);
		}
		String[] files = (String[]) clipboard.getFileContent();
		// With no image and no files, or an empty file list, an exception is thrown; only the
		// first file is registered.
		if (files == null || files.length == 0) {
			throw new IllegalStateException("No image in the clipboard");
		}
		return registerFromFile(new File(files[0]), category, maxSize);
	}

	/**
	 * The image is scaled down to fit maxSize; an image already registered (same content) is not
	 * registered again.
	 */
	private ExternalResourceHandle registerImage(byte[] data, String source, String category, Dimension maxSize)
		throws Exception {
		// The extension is taken before anything is appended: a source with none, such as a URL
		// ending in /img, gets png and becomes /img.png.
		String extension = ImageHandle.getExtension(source);
		if (URI.createURI(source).fileExtension() == null) {
			// Without an extension the source would read as an internet address.
			source = source + "." + extension;
		}
		data = scale(data, extension, maxSize);
		// The MD5 is taken of the scaled bytes, which is what a stored image file holds, so the
		// same picture registered with the same maxSize returns the existing handle.
		ExternalResourceHandle handle = findBySignature(ImageHandle.md5(data));
		if (handle != null) {
			return handle;
		}
		// The descriptor is made first because the file path is derived from its new id, its
		// category path and the extension.
		handle = register(source, category);
		File file = ((ImageHandle) handle).getFile();
		// The category folder may not exist yet.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return handle;
	}

	/**
	 * A null category falls back to the default one; the handle counts as new until the next
	 * successful save.
	 */
	private ExternalResourceHandle register(String source, String category) {
		ExternalResourceDescriptor descriptor = ModelManager.getInstance().getFactory().createExternalResourceDescriptor();
		descriptor.setId(EcoreUtil.generateUUID());
		descriptor.setUri(source);
		descriptor.setParent(getCategory(category == null ? ExternalResourceHelper.DEFAULT_CATEGORY : category));
		descriptorResource.getContents().add(descriptor);
		ExternalResourceHandle handle = createHandle(descriptor);
		handle.isNew = true;
		handles.put(descriptor.getId(), handle);
		return handle;
	}

	/**
	 * Only top-level categories (no parent) are matched by name; a missing one is created and
	 * added to the descriptor resource, so later calls with the same name reuse it.
	 */
	private ExternalResourceCategory getCategory(String name) {
		for (EObject eObject : descriptorResource.getContents()) {
			if (eObject instanceof ExternalResourceCategory && ((ExternalResourceCategory) eObject).getParent() == null
				&& name.equals(((ExternalResourceCategory) eObject).getName())) {
				return (ExternalResourceCategory) eObject;
			}
		}
		ExternalResourceCategory category = ModelManager.getInstance().getFactory().createExternalResourceCategory();
		category.setName(name);
		descriptorResource.getContents().add(category);
		return category;
	}

	/**
	 * Linear scan where the first match wins; each ImageHandle reads and hashes its file the first
	 * time its signature is asked for.
	 */
	private ExternalResourceHandle findBySignature(String signature) {
		for (ExternalResourceHandle handle : handles.values()) {
			if (signature.equals(handle.getSignature())) {
				return handle;
			}
		}
		return null;
	}

	private ExternalResourceHandle createHandle(ExternalResourceDescriptor descriptor) {
		// An internet-type URI gives an InternetHandle; any other gives an image handle stored
		// under folder.
		if (ExternalResourceHelper.isInternetType(URI.createURI(descriptor.getUri()))) {
			return new InternetHandle(descriptor);
		}
		return new ImageHandle(descriptor, folder);
	}

	private static byte[] scale(byte[] data, String extension, Dimension maxSize) throws Exception {
		// ImageIO.read returns null for bytes it cannot decode; such data, a null maxSize, or an
		// image already within bounds is returned unchanged.
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
		if (image == null || maxSize == null
			|| (image.getWidth() <= maxSize.width && image.getHeight() <= maxSize.height)) {
			return data;
		}
		// Example: 1600x1200 into 800x800 gives ratio min(0.5, 0.667) = 0.5, so 800x600; each side
		// is truncated, but never below 1 pixel.
		double ratio = Math.min(maxSize.getWidth() / image.getWidth(), maxSize.getHeight() / image.getHeight());
		// png and gif keep an alpha channel; every other extension is drawn onto an opaque RGB
		// image.
		boolean alpha = extension.equals("png") || extension.equals("gif");
		BufferedImage scaled = new BufferedImage(Math.max(1, (int) (image.getWidth() * ratio)),
			Math.max(1, (int) (image.getHeight() * ratio)), alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// When ImageIO has no writer for the extension, write returns false and the unscaled bytes
		// are kept.
		return ImageIO.write(scaled, extension, out) ? out.toByteArray() : data;
	}

	/**
	 * An image copied in the database, served to the browser by RAP's resource manager.
	 */
	static class ImageHandle extends ExternalResourceHandle {

		private final File folder;
		/**
		 * MD5 of the stored file, computed on the first getSignature call and cached.
		 */
		private String signature;

		ImageHandle(ExternalResourceDescriptor descriptor, File folder) {
			this.descriptor = descriptor;
			this.folder = folder;
		}

		static String getExtension(String source) {
			String extension = URI.createURI(source).fileExtension();
			// Lower-cased so JPG and jpg give the same file suffix and scaled format; no extension
			// means png.
			return extension == null ? "png" : extension.toLowerCase();
		}

		static String md5(byte[] data) throws Exception {
			StringBuilder sb = new StringBuilder();
			// Each digest byte becomes two lowercase hex digits, so the signature is 32 characters
			// long.
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		}

		File getFile() {
			// Recomputed on each call from the folder, the category path, the id and the
			// descriptor's URI extension.
			return new File(folder, getCategoryPath() + getID() + "." + getExtension(descriptor.getUri()));
		}

		@Override
		public boolean isImage() {
			return true;
		}

		@Override
		public URL getServerSideURL() {
			try {
				return getFile().toURI().toURL();
			} catch (MalformedURLException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public String getClientSideURL() {
			// In RCP the local file URL is returned directly.
			if (CrossPlatformHelper.isRCP()) {
				return getServerSideURL().toString();
			}
			String name = "mytrain/" + ExternalResourceHelper.PATH + "/" + getFile().getName();
			// Each name is registered once with RAP's resource manager; a read failure is logged
			// and the location is still returned.
			if (!RWT.getResourceManager().isRegistered(name)) {
				try (InputStream in = new FileInputStream(getFile())) {
					RWT.getResourceManager().register(name, in);
				} catch (Exception e) {
					Activator.logger.error("Unable to serve " + getFile(), e);
				}
			}
			// From the server root: the browser widget shows the HTML from a page under rwt-resources.
			return RWT.getRequest().getContextPath() + "/" + RWT.getResourceManager().getLocation(name);
		}

		@Override
		public String getSignature() {
			if (signature == null) {
				try {
					signature = md5(Files.readAllBytes(getFile().toPath()));
				} catch (Exception e) {
					// An unreadable file gets an empty signature, which is cached, so the file is
					// not read again.
					signature = "";
				}
			}
			return signature;
		}
	}

	/**
	 * An internet address, shown from where it is.
	 */
	static class InternetHandle extends ExternalResourceHandle {

		InternetHandle(ExternalResourceDescriptor descriptor) {
			this.descriptor = descriptor;
		}

		@Override
		public boolean isImage() {
			return false;
		}

		@Override
		public URL getServerSideURL() {
			try {
				// A malformed address is rethrown as an unchecked IllegalStateException.
				return new URL(descriptor.getUri());
			} catch (MalformedURLException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public String getClientSideURL() {
			return descriptor.getUri();
		}

		@Override
		public String getSignature() {
			// registerFromURL matches pages already registered by this address.
			return descriptor.getUri();
		}
	}
}
