/*
 * Writes fields with ParcelWriter and compares every int in the parcel with an expected list. Each
 * test starts from an empty parcel, and ints reads the whole parcel back from offset 0, so any
 * extra or missing word fails the comparison.
 */
package app.parcel

import android.graphics.Point
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelWriterTest {
    private val parcel = Parcel.obtain()

    private fun ints(): List<Int> {
        parcel.setDataPosition(0)
        // dataSize is in bytes, so 44 bytes gives 11 ints, as in the first test.
        return List(parcel.dataSize() / 4) { parcel.readInt() }
    }

    @Test
    fun writesFieldsWithShortAndLongHeadersInsideASizedObject() {
        val start = ParcelWriter.beginObjectHeader(parcel)
        ParcelWriter.writeInt(parcel, 2, 7)
        ParcelWriter.writeBoolean(parcel, 3, true)
        // A null Boolean with true still writes one header word and no value. A null Long with
        // false writes nothing at all.
        ParcelWriter.writeBooleanObject(parcel, 4, null, true)
        ParcelWriter.writeLongObject(parcel, 5, null, false)
        ParcelWriter.writeParcelable(parcel, 6, Point(8, 9), 0, false)
        // endObjectHeader fills in the size word left by beginObjectHeader, which is 36 here.
        ParcelWriter.endObjectHeader(parcel, start)
        assertEquals(listOf(
            0xFFFF0000.toInt() or 20293, 36,
            0x00040002, 7,
            0x00040003, 1,
            0x00000004,
            0xFFFF0006.toInt(), 8, 8, 9), ints())
    }

    @Test
    fun writesListsAndArraysWithCountsSizedItemsAndNulls() {
        ParcelWriter.writeParcelableArray(parcel, 1, arrayOf(Point(1, 2), null), 0, false)
        ParcelWriter.writeParcelableList(parcel, 2, listOf(null, Point(3, 4)), false)
        // A null list with true leaves only the field's header word.
        ParcelWriter.writeStringList(parcel, 3, null, true)
        assertEquals(listOf(
            0xFFFF0001.toInt(), 20, 2, 8, 1, 2, 0,
            0xFFFF0002.toInt(), 20, 2, 0, 8, 3, 4,
            0x00000003), ints())
    }
}
