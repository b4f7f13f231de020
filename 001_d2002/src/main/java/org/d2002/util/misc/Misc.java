package org.d2002.util.misc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Misc {

	/**
	 * Sleeps for the given milliseconds; an interruption only ends the wait early.
	 */
	public static void waitTimeout(long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Deletes a file, or a folder with all its content. A missing path is not an error; a symbolic
	 * link is removed, not followed.
	 */
	public static void deleteFile(String path) throws IOException {
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) throws IOException {
		File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
		if (children != null)
			for (File child : children)
				deleteFile(child);
		if (Files.exists(file.toPath(), LinkOption.NOFOLLOW_LINKS) && !file.delete())
			throw new IOException("Unable to delete " + file.getAbsolutePath());
	}

	/**
	 * value, or ifNull when value is null.
	 */
	public static <T> T Nz(T value, T ifNull) {
		return (value == null) ? ifNull : value;
	}

	/**
	 * equals that accepts null on both sides: two nulls are equal.
	 */
	public static boolean equalsNullObject(Object o1, Object o2) {
		return Objects.equals(o1, o2);
	}

	/**
	 * State of bit index of value (bit 0 is the lowest).
	 */
	public static boolean Bit(int value, int index) {
		return ((value >> index) & 1) != 0;
	}

	/**
	 * The bits of value selected by mask are replaced by those of bits; the others are kept. For
	 * example, value 0b1010, bits 0b0101 and mask 0b0011 give 0b1001.
	 */
	public static int ModifyBits(int value, int bits, int mask) {
		return (value & ~mask) | (bits & mask);
	}

	/**
	 * A new list holding the same elements, so the source can be changed while the copy is walked.
	 */
	public static <T> List<T> copyList(List<? extends T> list, Class<T> elementClass) {
		List<T> copy = new ArrayList<T>(list.size());
		for (Object element : list)
			copy.add(elementClass.cast(element));
		return copy;
	}
}
