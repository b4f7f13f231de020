// A stand-in for the SDMU measuring wagon (a device): starts the emulated wagon when the bluecove
// emulator is the Bluetooth stack (-Dbluecove.stack=emulator).
package sdmuwagon;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	private SdmuWagon wagon;

	@Override
	public void start(BundleContext context) throws Exception {
		if ("emulator".equals(System.getProperty("bluecove.stack"))) {
			wagon = new SdmuWagon();
			wagon.start();
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		if (wagon != null) {
			wagon.stop();
			wagon = null;
		}
	}
}
