/*
 * Stand-in for EMF's org.eclipse.emf.edit.ui.dnd.LocalTransfer (EMF edit UI is not served for
 * RAP), written for this project: only the members the project calls.
 */
package org.eclipse.emf.edit.ui.dnd;

import org.eclipse.rap.rwt.SingletonUtil;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Transfers an object inside the server, within one UI session (one instance per session, as
 * RAP's own transfers): the object is held here and never serialized. The drag adapter hands the
 * dragged selection in when a drag starts, so drop targets can judge it while dragging over.
 */
public class LocalTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "local-transfer-format";
	private static final int TYPE_ID = registerType(TYPE_NAME);

	protected Object object;

	private LocalTransfer() {
	}

	public static LocalTransfer getInstance() {
		return SingletonUtil.getSessionInstance(LocalTransfer.class);
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	/** Holds object; transferData may be null when no transfer of data is under way. */
	@Override
	public void javaToNative(Object object, TransferData transferData) {
		this.object = object;
		if (transferData != null) {
			transferData.data = object;
			transferData.result = 1;
		}
	}

	/** The object held, whatever the transfer data. */
	@Override
	public Object nativeToJava(TransferData transferData) {
		return object;
	}
}
