/*
 * Registry that maps classes to encoders, kept in two maps: e_2 encoders and g_2 encoders.
 * Registering a class in one map removes it from the other, so each class has an entry in at most
 * one of them. String, Boolean and Date start out in the g_2 map, and fallbackEncoder starts as
 * FallbackEncoder.INSTANCE.
 */
package app.serialization;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import n7.e_2;
import n7.g_2;
import n7.h_2;
import o7.b_2;

public final class JsonEncoderRegistry implements b_2 {
    public final Map<Class<?>, e_2<?>> encoders = new HashMap();
    public final Map<Class<?>, g_2<?>> objectEncoders = new HashMap();
    public e_2<Object> fallbackEncoder = FallbackEncoder.INSTANCE;
    public static final DateEncoder dateEncoder = new DateEncoder();
    public boolean ignoreNulls = false;

    /**
     * Adds or replaces the e_2 entry for cls and drops any g_2 entry for it. It returns this, so
     * calls can be chained.
     */
    @Override
    public b_2 a(Class cls, e_2 valueEncoder) {
        this.encoders.put(cls, valueEncoder);
        this.objectEncoders.remove(cls);
        return this;
    }

    public JsonEncoderRegistry() {
        this.objectEncoders.put(String.class, StringEncoder.INSTANCE);
        this.encoders.remove(String.class);
        this.objectEncoders.put(Boolean.class, BooleanEncoder.INSTANCE);
        this.encoders.remove(Boolean.class);
        this.objectEncoders.put(Date.class, dateEncoder);
        this.encoders.remove(Date.class);
    }

    /**
     * Formats a Date as a UTC timestamp with milliseconds and passes the resulting string to the
     * context's c method. For example, epoch 0 becomes "1970-01-01T00:00:00.000Z".
     */
    public static final class DateEncoder implements g_2 {
        public static final DateFormat dateFormat;

        private DateEncoder() {
        }

        static {
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            dateFormat = simpleDateFormat;
            // The Z in the pattern is only literal text, so the formatter's time zone has to be
            // UTC for that suffix to be true.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void a(Object value, Object context) throws IOException {
            Date date = (Date) value;
            ((h_2) context).c(dateFormat.format(date));
        }
    }
}
