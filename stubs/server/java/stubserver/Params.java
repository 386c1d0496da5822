// Stands in for the request reading of the app's backend, which cannot be had: params from the query string,
// a url-encoded body and a multipart body alike (UTF-8), with multipart file parts kept apart.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Params {

    static final class FilePart {
        final String fileName;
        final byte[] data;

        FilePart(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    /** Present params only: a missing value, "" and "null" are left out. Names are kept exactly as sent. */
    final Map<String, String> values = new HashMap<>();
    final Map<String, FilePart> files = new HashMap<>();

    static Params read(HttpExchange ex) throws IOException {
        Params params = new Params();
        params.addEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/") && boundary.find()) {
            params.addMultipart(body, boundary.group(1) != null ? boundary.group(1) : boundary.group(2));
        } else {
            params.addEncoded(new String(body, StandardCharsets.UTF_8));
        }
        return params;
    }

    private void put(String name, String value) {
        if (!value.isEmpty() && !value.equals("null")) {
            values.put(name, value);
        }
    }

    private void addEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException badEscape) {
            return text;
        }
    }

    private void addMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so file bytes come back unchanged
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue; // the preamble and the closing "--"
            }
            String head = new String(part.substring(0, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            // the content ends with the CRLF that precedes the next boundary
            byte[] content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2))
                    .getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(head);
            Matcher fileName = FILE_NAME.matcher(head);
            if (!name.find()) {
                continue;
            }
            if (fileName.find()) {
                files.put(name.group(1), new FilePart(fileName.group(1), content));
            } else {
                put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }
}
