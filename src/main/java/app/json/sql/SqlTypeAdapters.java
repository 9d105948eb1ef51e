/*
 * Probes once, in a static initializer, whether java.sql.Date can be loaded. When it can,
 * sqlAvailable is true and the three factories and two type tokens are set; otherwise all of them
 * stay null.
 */
package app.json.sql;

import f8.b0_2;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlTypeAdapters {
    public static i8.d_2<? extends java.util.Date> dateTypeToken;
    public static b0_2 dateFactory;
    public static b0_2 timeFactory;
    public static b0_2 timestampFactory;
    public static final boolean sqlAvailable;
    public static i8.d_2<? extends java.util.Date> timestampTypeToken;

    static {
        // Callers must check sqlAvailable before using any other field, since those fields are
        // null when the class cannot be loaded.
        boolean available = false;
        try {
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException ignored) {
        }
        sqlAvailable = available;
        if (available) {
            dateTypeToken = new i8.d_2<Date>(Date.class) {
            };
            timestampTypeToken = new i8.d_2<Timestamp>(Timestamp.class) {
            };
            dateFactory = SqlDateAdapter.FACTORY;
            timeFactory = SqlTimeAdapter.FACTORY;
            timestampFactory = SqlTimestampAdapter.FACTORY;
        } else {
            dateTypeToken = null;
            timestampTypeToken = null;
            dateFactory = null;
            timeFactory = null;
            timestampFactory = null;
        }
    }
}
