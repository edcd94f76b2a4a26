package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes fields that each start with a header int. The field id sits in the low 16 bits and the
 * size in the high 16 bits; a high half of 0xFFFF means the size follows in its own int.
 */
public class ParcelWriter {

	// 20293 is the field id that marks the header of a whole object
	public static int beginObjectHeader(Parcel parcel) {
		// Returns the position just after the placeholder size; the caller must pass that value to
		// endObjectHeader once all fields are written.
		return writeHeaderPlaceholder(parcel, 20293);
	}

	/**
	 * startPos must be the value returned by beginObjectHeader. The recorded size then covers
	 * every byte written in between.
	 */
	public static void endObjectHeader(Parcel parcel, int startPos) {
		closeSizedField(parcel, startPos);
	}


	public static void writeBoolean(Parcel parcel, int fieldId, boolean value) {

		writeHeader(parcel, fieldId, 4);
		parcel.writeInt(value ? 1 : 0);
	}

	public static void writeBooleanObject(Parcel parcel, int fieldId,
		Boolean value, boolean writeZero) {
		if (value == null) {
			if (writeZero) {

				// With writeZero, a null becomes a header with size 0 and no payload. Without it,
				// the field is left out entirely.
				writeHeader(parcel, fieldId, 0);
			}
		} else {
			writeHeader(parcel, fieldId, 4);
			parcel.writeInt(value ? 1 : 0);
		}

	}

	public static void writeBundle(Parcel parcel, int fieldId, Bundle bundle,
		boolean writeZero) {
		if (bundle == null) {
			if (writeZero) {

				writeHeader(parcel, fieldId, 0);
			}

			return;
		}
		// The Bundle's byte length is not known in advance, so a placeholder is written first and
		// filled in afterwards.
		int header = writeHeaderPlaceholder(parcel, fieldId);
		parcel.writeBundle(bundle);

		closeSizedField(parcel, header);
	}

	public static void writeDoubleObject(Parcel parcel, int fieldId,
		Double value, boolean writeZero) {
		if (value == null) {
			if (writeZero) {

				writeHeader(parcel, fieldId, 0);
			}
		} else {
			writeHeader(parcel, fieldId, 8);
			parcel.writeDouble(value);
		}

	}

	public static void writeFloat(Parcel parcel, int fieldId, float value) {
		writeHeader(parcel, fieldId, 4);
		parcel.writeFloat(value);
	}

	public static void writeFloatObject(Parcel parcel, int fieldId,
		Float value, boolean writeZero) {
		if (value == null) {
			if (writeZero) {

				writeHeader(parcel, fieldId, 0);
			}
		} else {
			writeHeader(parcel, fieldId, 4);
			parcel.writeFloat(value);
		}

	}

	public static void writeStrongBinder(Parcel parcel, int fieldId,
		IBinder value, boolean writeZero) {
		if (value == null) {
			if (writeZero) {

				writeHeader(parcel, fieldId, 0);
			}

			return;
		}

		int header = writeHeaderPlaceholder(parcel, fieldId);
		parcel.writeStrongBinder(value);

		closeSizedField(parcel, header);
	}

	public static void writeInt(Parcel parcel, int fieldId, int value) {

		writeHeader(parcel, fieldId, 4);
		parcel.writeInt(value);
	}

	public static void writeLong(Parcel parcel, int fieldId, long value) {

		writeHeader(parcel, fieldId, 8);
		parcel.writeLong(value);
	}

	public static void writeLongObject(Parcel parcel, int fieldId,
		Long value, boolean writeZero) {
		if (value == null) {
			if (writeZero) {

				writeHeader(parcel, fieldId, 0);
			}
		} else {
			writeHeader(parcel, fieldId, 8);
			parcel.writeLong(value);
		}

	}

	public static void writeParcelable(Parcel parcel, int fieldId,
		Parcelable value, int parcelableFlags, boolean writeZero) {
		if (value == null) {
			if (writeZero) {

				writeHeader(parcel, fieldId, 0);
			}

			return;
		}
		int header = writeHeaderPlaceholder(parcel, fieldId);
		value.writeToParcel(parcel, parcelableFlags);

		closeSizedField(parcel, header);
	}

	public static void writeString(Parcel parcel, int fieldId, String value,
		boolean writeZero) {

		if (value == null) {
			if (writeZero) {

				writeHeader(parcel, fieldId, 0);
			}

			return;
		}
		int header = writeHeaderPlaceholder(parcel, fieldId);
		parcel.writeString(value);

		closeSizedField(parcel, header);
	}

	public static void writeStringList(Parcel parcel, int fieldId,
		List<String> list, boolean writeZero) {

		if (list == null) {
			if (writeZero) {

				writeHeader(parcel, fieldId, 0);
			}

			return;
		}
		int header = writeHeaderPlaceholder(parcel, fieldId);
		parcel.writeStringList(list);

		closeSizedField(parcel, header);
	}

	public static <T extends Parcelable> void writeParcelableArray(
		Parcel parcel, int fieldId, T[] values, int parcelableFlags,
		boolean writeZero) {

		if (values == null) {
			if (writeZero) {

				writeHeader(parcel, fieldId, 0);
			}
			return;
		}

		int header = writeHeaderPlaceholder(parcel, fieldId);
		int length = values.length;
		// The element count precedes the elements. Each null element takes a single 0 int in place
		// of a length-prefixed body.
		parcel.writeInt(length);

		for (int i = 0; i < length; ++i) {
			T element = values[i];

			if (element == null) {
				parcel.writeInt(0);
			} else {
				writeNestedParcelable(parcel, element, parcelableFlags);
			}
		}

		closeSizedField(parcel, header);
	}

	public static <T extends Parcelable> void writeParcelableList(
		Parcel parcel, int fieldId, List<T> list, boolean writeZero) {
		if (list == null) {
			if (writeZero) {

				writeHeader(parcel, fieldId, 0);
			}

			return;
		}
		int header = writeHeaderPlaceholder(parcel, fieldId);
		int N = list.size();
		parcel.writeInt(N);
		for (int i = 0; i < N; i++) {
			Parcelable element = list.get(i);
			if (element == null) {
				parcel.writeInt(0);
			} else {
				// Elements are always written with flags 0 here, unlike writeParcelableArray,
				// which passes the caller's flags through.
				writeNestedParcelable(parcel, element, 0);
			}
		}

		closeSizedField(parcel, header);
	}

	/**
	 * Writes a long-form header with a zero size and returns the position
	 * after it, so the size can be filled in later by closeSizedField.
	 */
	private static int writeHeaderPlaceholder(Parcel parcel, int fieldId) {

		// The 0xFFFF high half marks the long form. For example, field 2 gives the header
		// 0xFFFF0002 followed by a size int.
		parcel.writeInt(0xFFFF0000 | fieldId);
		parcel.writeInt(0);
		// The returned position is just past the size int, which is why closeSizedField writes at
		// startPos - 4.
		return parcel.dataPosition();
	}

	/**
	 * Writes a presence flag followed by the element; the flag is then
	 * overwritten with the number of bytes the element took.
	 */
	private static <T extends Parcelable> void writeNestedParcelable(
		Parcel parcel, T element, int parcelableFlags) {
		int header = parcel.dataPosition();
		parcel.writeInt(1);
		int startPos = parcel.dataPosition();

		element.writeToParcel(parcel, parcelableFlags);
		int endPos = parcel.dataPosition();

		// The code rewinds to overwrite the 1 with the element's length, then returns to endPos so
		// later writes append. For example, an element that wrote 12 bytes leaves 12 in place of
		// the 1.
		parcel.setDataPosition(header);
		int writeLength = endPos - startPos;
		parcel.writeInt(writeLength);
		parcel.setDataPosition(endPos);
	}

	// Back-fills the size int that precedes startPos with the bytes written since
	private static void closeSizedField(Parcel parcel, int startPos) {
		int currentPos = parcel.dataPosition();

		// For example, with startPos 108 and the current position at 120, the value 12 is written
		// at 104.
		parcel.setDataPosition(startPos - 4);
		int writeLength = currentPos - startPos;
		parcel.writeInt(writeLength);
		parcel.setDataPosition(currentPos);
	}

	/**
	 * Writes a field header; sizes below 65535 are packed into the upper 16
	 * bits, larger ones use the long form with a separate size int.
	 */
	private static void writeHeader(Parcel parcel, int fieldId, int size) {

		// A size of 65535 or more cannot use the short form, because 0xFFFF in the high half is
		// reserved to mean that a size int follows. Sizes up to 65534 are packed.
		if (size >= 65535) {
			parcel.writeInt(0xFFFF0000 | fieldId);

			parcel.writeInt(size);
		} else {

			// The << operator binds tighter than |, so this is fieldId | (size << 16). For
			// example, field 3 with size 4 gives 0x00040003. fieldId must fit in 16 bits, or it
			// spills into the size.
			parcel.writeInt(fieldId | size << 16);
		}
	}

}
