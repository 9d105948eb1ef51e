/*
 * Writes values in Protobuf wire format to out, choosing the wire type by the runtime type of each
 * value: varint for integers, booleans and enums, fixed 64 and 32 bit little-endian for double and
 * float, and length-delimited for strings, byte arrays and nested messages. Collections become
 * repeated fields and map entries become nested messages under the same field number. Nested
 * messages are sized by running their encoder into a ByteCountingOutputStream first and then
 * written after a key and length, with out swapped during that pass, so out is state shared by
 * every write method. Value encoders write through the single valueContext.
 */
package proto.encoder;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** Encoder context that writes encoded fields in the Protobuf binary format. */
public final class ProtobufDataEncoder implements n7.f_2 {
  public static final Charset UTF8 = Charset.forName("UTF-8");

  /**
   * Protobuf fixed64 and fixed32 values are little-endian, while ByteBuffer defaults to
   * big-endian, hence the explicit order.
   */
  public static ByteBuffer littleEndianBuffer(int size) {
    return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
  }

  public static final n7.d_2 KEY_DESCRIPTOR;
  public static final n7.d_2 VALUE_DESCRIPTOR;
  public static final n7.e_2<Map.Entry<Object, Object>> MAP_ENTRY_ENCODER;

  static {
    // Builds two descriptors named "key" and "value" with tags 1 and 2 and default int encoding,
    // the field numbers a Protobuf map entry uses for its key and value.
    Protobuf.IntEncoding intEncoding = Protobuf.IntEncoding.DEFAULT;
    Annotation keyAnnotation = new ProtobufImpl(1, intEncoding);
    HashMap keyProperties = new HashMap<>();
    keyProperties.put(keyAnnotation.annotationType(), keyAnnotation);
    KEY_DESCRIPTOR = new n7.d_2("key", n3.a_2.a(keyProperties), null);
    Annotation valueAnnotation = new ProtobufImpl(2, intEncoding);
    HashMap valueProperties = new HashMap<>();
    valueProperties.put(valueAnnotation.annotationType(), valueAnnotation);
    VALUE_DESCRIPTOR = new n7.d_2("value", n3.a_2.a(valueProperties), null);
    MAP_ENTRY_ENCODER = MapEntryEncoder.INSTANCE;
  }

  public OutputStream out;
  public final Map<Class<?>, n7.e_2<?>> objectEncoders;
  public final Map<Class<?>, n7.g_2<?>> valueEncoders;
  public final n7.e_2<Object> fallbackEncoder;
  /**
   * One context is reused for every value-encoder call; encodeValue resets its fields before each
   * call, so it is not meant for concurrent or overlapping use.
   */
  public final ProtobufValueEncoderContext valueContext = new ProtobufValueEncoderContext(this);

  public ProtobufDataEncoder(
      OutputStream out,
      Map<Class<?>, n7.e_2<?>> objectEncoders,
      Map<Class<?>, n7.g_2<?>> valueEncoders,
      n7.e_2<Object> fallbackEncoder) {
    this.out = out;
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  /**
   * Fields without a Protobuf entry in their property map b are rejected by throwing, so every
   * field written must carry that annotation.
   */
  public static Protobuf protobufOf(n7.d_2 field) {
    Protobuf protobuf = (Protobuf) field.b.get(Protobuf.class);
    if (protobuf == null) {
      throw new n7.c_2("Field has no @Protobuf config");
    }
    return protobuf;
  }

  public static int fieldNumber(n7.d_2 field) {
    Protobuf protobuf = (Protobuf) field.b.get(Protobuf.class);
    if (protobuf == null) {
      throw new n7.c_2("Field has no @Protobuf config");
    }
    return ((ProtobufImpl) protobuf).tag;
  }

  @Override
  public n7.f_2 a(n7.d_2 field, Object value) throws IOException {
    return encodeValue(field, value, true);
  }

  public ProtobufDataEncoder encodeInt(n7.d_2 field, int value, boolean skipDefault)
      throws IOException {
    // With skipDefault a zero is omitted entirely, as proto3 does for defaults. Otherwise the key
    // is tag << 3 with wire type 0: tag 1 gives key byte 0x08, then the value as a varint.
    if (skipDefault && value == 0) {
      return this;
    }
    final Protobuf protobuf = protobufOf(field);
    writeVarint32(((ProtobufImpl) protobuf).tag << 3);
    // A negative int goes out as its unsigned 32-bit pattern, five bytes.
    writeVarint32(value);
    return this;
  }

  @Override
  public n7.f_2 e(n7.d_2 field, int value) throws IOException {
    return encodeInt(field, value, true);
  }

  public ProtobufDataEncoder encodeLong(n7.d_2 field, long value, boolean skipDefault)
      throws IOException {
    if (skipDefault && value == 0) {
      return this;
    }
    final Protobuf protobuf = protobufOf(field);
    writeVarint32(((ProtobufImpl) protobuf).tag << 3);
    // Same key as encodeInt, but the value is a 64-bit varint, so a negative long takes ten bytes.
    writeVarint64(value);
    return this;
  }

  @Override
  public n7.f_2 f(n7.d_2 field, long value) throws IOException {
    return encodeLong(field, value, true);
  }

  @Override
  public n7.f_2 b(n7.d_2 field, boolean value) throws IOException {
    return encodeInt(field, value ? 1 : 0, true);
  }

  public n7.f_2 encodeValue(n7.d_2 field, Object value, boolean skipDefault)
      throws IOException {

    // Null is never written, even when skipDefault is false.
    if (value == null) {
      // skip
      return this;
    }

    if (value instanceof CharSequence) {
      CharSequence charSequence = (CharSequence) value;
      if (skipDefault && charSequence.length() == 0) {
        return this;
      }
      // Wire type 2 is length-delimited. For "hi" in field 2 the bytes are 0x12, 0x02, 'h', 'i';
      // the length is the UTF-8 byte count, so "é" has length 2.
      writeVarint32((fieldNumber(field) << 3) | 2);
      byte[] bytes = charSequence.toString().getBytes(UTF8);
      writeVarint32(bytes.length);
      out.write(bytes);
      return this;
    }

    // Each element is written as its own field with the same number, a repeated field; skipDefault
    // is false so zero or empty elements are kept.
    if (value instanceof Collection) {
      Collection<Object> collection = (Collection<Object>) value;
      for (Object element : collection) {
        encodeValue(field, element, false);
      }
      return this;
    }

    // Each entry becomes a nested message written even when empty, one per entry under this
    // field's number.
    if (value instanceof Map) {
      Map<Object, Object> map = (Map<Object, Object>) value;
      for (Map.Entry<Object, Object> entry : map.entrySet()) {
        encodeNested(MAP_ENTRY_ENCODER, field, entry, false);
      }
      return this;
    }

    if (value instanceof Double) {
      final double number = (double) value;
      // -0.0 == 0 is true, so negative zero is skipped along with zero.
      if (skipDefault && number == 0) {
        return this;
      }
      writeVarint32((fieldNumber(field) << 3) | 1);
      out.write(littleEndianBuffer(Double.BYTES).putDouble(number).array());
      return this;
    }

    if (value instanceof Float) {
      final float number = (float) value;
      if (skipDefault && number == 0) {
        return this;
      }
      writeVarint32((fieldNumber(field) << 3) | 5);
      out.write(littleEndianBuffer(Float.BYTES).putFloat(number).array());
      return this;
    }

    // Double and Float are tested first because they are Numbers too; every other Number,
    // including Integer and Long, is written through longValue as a varint.
    if (value instanceof Number) {
      encodeLong(field, ((Number) value).longValue(), skipDefault);
      return this;
    }

    if (value instanceof Boolean) {
      encodeInt(field, ((Boolean) value) ? 1 : 0, skipDefault);
      return this;
    }

    if (value instanceof byte[]) {
      byte[] bytes = (byte[]) value;
      if (skipDefault && bytes.length == 0) {
        return this;
      }
      writeVarint32((fieldNumber(field) << 3) | 2);
      writeVarint32(bytes.length);
      out.write(bytes);
      return this;
    }

    // Lookup is by exact runtime class, so a subclass of a registered type is not matched. Order
    // matters: object encoders, then value encoders, then enums, then the fallback.
    final n7.e_2 objectEncoder = objectEncoders.get(value.getClass());
    if (objectEncoder != null) {
      encodeNested(objectEncoder, field, value, skipDefault);
      return this;
    }

    final n7.g_2 valueEncoder = valueEncoders.get(value.getClass());
    if (valueEncoder != null) {
      // Reset so the context accepts exactly one value for this field and writes it with this
      // call's skipDefault.
      valueContext.valueSet = false;
      valueContext.fieldDescriptor = field;
      valueContext.skipDefault = skipDefault;
      valueEncoder.a(value, valueContext);
      return this;
    }

    if (value instanceof ProtoEnum) {
      // Enums ignore the caller's skipDefault and always omit 0; a ProtoEnum uses its number,
      // other enums their ordinal.
      encodeInt(field, ((ProtoEnum) value).getNumber(), true);
      return this;
    }

    if (value instanceof Enum) {
      encodeInt(field, ((Enum) value).ordinal(), true);
      return this;
    }

    encodeNested(fallbackEncoder, field, value, skipDefault);
    return this;
  }

  /** Encodes the value once into a counter to learn its size, then writes it length-delimited. */
  public final <T> ProtobufDataEncoder encodeNested(
      n7.e_2<T> encoder, n7.d_2 field, T value, boolean skipDefault)
      throws IOException {
    // The encoder runs twice, first into a counter for the size and then for real, so it must
    // write the same bytes both times.
    final long size;
    try (ByteCountingOutputStream counter = new ByteCountingOutputStream()) {
      OutputStream parent = this.out;
      this.out = counter;
      try {
        encoder.a(value, this);
      } finally {
        // Restored in finally so a failure during counting does not leave later writes going to
        // the counter.
        this.out = parent;
      }
      size = counter.byteCount;
    }
    if (skipDefault && size == 0) {
      return this;
    }
    writeVarint32((fieldNumber(field) << 3) | 2);
    // The length is written as a varint before the body, as wire type 2 needs.
    writeVarint64(size);
    encoder.a(value, this);
    return this;
  }

  public final void writeVarint32(int value) throws IOException {
    while (true) {
      // Seven bits go out per byte, low bits first, with 0x80 set on all but the last: 300 becomes
      // 0xAC (0x2C | 0x80) then 0x02. The unsigned shift lets negative values end, -1 taking five
      // bytes.
      if ((value & ~0x7F) == 0) {
        out.write(value);
        return;
      } else {
        out.write((value & 0x7F) | 0x80);
        value >>>= 7;
      }
    }
  }

  /**
   * Same scheme over 64 bits; a negative long needs ten bytes before the unsigned shift brings it
   * below 0x80.
   */
  public final void writeVarint64(long value) throws IOException {
    while (true) {
      if ((value & ~0x7FL) == 0) {
        out.write((int) value);
        return;
      } else {
        out.write(((int) value & 0x7F) | 0x80);
        value >>>= 7;
      }
    }
  }
}
