/*
 * Stand-in for the app's REST backend: the request-body reader of the replacement server (the real
 * backend can't be had). Used by the tests and the start command through BackendServer.
 *
 * Turns a POST body into flat name -> text fields, whichever way the app sent it: a multipart form
 * (OkHttp's MultipartBody), a urlencoded form, or a JSON object (a Retrofit @Body through Gson).
 * File parts are kept apart with their file name and size.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class FormParser {

    /** One uploaded file part: its form name, the client's file name and the byte count. */
    record FilePart(String name, String fileName, int size) {
    }

    /** The parsed body: text fields and file parts, both by form name. */
    static final class Form {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, FilePart> files = new LinkedHashMap<>();

        String get(String name) {
            return fields.get(name);
        }
    }

    private FormParser() {
    }

    /** Reads the body by its content type; an empty body gives an empty form. */
    static Form parse(String contentType, byte[] body) {
        Form form = new Form();
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (body.length == 0) {
            return form;
        } else if (type.startsWith("multipart/")) {
            parseMultipart(parameter(contentType, "boundary"), body, form);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        } else {
            parseJson(new String(body, StandardCharsets.UTF_8), form);
        }
        return form;
    }

    /** Splits a urlencoded text into fields; a repeated name keeps its last value. */
    static void parseUrlEncoded(String text, Form form) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                form.fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** Top-level members of a JSON object; nested values keep their JSON text. */
    private static void parseJson(String text, Form form) {
        try {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (!value.isJsonNull()) {
                    form.fields.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } catch (RuntimeException e) {
            throw new Store.ApiError(400, "The body is neither a form nor a JSON object.");
        }
    }

    /**
     * Parts between "--boundary" lines, each with its headers, a blank line and its content. The
     * body is read as ISO-8859-1 so that every byte keeps its place; text values are then decoded
     * as UTF-8.
     */
    private static void parseMultipart(String boundary, byte[] body, Form form) {
        if (boundary == null) {
            throw new Store.ApiError(400, "Multipart body without a boundary.");
        }
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = raw.indexOf(delimiter);
        while (at >= 0 && !raw.startsWith("--", at + delimiter.length())) {
            int headersStart = raw.indexOf("\r\n", at) + 2;
            int next = raw.indexOf("\r\n" + delimiter, headersStart);
            int split = raw.indexOf("\r\n\r\n", headersStart);
            if (headersStart < 2 || next < 0 || split < 0 || split > next) {
                throw new Store.ApiError(400, "Malformed multipart body.");
            }
            String disposition = raw.substring(headersStart, split).lines()
                .filter(line -> line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")).findFirst().orElse("");
            String name = parameter(disposition, "name");
            String fileName = parameter(disposition, "filename");
            String content = raw.substring(split + 4, next);
            if (name != null && fileName != null) {
                form.files.put(name, new FilePart(name, fileName, content.length()));
            } else if (name != null) {
                form.fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    /** Finds `key=value` or `key="value"` among the `;`-separated pieces of a header, by exact key. */
    private static String parameter(String header, String key) {
        for (String piece : header.split(";")) {
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String value = piece.substring(eq + 1).trim();
                return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }
}
