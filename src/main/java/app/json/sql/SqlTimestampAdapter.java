/*
 * Reads and writes java.sql.Timestamp through the adapter its factory obtains with gson.c for
 * java.util.Date. Each result read is turned into a Timestamp from its epoch milliseconds.
 */
package app.json.sql;

import f8.a0_2;
import f8.b0_2;
import f8.i_2;

import java.sql.Timestamp;
import java.util.Date;

public class SqlTimestampAdapter extends a0_2 {
    public static final b0_2 FACTORY = new b0_2() {
        @Override
        public <T> a0_2<T> a(i_2 gson, l8.a_2<T> typeToken) {
            if (typeToken.a == Timestamp.class) {
                return new SqlTimestampAdapter(gson.c(new l8.a_2<>(Date.class)));
            }
            return null;
        }
    };
    public final a0_2<Date> dateAdapter;

    public SqlTimestampAdapter(a0_2 dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Object a(m8.a_2 reader) {
        Date date = this.dateAdapter.a(reader);
        // A null result from the delegate stays null instead of becoming a Timestamp.
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        return null;
    }

    @Override
    public void b(m8.c_2 writer, Object value) {
        Timestamp timestamp = (Timestamp) value;
        // A Timestamp is a java.util.Date, so it is written unchanged through the delegate.
        this.dateAdapter.b(writer, timestamp);
    }
}
