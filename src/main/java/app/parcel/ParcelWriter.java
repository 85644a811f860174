/*
 * Serializes values into an Android Parcel as tagged fields, each preceded by an int header that
 * holds a field id in the low 16 bits and a byte size in the high 16 bits. Fixed-size values (4 or
 * 8 bytes) carry their size in that header. Variable-size values use a 0xFFFF size marker,
 * followed by a length int that beginVariableBlock reserves and endVariableBlock back-fills once
 * the payload is written. A whole object is framed the same way by beginHeader and endHeader,
 * which callers pair around their field writes. The nullable object writers emit a zero-size
 * header for null when nullable is true, and write nothing for null otherwise.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/*
 *
 * @field 字段
 * @size 数据字节长度
 * @nullable 是否写入null
 */
public abstract class ParcelWriter {

    /**
     * Closes the outer block opened by beginHeader; pos must be the value beginHeader returned,
     * and every field of the object must already be written.
     */
    public static final void endHeader(Parcel p, int pos) {
        endVariableBlock(p, pos);
    }

    /**
     * Opens the outer block for a whole object, tagging it with the fixed id 20293 instead of a
     * field number, and returns the payload start to pass to endHeader.
     */
    public static final int beginHeader(Parcel p) {
        return beginVariableBlock(p, 20293);
    }

    /**
     * Booleans are stored as a 4-byte int, 1 for true and 0 for false, under a header with size 4.
     */
    public static final void writeBoolean(Parcel p, int field, boolean val) {
        writeHeader(p, field, 4);
        p.writeInt(val ? 1 : 0);
    }

    /**
     * For null, a nullable field gets only a header with size 0, so field 5 writes 0x00000005,
     * while a non-nullable field is left out of the parcel entirely.
     */
    public static final void writeBooleanObject(Parcel p, int field, Boolean val, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        writeHeader(p, field, 4);
        p.writeInt(val ? 1 : 0);
    }

    /**
     * The bundle's byte length is not known in advance, so it goes inside a variable block whose
     * length is patched in after the bundle is written.
     */
    public static final void writeBundle(Parcel p, int field, Bundle val, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        int pos = beginVariableBlock(p, field);
        p.writeBundle(val);
        endVariableBlock(p, pos);
    }

    public static final void writeByteArray(Parcel p, int field, byte[] val, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        int pos = beginVariableBlock(p, field);
        p.writeByteArray(val);
        endVariableBlock(p, pos);
    }

    public static final void writeDouble(Parcel p, int field, double val) {
        writeHeader(p, field, 8);
        p.writeDouble(val);
    }

    public static final void writeDoubleObject(Parcel p, int field, Double val, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        writeHeader(p, field, 8);
        p.writeDouble(val);
    }

    public static final void writeFloatObject(Parcel p, int field, Float val, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        writeHeader(p, field, 4);
        p.writeFloat(val);
    }

    public static final void writeBinder(Parcel p, int field, IBinder val, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        int pos = beginVariableBlock(p, field);
        p.writeStrongBinder(val);
        endVariableBlock(p, pos);
    }

    public static final void writeInt(Parcel p, int field, int val) {
        writeHeader(p, field, 4);
        p.writeInt(val);
    }

    public static final void writeIntArray(Parcel p, int field, int[] val, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        int pos = beginVariableBlock(p, field);
        p.writeIntArray(val);
        endVariableBlock(p, pos);
    }

    public static final void writeLong(Parcel p, int field, long val) {
        writeHeader(p, field, 8);
        p.writeLong(val);
    }

    public static final void writeLongObject(Parcel p, int field, Long val, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        writeHeader(p, field, 8);
        p.writeLong(val);
    }

    /**
     * The flags go unchanged to the value's own writeToParcel, whose output lands inside the
     * length-prefixed block.
     */
    public static final void writeParcelable(Parcel p, int field, Parcelable val, int flags, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        int pos = beginVariableBlock(p, field);
        val.writeToParcel(p, flags);
        endVariableBlock(p, pos);
    }

    public static final void writeString(Parcel p, int field, String val, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        int pos = beginVariableBlock(p, field);
        p.writeString(val);
        endVariableBlock(p, pos);
    }

    public static final void writeStringArray(Parcel p, int field, String[] val, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        int pos = beginVariableBlock(p, field);
        p.writeStringArray(val);
        endVariableBlock(p, pos);
    }

    public static final void writeStringList(Parcel p, int field, List val, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        int pos = beginVariableBlock(p, field);
        p.writeStringList(val);
        endVariableBlock(p, pos);
    }

    /**
     * Inside the block the layout is an element count, then for each element either a single 0 for
     * null or the length int and bytes from writeNested, so a reader can detect or skip each
     * entry.
     */
    public static final void writeParcelableArray(Parcel p, int field, Parcelable[] val, int flags, boolean nullable) {
        if(val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        int pos = beginVariableBlock(p, field);
        int size = val.length;
        p.writeInt(size);
        for(int i = 0; i < size; i ++) {
            Parcelable item = val[i];
            if(item == null) {
                p.writeInt(0);
            } else {
                writeNested(p, item, flags);
            }
        }
        endVariableBlock(p, pos);
    }

    /**
     * Uses the same layout as writeParcelableArray, but every element is cast to Parcelable, so a
     * list holding another type throws ClassCastException partway through writing, and nested
     * elements are written with flags 0.
     */
    public static final void writeParcelableList(Parcel p, int field, List val, boolean nullable) {
        if (val == null) {
            if(nullable) { writeHeader(p, field, 0); }
            return;
        }
        int pos = beginVariableBlock(p, field);
        int size = val.size();
        p.writeInt(size);
        for(int i = 0; i < size; i ++) {
            Parcelable item = (Parcelable)val.get(i);
            if(item == null) {
                p.writeInt(0);
            } else {
                writeNested(p, item, 0);
            }
        }
        endVariableBlock(p, pos);
    }

    /**
     * Writes the field id with 0xFFFF in the upper half, meaning the size follows in the next int,
     * then a 0 placeholder for that length. The returned position is where the payload starts,
     * just after the placeholder. The field id must fit in 16 bits, or its high bits are lost
     * under the marker.
     */
    public static final int beginVariableBlock(Parcel p, int field) {
        p.writeInt(field | 0xFFFF0000); //int len = 0xFFFF0000
        p.writeInt(0);                  //int data_len_position = 0;
        return p.dataPosition();        //return int data_position
    }

    /**
     * Computes the payload length from pos to the current position, writes it over the placeholder
     * 4 bytes before pos, then restores the cursor so later writes append. Example: header at 100,
     * placeholder at 104, pos 108, and 12 payload bytes leave the cursor at 120, so 12 is written
     * at 104 and writing resumes at 120.
     */
    public static final void endVariableBlock(Parcel p, int pos) {
        int curPos = p.dataPosition(); //int cur_pos
        p.setDataPosition(pos - 4);     //pos - 4 = data(position of data_len)
        p.writeInt(curPos - pos);      //data(position of data_len) = (cur_pos - data_position)
        p.setDataPosition(curPos);     //revert
    }

    /**
     * Packs id and size into one int, so field 3 with size 8 gives 3 | 8 << 16 = 0x00080003. The
     * shift binds tighter than the or, so no parentheses are needed.
     */
    public static final void writeHeader(Parcel p, int field, int size) {
        p.writeInt(field | size << 16); //int len = field | (size << 16)
    }

    /**
     * Writes a length-prefixed element. The 1 written first only reserves the slot and is then
     * replaced by the byte count that writeToParcel produced. The cursor is moved back to the end
     * so the next element follows directly.
     */
    public static final void writeNested(Parcel p, Parcelable parcelable, int flags) {
        int lengthPos = p.dataPosition();//position of (len)
        p.writeInt(1); //p.writeInt(len=1)
        int dataStart = p.dataPosition();//position of (data)
        parcelable.writeToParcel(p, flags);
        int dataEnd = p.dataPosition();//position of end
        p.setDataPosition(lengthPos);
        p.writeInt(dataEnd - dataStart); //(position_of_len) = len
        p.setDataPosition(dataEnd);
    }
}
