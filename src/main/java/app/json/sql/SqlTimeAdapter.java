/*
 * Converts between java.sql.Time and text in the "hh:mm:ss a" pattern. Its FACTORY returns a new
 * adapter only for exactly java.sql.Time, and null for any other type.
 */
package app.json.sql;

import f8.a0_2;
import f8.b0_2;
import f8.i_2;
import f8.u_2;
import f8.x_2;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlTimeAdapter extends a0_2 {
    public static final b0_2 FACTORY = new b0_2() {
        @Override
        public <T> a0_2<T> a(i_2 gson, l8.a_2<T> typeToken) {
            if (typeToken.a == Time.class) {
                return new SqlTimeAdapter();
            }
            return null;
        }
    };
    /**
     * The pattern uses a 12-hour clock plus an AM/PM marker from the default locale. Every parse
     * and format below locks the adapter because SimpleDateFormat is not thread-safe.
     */
    public final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public Object a(m8.a_2 reader) {
        Time time;
        if (reader.k0() == m8.b_2.NULL) {
            reader.e0();
            return null;
        }
        String text = reader.i0();
        try {
            synchronized (this) {
                time = new Time(this.format.parse(text).getTime());
            }
            return time;
        } catch (ParseException e) {
            // Unparseable text ends in a u_2 whose message quotes the text, with the
            // ParseException passed along.
            throw new u_2(x_2.a(reader,
                    androidx.activity.result.d_2.a("Failed parsing '", text, "' as SQL Time; at path ")), e);
        }
    }

    @Override
    public void b(m8.c_2 writer, Object value) {
        String format;
        Time time = (Time) value;
        if (time == null) {
            writer.y();
            return;
        }
        synchronized (this) {
            format = this.format.format(time);
        }
        writer.S(format);
    }
}
