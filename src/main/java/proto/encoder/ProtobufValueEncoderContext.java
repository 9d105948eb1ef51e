/*
 * Lets a value encoder write exactly one string or boolean for the field that ProtobufDataEncoder
 * set here, using that call's skipDefault.
 */
package proto.encoder;

import java.io.IOException;

/** Value encoder context that writes a single value through a {@link ProtobufDataEncoder}. */
public class ProtobufValueEncoderContext implements n7.h_2 {
  public final ProtobufDataEncoder dataEncoder;
  public boolean valueSet = false;
  public n7.d_2 fieldDescriptor;
  public boolean skipDefault = false;

  public ProtobufValueEncoderContext(ProtobufDataEncoder dataEncoder) {
    this.dataEncoder = dataEncoder;
  }

  @Override
  public n7.h_2 c(String value) throws IOException {
    // A second write for the same field throws; valueSet is cleared only by ProtobufDataEncoder
    // before the next value encoder runs.
    if (valueSet) {
      throw new n7.c_2("Cannot encode a second value in the ValueEncoderContext");
    }
    valueSet = true;
    dataEncoder.encodeValue(fieldDescriptor, value, skipDefault);
    return this;
  }

  @Override
  public n7.h_2 d(boolean value) throws IOException {
    if (valueSet) {
      throw new n7.c_2("Cannot encode a second value in the ValueEncoderContext");
    }
    valueSet = true;
    dataEncoder.encodeInt(fieldDescriptor, value ? 1 : 0, skipDefault);
    return this;
  }
}
