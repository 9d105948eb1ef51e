/*
 * For each encode call, builds a new ProtobufDataEncoder over the given stream from the stored
 * encoder maps and fallback, so no write state carries over between calls. The top-level message
 * must have an encoder registered for its exact class, while nested values are resolved by the
 * data encoder. The builder collects registrations into its two maps.
 */
package proto.encoder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/** Protocol Buffers (protobuf) encoder. */
public class ProtobufEncoder {
    public static final class ProtobufEncoderBuilder implements o7.b_2 {
        public static final n7.e_2<Object> DEFAULT_FALLBACK_ENCODER = p7.a_2.c;
        public n7.e_2<Object> fallbackEncoder = DEFAULT_FALLBACK_ENCODER;
        public final Map<Class<?>, n7.e_2<?>> objectEncoders = new HashMap();
        public final Map<Class<?>, n7.g_2<?>> valueEncoders = new HashMap();

        @Override
        public o7.b_2 a(Class clientClass, n7.e_2 valueEncoder) {

            // Registering a class as an object encoder removes any value encoder for it, so a
            // class sits in at most one map.
            objectEncoders.put(clientClass, valueEncoder);

            valueEncoders.remove(clientClass);
            return this;
        }

    }

    public final n7.e_2<Object> fallbackEncoder;
    public final Map<Class<?>, n7.e_2<?>> objectEncoders;
    public final Map<Class<?>, n7.g_2<?>> valueEncoders;

    public ProtobufEncoder(Map<Class<?>, n7.e_2<?>> objectEncoders, Map<Class<?>, n7.g_2<?>> valueEncoders, n7.e_2<Object> fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public void encode(Object messageObject, OutputStream outputStream) throws IOException {
        ProtobufDataEncoder dataEncoder = new ProtobufDataEncoder(outputStream, this.objectEncoders, this.valueEncoders, this.fallbackEncoder);
        // A null message writes nothing; a message whose exact class has no registered encoder is
        // rejected by throwing before any byte is written.
        if (messageObject != null) {
            n7.e_2 encoder = this.objectEncoders.get(messageObject.getClass());
            if (encoder == null) {
                throw new n7.c_2("No encoder for " + messageObject.getClass());
            }
            encoder.a(messageObject, dataEncoder);
        }
    }

}
