/*
 * Holds one protobuf-nano message of ten fields and converts it to and from the protobuf wire
 * format. Callers fill it with the setters or with mergeFrom, parseFrom or parseFromBytes. writeTo
 * then emits each scalar field whose presence bit in hasBits is set, plus the two float arrays
 * when they are non-empty, and computeSerializedSize must add up exactly those bytes. Setters and
 * parsing set a field's bit, the per-field clear methods drop it and restore the default, and
 * clear() resets everything. Parsing merges: scalars are overwritten while the arrays are appended
 * to.
 */
package com.google.vrtoolkit.cardboard.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DistortionParams extends MessageNano implements Cloneable
{
    /**
     * Shared zero-length array handed out by emptyArray; volatile so every thread sees the lazily
     * created instance fully built.
     */
    private static volatile DistortionParams[] cache;
    // Bit mask of the optional fields that have been set.
    private int hasBits;
    /**
     * Presence bit 0x1, field 1 on the wire; setLabel rejects null and clear resets it to the
     * empty string.
     */
    private String label;
    /**
     * Presence bit 0x2, field 2; kept non-null the same way as label.
     */
    private String source;
    /**
     * Presence bit 0x4, field 3.
     */
    private float radius;
    /**
     * Presence bit 0x8, field 4.
     */
    private float scale;
    /**
     * Field 5, a repeated float with no presence bit: it is written only when non-empty, and
     * mergeFrom appends to it rather than replacing it.
     */
    public float[] values;
    /**
     * Presence bit 0x10 although it is field 11; mergeFrom only stores 0, 1 or 2, while setMode
     * stores whatever int it is given.
     */
    private int mode;
    /**
     * Presence bit 0x20, field 6.
     */
    private float offset;
    /**
     * Field 7, handled by the same rules as values: no presence bit, written when non-empty,
     * appended to on parse.
     */
    public float[] weights;
    /**
     * Presence bit 0x40, field 10.
     */
    private boolean flipped;
    /**
     * Presence bit 0x80, field 12; the default is 1 rather than 0, so getLevel returns 1 for an
     * unset field.
     */
    private int level;

    /**
     * Double-checked locking: the unlocked null test skips the lock after the first call, and the
     * second test inside the lock stops two threads that both saw null from creating separate
     * arrays. Every call after that returns the same instance.
     */
    public static DistortionParams[] emptyArray() {
        if (cache == null) {
            final Object lock = InternalNano.LAZY_INIT_LOCK;
            synchronized (lock) {
                if (cache == null) {
                    cache = new DistortionParams[0];
                }
            }
        }
        return cache;
    }
    
    /**
     * Runs clear so a new message starts with default values, no presence bits and the shared
     * empty float array in both array fields.
     */
    public DistortionParams() {
        this.clear();
    }
    
    /**
     * Resets every field to its default and drops all presence bits. Afterwards writeTo emits
     * nothing. Returns this for chaining.
     */
    public DistortionParams clear() {
        this.hasBits = 0;
        this.label = "";
        this.source = "";
        this.radius = 0.0f;
        this.scale = 0.0f;
        this.values = WireFormatNano.EMPTY_FLOAT_ARRAY;
        this.mode = 0;
        this.offset = 0.0f;
        this.weights = WireFormatNano.EMPTY_FLOAT_ARRAY;
        this.flipped = false;
        this.level = 1;
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it
        // through computeSerializedSize instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }
    
    
    /**
     * Writes fields in ascending field number, each only if present. Presence is read from the
     * field's hasBits bit, not from comparing with the default, so an explicitly set 0.0f or "" is
     * still written.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.hasBits & 0x1) != 0x0) {
            output.writeString(1, this.label);
        }
        if ((this.hasBits & 0x2) != 0x0) {
            output.writeString(2, this.source);
        }
        if ((this.hasBits & 0x4) != 0x0) {
            output.writeFloat(3, this.radius);
        }
        if ((this.hasBits & 0x8) != 0x0) {
            output.writeFloat(4, this.scale);
        }
        if (this.values != null && this.values.length > 0) {
            // 42 is the tag for field 5 with wire type 2 (length-delimited), followed by the byte
            // length. Each float takes a fixed 4 bytes, so 3 values give a length of 12 and then
            // 12 data bytes.
            output.writeRawVarint32(42);
            output.writeRawVarint32(this.values.length * 4);
            for (int i = 0; i < this.values.length; ++i) {
                output.writeFloatNoTag(this.values[i]);
            }
        }
        if ((this.hasBits & 0x20) != 0x0) {
            output.writeFloat(6, this.offset);
        }
        if (this.weights != null && this.weights.length > 0) {
            // 58 is field 7 with wire type 2, so weights use the same packed layout as values.
            output.writeRawVarint32(58);
            output.writeRawVarint32(this.weights.length * 4);
            for (int i = 0; i < this.weights.length; ++i) {
                output.writeFloatNoTag(this.weights[i]);
            }
        }
        if ((this.hasBits & 0x40) != 0x0) {
            output.writeBool(10, this.flipped);
        }
        // Mode uses bit 0x10 but is written after flipped, because the write order follows field
        // numbers 10, 11 and 12, not bit order.
        if ((this.hasBits & 0x10) != 0x0) {
            output.writeInt32(11, this.mode);
        }
        if ((this.hasBits & 0x80) != 0x0) {
            output.writeInt32(12, this.level);
        }
        // The superclass call comes after all of this message's own fields.
        super.writeTo(output);
    }
    
    /**
     * The mask 0xFFFFFFEF clears only bit 0x10 and leaves the other presence bits as they were.
     */
    public DistortionParams clearMode() {
        this.mode = 0;
        this.hasBits &= 0xFFFFFFEF;
        return this;
    }
    
    
    public DistortionParams clearSource() {
        this.source = "";
        this.hasBits &= 0xFFFFFFFD;
        return this;
    }
    
    
    /**
     * Any set value is marked present, so even 0.0f is serialized afterwards.
     */
    public DistortionParams setRadius(final float value) {
        this.radius = value;
        this.hasBits |= 0x4;
        return this;
    }
    
    /**
     * Restores the default 1 rather than 0, matching clear().
     */
    public DistortionParams clearLevel() {
        this.level = 1;
        this.hasBits &= 0xFFFFFF7F;
        return this;
    }
    
    /**
     * Reads tags until the input ends and merges each known field into this message. A tag is the
     * field number shifted left by three plus the wire type, so 29 is field 3 as a 4-byte float (3
     * << 3 | 5). Calling this on a message that already holds data keeps every field the input
     * does not mention.
     */
    @Override
    public DistortionParams mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default: {
                    // A tag not listed here is skipped through WireFormatNano and its data is not
                    // kept; a false return ends parsing early with what has been read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
                case 0: {
                    // readTag yields 0 at the end of the input, which ends the loop.
                    return this;
                }
                case 10: {
                    this.label = input.readString();
                    this.hasBits |= 0x1;
                    continue;
                }
                case 18: {
                    this.source = input.readString();
                    this.hasBits |= 0x2;
                    continue;
                }
                case 29: {
                    this.radius = input.readFloat();
                    this.hasBits |= 0x4;
                    continue;
                }
                case 37: {
                    this.scale = input.readFloat();
                    this.hasBits |= 0x8;
                    continue;
                }
                case 42: {
                    // Packed encoding: a byte length followed by the floats.
                    final int length = input.readRawVarint32();
                    // pushLimit confines reads to this field's bytes, and popLimit afterwards
                    // restores the outer limit so that later fields are read normally.
                    final int limit = input.pushLimit(length);
                    // Each float is 4 bytes, so a length of 12 adds 3 elements; with 2 already
                    // held, the new array has 5 slots and reading starts at index 2.
                    final int arrayLength = length / 4;
                    int i;
                    if (this.values == null) {
                        i = 0;
                    }
                    else {
                        i = this.values.length;
                    }
                    final float[] newArray = new float[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, newArray, 0, i);
                    }
                    while (i < newArray.length) {
                        newArray[i] = input.readFloat();
                        ++i;
                    }
                    this.values = newArray;
                    input.popLimit(limit);
                    continue;
                }
                case 45: {
                    // Unpacked form, field 5 with wire type 5, where each float carries its own
                    // tag. The helper counts how many identical tags appear back to back, so the
                    // whole run is read into one grown array at once.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 45);
                    int i;
                    if (this.values == null) {
                        i = 0;
                    }
                    else {
                        i = this.values.length;
                    }
                    final float[] newArray2 = new float[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, newArray2, 0, i);
                    }
                    // Every element but the last is followed by another tag 45, which readTag
                    // consumes. The last float is read outside the loop so that the tag after it
                    // is left for the main loop. A run of 3 reads float, tag, float, tag, float.
                    while (i < newArray2.length - 1) {
                        newArray2[i] = input.readFloat();
                        input.readTag();
                        ++i;
                    }
                    newArray2[i] = input.readFloat();
                    this.values = newArray2;
                    continue;
                }
                case 53: {
                    this.offset = input.readFloat();
                    this.hasBits |= 0x20;
                    continue;
                }
                case 58: {
                    // Same packed handling as values, applied to weights.
                    final int length = input.readRawVarint32();
                    final int limit = input.pushLimit(length);
                    final int arrayLength = length / 4;
                    int i;
                    if (this.weights == null) {
                        i = 0;
                    }
                    else {
                        i = this.weights.length;
                    }
                    final float[] newArray = new float[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.weights, 0, newArray, 0, i);
                    }
                    while (i < newArray.length) {
                        newArray[i] = input.readFloat();
                        ++i;
                    }
                    this.weights = newArray;
                    input.popLimit(limit);
                    continue;
                }
                case 61: {
                    // Same unpacked handling as tag 45, applied to weights under tag 61.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 61);
                    int i;
                    if (this.weights == null) {
                        i = 0;
                    }
                    else {
                        i = this.weights.length;
                    }
                    final float[] newArray2 = new float[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.weights, 0, newArray2, 0, i);
                    }
                    while (i < newArray2.length - 1) {
                        newArray2[i] = input.readFloat();
                        input.readTag();
                        ++i;
                    }
                    newArray2[i] = input.readFloat();
                    this.weights = newArray2;
                    continue;
                }
                case 80: {
                    this.flipped = input.readBool();
                    this.hasBits |= 0x40;
                    continue;
                }
                case 88: {
                    // Values outside the known range are ignored.
                    final int temp = input.readInt32();
                    switch (temp) {
                        default: {
                            continue;
                        }
                        case 0:
                        case 1:
                        case 2: {
                            this.mode = temp;
                            this.hasBits |= 0x10;
                            continue;
                        }
                    }
                }
                case 96: {
                    // Level accepts 0 through 3. Any other value is read and dropped, leaving
                    // level and bit 0x80 unchanged, so an unset level still reads as 1.
                    final int temp = input.readInt32();
                    switch (temp) {
                        default: {
                            continue;
                        }
                        case 0:
                        case 1:
                        case 2:
                        case 3: {
                            this.level = temp;
                            this.hasBits |= 0x80;
                            continue;
                        }
                    }
                }
            }
        }
    }
    
    public DistortionParams setFlipped(final boolean value) {
        this.flipped = value;
        this.hasBits |= 0x40;
        return this;
    }
    
    public DistortionParams clearOffset() {
        this.offset = 0.0f;
        this.hasBits &= 0xFFFFFFDF;
        return this;
    }
    
    public DistortionParams clearScale() {
        this.scale = 0.0f;
        this.hasBits &= 0xFFFFFFF7;
        return this;
    }
    
    public DistortionParams clearRadius() {
        this.radius = 0.0f;
        this.hasBits &= 0xFFFFFFFB;
        return this;
    }
    
    /**
     * Null is rejected here so that writeTo never receives a null string to encode.
     */
    public DistortionParams setSource(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.source = value;
        this.hasBits |= 0x2;
        return this;
    }
    
    public DistortionParams setOffset(final float value) {
        this.offset = value;
        this.hasBits |= 0x20;
        return this;
    }
    
    /**
     * Returns false both when unset and when set to false; hasFlipped tells the two apart.
     */
    public boolean getFlipped() {
        return this.flipped;
    }
    
    /**
     * Stores the int as given; the 0 to 3 range is applied only when parsing.
     */
    public DistortionParams setLevel(final int value) {
        this.level = value;
        this.hasBits |= 0x80;
        return this;
    }
    
    public float getScale() {
        return this.scale;
    }
    
    public boolean hasFlipped() {
        return (this.hasBits & 0x40) != 0x0;
    }
    
    public String getSource() {
        return this.source;
    }
    
    public int getMode() {
        return this.mode;
    }
    
    public int getLevel() {
        return this.level;
    }
    
    public float getOffset() {
        return this.offset;
    }
    
    public float getRadius() {
        return this.radius;
    }
    
    public DistortionParams setMode(final int value) {
        this.mode = value;
        this.hasBits |= 0x10;
        return this;
    }
    
    public DistortionParams clearLabel() {
        this.label = "";
        this.hasBits &= 0xFFFFFFFE;
        return this;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public DistortionParams clearFlipped() {
        this.flipped = false;
        this.hasBits &= 0xFFFFFFBF;
        return this;
    }
    
    public DistortionParams setLabel(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.label = value;
        this.hasBits |= 0x1;
        return this;
    }
    
    public DistortionParams setScale(final float value) {
        this.scale = value;
        this.hasBits |= 0x8;
        return this;
    }
    
    public boolean hasLabel() {
        return (this.hasBits & 0x1) != 0x0;
    }
    
    public boolean hasSource() {
        return (this.hasBits & 0x2) != 0x0;
    }
    
    public boolean hasRadius() {
        return (this.hasBits & 0x4) != 0x0;
    }
    
    /**
     * super.clone copies fields shallowly, so each float array is copied separately when it is
     * non-empty. Empty arrays stay shared because they have no elements to change. The catch
     * cannot run because the class implements Cloneable, so reaching it raises an AssertionError.
     */
    @Override
    public DistortionParams clone() {
        try {
            final DistortionParams cloned = (DistortionParams)super.clone();
            if (this.values != null && this.values.length > 0) {
                cloned.values = this.values.clone();
            }
            if (this.weights != null && this.weights.length > 0) {
                cloned.weights = this.weights.clone();
            }
            return cloned;
        }
        catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
    
    public boolean hasLevel() {
        return (this.hasBits & 0x80) != 0x0;
    }
    
    public boolean hasScale() {
        return (this.hasBits & 0x8) != 0x0;
    }
    
    public boolean hasOffset() {
        return (this.hasBits & 0x20) != 0x0;
    }
    
    public boolean hasMode() {
        return (this.hasBits & 0x10) != 0x0;
    }
    
    /**
     * Parses the whole byte array into a new message; malformed data raises
     * InvalidProtocolBufferNanoException.
     */
    public static DistortionParams parseFromBytes(final byte[] data) throws InvalidProtocolBufferNanoException {
        return (DistortionParams) MessageNano.mergeFrom(new DistortionParams(), data);
    }
    
    /**
     * Reads from the stream's current position until its end or an end-group tag.
     */
    public static DistortionParams parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new DistortionParams().mergeFrom(input);
    }

    
    /**
     * Must count exactly the fields and bytes that writeTo emits.
     */
    protected int computeSerializedSize() {
        // Mirrors writeTo field for field. A packed array costs its data, one tag byte (42 and 58
        // each fit in one varint byte) and the length varint, so 3 values cost 12 + 1 + 1 = 14
        // bytes.
        int size = super.computeSerializedSize();
        if ((this.hasBits & 0x1) != 0x0) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.label);
        }
        if ((this.hasBits & 0x2) != 0x0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.source);
        }
        if ((this.hasBits & 0x4) != 0x0) {
            size += CodedOutputByteBufferNano.computeFloatSize(3, this.radius);
        }
        if ((this.hasBits & 0x8) != 0x0) {
            size += CodedOutputByteBufferNano.computeFloatSize(4, this.scale);
        }
        if (this.values != null && this.values.length > 0) {
            final int dataSize = 4 * this.values.length;
            size = size + dataSize + 1 + CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
        }
        if ((this.hasBits & 0x20) != 0x0) {
            size += CodedOutputByteBufferNano.computeFloatSize(6, this.offset);
        }
        if (this.weights != null && this.weights.length > 0) {
            final int dataSize = 4 * this.weights.length;
            size = size + dataSize + 1 + CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
        }
        if ((this.hasBits & 0x40) != 0x0) {
            size += CodedOutputByteBufferNano.computeBoolSize(10, this.flipped);
        }
        if ((this.hasBits & 0x10) != 0x0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, this.mode);
        }
        if ((this.hasBits & 0x80) != 0x0) {
            size += CodedOutputByteBufferNano.computeInt32Size(12, this.level);
        }
        return size;
    }
    
}
