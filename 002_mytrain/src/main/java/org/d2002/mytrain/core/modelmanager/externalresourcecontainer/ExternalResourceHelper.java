/*
 * Holds shared constants for external resources and renders a resource descriptor into an SWT
 * Browser. displayInBrowser looks up the handle for a descriptor through the ModelManager. Image
 * handles are shown through HTML built by generateHTMLForImage, and other handles are loaded from
 * their client-side URL. isInternetType classifies a URI by its lower-cased file extension.
 */
package org.d2002.mytrain.core.modelmanager.externalresourcecontainer;

import java.awt.Dimension;
import java.util.Arrays;

import org.d2002.mytrain.core.model.MyTrain.ExternalResourceDescriptor;
import org.d2002.mytrain.core.modelmanager.ModelManager;
import org.eclipse.emf.common.util.URI;
import org.eclipse.swt.browser.Browser;

public class ExternalResourceHelper {
	
	
	public static final String DEFAULT_CATEGORY = "user";
	public static final Dimension DEFAULT_SIZE = new Dimension(640, 480);
	public static final String STAMP_CATEGORY = "MLGTraffic";
	public static final Dimension STAMP_SIZE = new Dimension(320, 60);
	public static final String INTERNET_CATEGORY = "internet";
	public static final String IMPORTBUCKET_PATH = "_import";
	public static final String PATH = "resource";
	public static final String DESCRIPTOR = "descritpor.xmi";
	
	
	
	/**
	 * Arrays.binarySearch below needs this array sorted, so any new entry must keep it in order.
	 */
	private static String[] internetFileTypes = new String[] {"", "cgi", "htm", "html", "php"};
	private static String[] imageFileTypes = new String[] {"bmp", "gif", "jpg", "png"};
	
	
	/**
	 * A URI without an extension maps to "" and counts as an internet type. For example,
	 * "page.HTML" becomes "html" and is found.
	 */
	public static boolean isInternetType (URI uri) {
		if (Arrays.binarySearch(internetFileTypes, getFileType(uri)) >= 0) {
			return true;
		}
		return false;
	}
	
	private static String getFileType(URI uri) {
		String fileType = uri.fileExtension();
		if (fileType == null) {
			fileType = "";
		}
		return fileType.toLowerCase();
	}
	
	/**
	 * With resized set, the image is scaled to fill the width (widthAuto) or the height of the
	 * page, and scroll bars are hidden. Otherwise the image keeps its own size and is centred in a
	 * full-page table.
	 */
	public static String generateHTMLForImage(ExternalResourceHandle erh, boolean resized, boolean widthAuto) {
		
			String url = erh.getClientSideURL();
			String html = "";
		
			if (resized) {
				html = "<html style=\"overflow:hidden;\">";
				html += "<head>";
				html += "</head>";
				html += "<body> ";
		
				if (widthAuto) {
					html += "<table width=\"100%\" height=\"100%\" align=\"center\" valign=\"center\"><tr><td>";
					html += "<img src=\"" +url + "\" " + "style=\"width:  100%; height: auto%;\"/>";
					html += "</td></tr></table>";
					
				}
				else {
					html += "<table width=\"100%\" height=\"100%\" align=\"center\" valign=\"center\"><tr><td>";
					html += "<img src=\"" +url + "\" " + "style=\"width:  auto; height: 100%;\"/>";
					html += "</td></tr></table>";
				}
					
			
				html += "</body>";
				html += "</html>";
			}
			else {
				html = "<html>";
				html += "<table width=\"100%\" height=\"100%\" align=\"center\" valign=\"center\"><tr><td>";
				html += "<center><img src=\"" +url + "\" />";
				html += "</td></tr></table>";
				html += "</html>";
				
			}
		
		
		return html;
	}
	

	/**
	 * Blanks the browser when the descriptor is null or the manager has no handle for it; in that
	 * case the tooltip is left unchanged.
	 */
	public static void displayInBrowser (ExternalResourceDescriptor value, Browser browser, boolean resized, boolean autoWidth) {
		ExternalResourceHandle erh = null;
		if (value != null) {
			erh = 
				ModelManager.getInstance().getResourceManager().getExternalResourceManager().getExternalResourceHandleByDescriptor(value);
		}
		
		if (erh == null) {
			
			browser.setText("");	
		}
		else {
			String url = erh.getClientSideURL();
			if (erh.isImage()) {
				browser.setText(generateHTMLForImage(erh, resized, autoWidth));
			}
			else {
				browser.setUrl(url);
			}

			// Non-images are loaded with setUrl, and both kinds show the client-side URL as the
			// tooltip.
			browser.setToolTipText(url);
		}
	}
	
}
