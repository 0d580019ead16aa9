/*
 * Carries a protobuf-nano message of three optional floats and one repeated float array. Setters
 * and mergeFrom set a presence bit per float (0x1, 0x2 and 0x4 for fields 1 to 3). writeTo emits
 * only the present floats, plus samples when it is non-empty, and computeSerializedSize counts the
 * same bytes. mergeFrom overwrites the floats and appends to samples, while clear resets all of
 * it.
 */
package com.google.vrtoolkit.cardboard.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FloatParams extends MessageNano implements Cloneable {
	/**
	 * Zero-length array returned by emptyArray, created once under the library's lazy-init lock
	 * and then shared.
	 */
	private static volatile FloatParams[] cache;
	// Bit mask of the optional fields that have been set.
	private int hasBits;
	private float first;
	private float second;
	private float third;
	/**
	 * Field 4, with no presence bit: it is written only when non-empty, and each parse appends to
	 * it.
	 */
	public float[] samples;

	public FloatParams() {
		clear();
	}

	/**
	 * Parses a full byte array; malformed input throws InvalidProtocolBufferNanoException.
	 */
	public static FloatParams parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
		return (FloatParams) MessageNano.mergeFrom(new FloatParams(), data);
	}

	public static FloatParams parseFromInput(final CodedInputByteBufferNano input) throws IOException {
		return new FloatParams().mergeFrom(input);
	}

	public static FloatParams[] emptyArray() {
		if (cache == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (cache == null) {
					cache = new FloatParams[0];
				}
			}
		}
		return cache;
	}

	public FloatParams clear() {
		this.hasBits = 0;
		this.first = 0.0f;
		this.second = 0.0f;
		this.third = 0.0f;
		this.samples = WireFormatNano.EMPTY_FLOAT_ARRAY;
		// -1 forces the next size query to recompute instead of reusing an old size.
		this.cachedSize = -1;
		return this;
	}

	/**
	 * Tags 13, 21 and 29 are fields 1 to 3 as 4-byte floats (wire type 5). Tag 34 is field 4 in
	 * packed form and tag 37 is field 4 sent one float at a time.
	 */
	@Override
	public FloatParams mergeFrom(final CodedInputByteBufferNano input) throws IOException {
		while (true) {
			final int tag = input.readTag();
			switch (tag) {
			default: {
				// Unknown fields are skipped and discarded; a false return stops parsing with what
				// has been read.
				if (!WireFormatNano.parseUnknownField(input, tag)) {
					return this;
				}
				continue;
			}
			case 0: {
				return this;
			}
			case 13: {
				this.first = input.readFloat();
				this.hasBits |= 0x1;
				continue;
			}
			case 21: {
				this.second = input.readFloat();
				this.hasBits |= 0x2;
				continue;
			}
			case 29: {
				this.third = input.readFloat();
				this.hasBits |= 0x4;
				continue;
			}
			case 34: {
				// Packed encoding: a byte length followed by the floats.
				final int length = input.readRawVarint32();
				final int limit = input.pushLimit(length);
				// Length over 4 gives the count to append: a length of 8 on an array holding 1
				// element yields 3 elements.
				final int arrayLength = length / 4;
				int i;
				if (this.samples == null) {
					i = 0;
				}
				else {
					i = this.samples.length;
				}
				final float[] newArray = new float[i + arrayLength];
				if (i != 0) {
					System.arraycopy(this.samples, 0, newArray, 0, i);
				}
				while (i < newArray.length) {
					newArray[i] = input.readFloat();
					++i;
				}
				this.samples = newArray;
				input.popLimit(limit);
				continue;
			}
			case 37: {
				// Counts consecutive tag-37 entries. The loop consumes the tag between elements
				// but not the one after the last, which is left for the main loop.
				final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 37);
				int i;
				if (this.samples == null) {
					i = 0;
				}
				else {
					i = this.samples.length;
				}
				final float[] newArray2 = new float[i + arrayLength];
				if (i != 0) {
					System.arraycopy(this.samples, 0, newArray2, 0, i);
				}
				while (i < newArray2.length - 1) {
					newArray2[i] = input.readFloat();
					input.readTag();
					++i;
				}
				newArray2[i] = input.readFloat();
				this.samples = newArray2;
				continue;
			}
			}
		}
	}

	public FloatParams setThird(final float value) {
		this.third = value;
		this.hasBits |= 0x4;
		return this;
	}

	/**
	 * Floats are written by presence bit, so a set 0.0f is still emitted. Samples go out as tag
	 * 34, a length of count × 4 bytes, then the raw floats.
	 */
	@Override
	public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
		if ((this.hasBits & 0x1) != 0x0) {
			output.writeFloat(1, this.first);
		}
		if ((this.hasBits & 0x2) != 0x0) {
			output.writeFloat(2, this.second);
		}
		if ((this.hasBits & 0x4) != 0x0) {
			output.writeFloat(3, this.third);
		}
		if (this.samples != null && this.samples.length > 0) {
			output.writeRawVarint32(34);
			output.writeRawVarint32(this.samples.length * 4);
			for (int i = 0; i < this.samples.length; ++i) {
				output.writeFloatNoTag(this.samples[i]);
			}
		}
		super.writeTo(output);
	}

	public FloatParams clearThird() {
		this.third = 0.0f;
		this.hasBits &= 0xFFFFFFFB;
		return this;
	}

	public FloatParams setFirst(final float value) {
		this.first = value;
		this.hasBits |= 0x1;
		return this;
	}

	public FloatParams clearFirst() {
		this.first = 0.0f;
		this.hasBits &= 0xFFFFFFFE;
		return this;
	}

	public FloatParams setSecond(final float value) {
		this.second = value;
		this.hasBits |= 0x2;
		return this;
	}

	public FloatParams clearSecond() {
		this.second = 0.0f;
		this.hasBits &= 0xFFFFFFFD;
		return this;
	}

	public float getThird() {
		return this.third;
	}

	@Override
	public FloatParams clone() {
		try {
			final FloatParams cloned = (FloatParams) super.clone();
			// super.clone is shallow, so samples is copied when non-empty; an empty array stays
			// shared.
			if (this.samples != null && this.samples.length > 0) {
				cloned.samples = this.samples.clone();
			}
			return cloned;
		}
		catch (CloneNotSupportedException e) {
			// Cannot occur because the class implements Cloneable.
			throw new AssertionError(e);
		}
	}

	public boolean hasThird() {
		return (this.hasBits & 0x4) != 0x0;
	}

	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if ((this.hasBits & 0x1) != 0x0) {
			size += CodedOutputByteBufferNano.computeFloatSize(1, this.first);
		}
		if ((this.hasBits & 0x2) != 0x0) {
			size += CodedOutputByteBufferNano.computeFloatSize(2, this.second);
		}
		if ((this.hasBits & 0x4) != 0x0) {
			size += CodedOutputByteBufferNano.computeFloatSize(3, this.third);
		}
		if (this.samples != null && this.samples.length > 0) {
			final int dataSize = 4 * this.samples.length;
			// Data bytes plus one tag byte plus the length varint: 2 samples give 8 + 1 + 1 = 10
			// bytes.
			size = size + dataSize + 1 + CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
		}
		return size;
	}

	public float getFirst() {
		return this.first;
	}

	public boolean hasFirst() {
		return (this.hasBits & 0x1) != 0x0;
	}

	public float getSecond() {
		return this.second;
	}

	public boolean hasSecond() {
		return (this.hasBits & 0x2) != 0x0;
	}
}
