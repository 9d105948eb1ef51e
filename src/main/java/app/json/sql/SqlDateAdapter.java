/*
 * Converts between java.sql.Date and text in the "MMM d, yyyy" pattern. Its FACTORY hands out a
 * new adapter only when the requested type is exactly java.sql.Date.
 */
package app.json.sql;

import f8.a0_2;
import f8.b0_2;
import f8.i_2;
import f8.u_2;
import f8.x_2;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateAdapter extends a0_2 {
    public static final b0_2 FACTORY = new b0_2() {
        @Override
        public <T> a0_2<T> a(i_2 gson, l8.a_2<T> typeToken) {
            // The check compares class identity, so subclasses of java.sql.Date get null from this
            // factory.
            if (typeToken.a == Date.class) {
                return new SqlDateAdapter();
            }
            return null;
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so each use below is synchronized on the adapter. The
     * month names follow the default locale.
     */
    public final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public Object a(m8.a_2 reader) {
        java.util.Date parsed;
        if (reader.k0() == m8.b_2.NULL) {
            reader.e0();
            return null;
        }
        String text = reader.i0();
        try {
            synchronized (this) {
                parsed = this.format.parse(text);
            }
            // Only the epoch milliseconds carry over from the parsed java.util.Date into the
            // java.sql.Date.
            return new Date(parsed.getTime());
        } catch (ParseException e) {
            throw new u_2(x_2.a(reader,
                    androidx.activity.result.d_2.a("Failed parsing '", text, "' as SQL Date; at path ")), e);
        }
    }

    @Override
    public void b(m8.c_2 writer, Object value) {
        String format;
        Date date = (Date) value;
        if (date == null) {
            writer.y();
            return;
        }
        synchronized (this) {
            format = this.format.format(date);
        }
        writer.S(format);
    }
}
