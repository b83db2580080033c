// Stand-in for the app's backend (a plain stand-in, not the real service): a small JSON reader
// and writer for the stand-in's data file and answers. Objects read as LinkedHashMap (keys keep
// their order), arrays as ArrayList, numbers as Long or Double, plus String, Boolean and null.
package com.jalronor.stubs.backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private final String text;
    private int pos;

    private Json(String text) {
        this.text = text;
    }

    /** Reads one JSON value; throws IllegalArgumentException on bad text. */
    static Object parse(String text) {
        Json reader = new Json(text);
        reader.skipSpace();
        Object value = reader.readValue();
        reader.skipSpace();
        if (reader.pos != text.length())
            throw reader.error("text after the value");
        return value;
    }

    /** Reads the text, or returns null when it is not JSON. */
    static Object tryParse(String text) {
        if (text == null)
            return null;
        try {
            return parse(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException("JSON: " + message + " at " + pos);
    }

    private void skipSpace() {
        while (pos < text.length()) {
            char c = text.charAt(pos);
            // Unlike standard JSON, whose only whitespace is space, tab, CR and LF, this reader
            // also skips a byte order mark (U+FEFF) anywhere between tokens, not only at the start
            // of the text.
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\ufeff')
                pos++;
            else
                break;
        }
    }

    private Object readValue() {
        if (pos >= text.length())
            throw error("value expected");
        char c = text.charAt(pos);
        switch (c) {
        case '{':
            return readObject();
        case '[':
            return readArray();
        case '"':
            return readString();
        case 't':
            expect("true");
            return Boolean.TRUE;
        case 'f':
            expect("false");
            return Boolean.FALSE;
        case 'n':
            expect("null");
            return null;
        default:
            return readNumber();
        }
    }

    private void expect(String word) {
        if (!text.startsWith(word, pos))
            throw error(word + " expected");
        pos += word.length();
    }

    private Map<String, Object> readObject() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        pos++;
        skipSpace();
        if (pos < text.length() && text.charAt(pos) == '}') {
            pos++;
            return map;
        }
        while (true) {
            skipSpace();
            if (pos >= text.length() || text.charAt(pos) != '"')
                throw error("key expected");
            String key = readString();
            skipSpace();
            if (pos >= text.length() || text.charAt(pos) != ':')
                throw error("':' expected");
            pos++;
            skipSpace();
            map.put(key, readValue());
            skipSpace();
            if (pos >= text.length())
                throw error("'}' expected");
            char c = text.charAt(pos++);
            if (c == '}')
                return map;
            if (c != ',')
                throw error("',' or '}' expected");
        }
    }

    private List<Object> readArray() {
        List<Object> list = new ArrayList<Object>();
        pos++;
        skipSpace();
        if (pos < text.length() && text.charAt(pos) == ']') {
            pos++;
            return list;
        }
        while (true) {
            skipSpace();
            list.add(readValue());
            skipSpace();
            if (pos >= text.length())
                throw error("']' expected");
            char c = text.charAt(pos++);
            if (c == ']')
                return list;
            if (c != ',')
                throw error("',' or ']' expected");
        }
    }

    private String readString() {
        StringBuilder sb = new StringBuilder();
        pos++;
        while (true) {
            if (pos >= text.length())
                throw error("unterminated string");
            char c = text.charAt(pos++);
            if (c == '"')
                return sb.toString();
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            if (pos >= text.length())
                throw error("bad escape");
            char e = text.charAt(pos++);
            switch (e) {
            case 'b': sb.append('\b'); break;
            case 'f': sb.append('\f'); break;
            case 'n': sb.append('\n'); break;
            case 'r': sb.append('\r'); break;
            case 't': sb.append('\t'); break;
            case 'u':
                if (pos + 4 > text.length())
                    throw error("bad \\u escape");
                sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                pos += 4;
                break;
            // An unknown escape gives its character as it stands, so "\x" reads as "x", where
            // standard JSON rejects the text; "\/" gives "/" through this same branch.
            default:
                sb.append(e);
            }
        }
    }

    private Object readNumber() {
        int start = pos;
        boolean real = false;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            // Standard JSON forbids a leading plus sign and leading zeros, but this scan takes any
            // run of digits, signs, dots and exponent letters and lets Long.valueOf or
            // Double.valueOf judge it, so "+1" and "01" both read as 1L and "1." reads as 1.0. A
            // run such as "1-2" makes them throw NumberFormatException, which is an
            // IllegalArgumentException.
            if ((c >= '0' && c <= '9') || c == '-' || c == '+')
                pos++;
            else if (c == '.' || c == 'e' || c == 'E') {
                real = true;
                pos++;
            } else
                break;
        }
        if (start == pos)
            throw error("unexpected character");
        String number = text.substring(start, pos);
        return real ? (Object) Double.valueOf(number) : (Object) Long.valueOf(number);
    }

    /** Writes a value built of maps, lists, strings, numbers, booleans and nulls. */
    static String write(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof String) {
            quote(sb, (String) value);
        } else if (value instanceof Boolean || value instanceof Integer || value instanceof Long) {
            sb.append(value);
        } else if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d))
                sb.append((long) d);
            else
                sb.append(d);
        } else if (value instanceof Map) {
            sb.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> entry = it.next();
                quote(sb, String.valueOf(entry.getKey()));
                sb.append(':');
                write(sb, entry.getValue());
                if (it.hasNext())
                    sb.append(',');
            }
            sb.append('}');
        } else if (value instanceof Iterable) {
            sb.append('[');
            Iterator<?> it = ((Iterable<?>) value).iterator();
            while (it.hasNext()) {
                write(sb, it.next());
                if (it.hasNext())
                    sb.append(',');
            }
            sb.append(']');
        } else {
            quote(sb, value.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '"': sb.append("\\\""); break;
            case '\\': sb.append("\\\\"); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            case '\t': sb.append("\\t"); break;
            default:
                if (c < 0x20)
                    sb.append(String.format("\\u%04x", (int) c));
                else
                    sb.append(c);
            }
        }
        sb.append('"');
    }
}
