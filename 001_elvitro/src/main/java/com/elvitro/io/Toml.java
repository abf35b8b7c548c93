/*
 * Reads a config file's text into an ordered map of keys to Boolean, Integer, Long, Double, String
 * or List values, and writes a schema's options back as text that the reader accepts. Parsing runs
 * on one cursor, pos, shared by every private reader. pairs drives the loop, value picks a reader
 * from the next character, and string, bare, table, skip and take each move pos past what they
 * consume. Each parse uses a fresh instance, so the cursor never carries over between texts.
 * unnest reuses parse on the inside of a braced table. write relies on literal so that strings,
 * numbers, booleans and lists read back equal.
 */
package com.elvitro.io;

import com.elvitro.config.ConfigOption;
import com.elvitro.config.ConfigSchema;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plain TOML that Camelot's config files use: bare keys with booleans, integers, quoted strings and
 * arrays, and # comments. Table headers are skipped, and an inline table is kept as its text.
 */
public final class Toml {

    private final String text;
    private int pos;

    private Toml(String text) {
        this.text = text;
    }

    /** Parses a file's text into its keys and raw values, in file order. */
    public static Map<String, Object> parse(String text) {
        return new Toml(text).pairs();
    }

    /** Writes every option of the schema in order: its comment as # lines, then key = value. */
    public static String write(ConfigSchema schema, Map<String, Object> values) {
        StringBuilder out = new StringBuilder();
        for (ConfigOption option : schema.options()) {
            if (option.comment() != null) {
                for (String line : option.comment().split("\n")) {
                    out.append("# ").append(line).append('\n');
                }
            }
            Object value = values.get(option.key());
            // An option missing from values falls back to its default, and a blank line follows
            // every pair.
            out.append(option.key()).append(" = ").append(literal(value == null ? option.defaultValue() : value)).append("\n\n");
        }
        return out.toString();
    }

    /** The strings that a braced inline table holds, such as {@code { blacklist = ["a", "b"] }}. */
    public static List<String> unnest(String table) {
        String inner = table.trim();
        // The first character is dropped as the opening brace without being checked, and the
        // closing brace only if present, so { blacklist = ["a"] } leaves blacklist = ["a"] with
        // its surrounding spaces.
        inner = inner.substring(1, inner.endsWith("}") ? inner.length() - 1 : inner.length());
        List<String> out = new ArrayList<>();
        for (Object value : parse(inner).values()) {
            // A list value gives its items and any other value counts as one item; items are
            // trimmed and blanks dropped, so ["a", " ", "b"] yields a and b.
            for (Object item : value instanceof List<?> list ? list : List.of(value)) {
                String text = item.toString().trim();
                if (!text.isEmpty()) {
                    out.add(text);
                }
            }
        }
        return out;
    }

    private static String literal(Object value) {
        if (value instanceof List<?> list) {
            List<String> items = new ArrayList<>();
            list.forEach(item -> items.add(literal(item)));
            return "[" + String.join(", ", items) + "]";
        }
        // Booleans and numbers are written bare so they parse back as the same type; anything
        // else, such as an enum default, becomes a quoted string through String.valueOf.
        if (value instanceof Boolean || value instanceof Number) {
            return value.toString();
        }
        // Backslashes are escaped first so the backslashes added for quotes and control characters
        // are not doubled again; string turns each escape back.
        String text = String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\t", "\\t").replace("\r", "\\r");
        return '"' + text + '"';
    }

    private Map<String, Object> pairs() {
        Map<String, Object> out = new LinkedHashMap<>();
        // skip always returns true, so the loop ends only when the cursor reaches the end of the
        // text.
        while (skip(true) && pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '[') {
                // A table header: its keys are read as top-level keys.
                skipLine();
                continue;
            }
            String key = c == '"' || c == '\'' ? string() : bare();
            skip(false);
            // A line that does not start with a key followed by = is dropped whole, so stray text
            // cannot stop the parse.
            if (key.isEmpty() || !take('=')) {
                skipLine();
                continue;
            }
            skip(false);
            out.put(key, value());
            skip(false);
            // An optional comma after a value lets one line hold several pairs, which is how
            // unnest reads a = 1, b = 2 inside braces.
            take(',');
        }
        return out;
    }

    private Object value() {
        // At the end of the text the check sees a line break, which matches no opener and so leads
        // to bare.
        char c = pos < text.length() ? text.charAt(pos) : '\n';
        if (c == '"' || c == '\'') {
            return string();
        }
        if (c == '[') {
            pos++;
            List<Object> items = new ArrayList<>();
            // Arrays may span lines, hold # comments and end with a trailing comma, because line
            // breaks are skipped before each item and the comma is optional.
            while (skip(true) && pos < text.length() && !take(']')) {
                items.add(value());
                skip(true);
                take(',');
            }
            return items;
        }
        if (c == '{') {
            return table();
        }
        String word = bare();
        if (word.isEmpty()) {
            // Not a value: one character is passed over, so that reading goes on.
            pos++;
            return word;
        }
        if (word.equals("true") || word.equals("false")) {
            return Boolean.parseBoolean(word);
        }
        String number = word.replace("_", "");
        try {
            long whole = Long.parseLong(number);
            // With underscores dropped, a whole number that fits in int comes back as Integer and
            // a larger one as Long, so 1_000_000_000_000 gives the Long 1000000000000. 0.5 falls
            // through to Double, and a word that is neither stays a String.
            return whole == (int) whole ? (Object) (int) whole : (Object) whole;
        } catch (NumberFormatException notWhole) {
            try {
                return Double.parseDouble(number);
            } catch (NumberFormatException notNumber) {
                return word;
            }
        }
    }

    /** An inline table, returned as its text up to the matching brace. */
    private String table() {
        // Depth rises on each { and falls on each }, and quoted strings are passed over whole, so
        // a } inside quotes does not end the table; without a match the rest of the text is taken.
        int start = pos;
        int depth = 0;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '"' || c == '\'') {
                string();
                continue;
            }
            pos++;
            depth += c == '{' ? 1 : c == '}' ? -1 : 0;
            if (depth == 0) {
                break;
            }
        }
        return text.substring(start, pos);
    }

    private String string() {
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length() && text.charAt(pos) != quote) {
            char c = text.charAt(pos++);
            // Escapes apply only inside double quotes, and a single-quoted string is taken
            // literally. An unknown escape keeps its character, so \" and \\ give the quote and
            // the backslash.
            if (c == '\\' && quote == '"' && pos < text.length()) {
                char escaped = text.charAt(pos++);
                switch (escaped) {
                    case 'n' -> out.append('\n');
                    case 't' -> out.append('\t');
                    case 'r' -> out.append('\r');
                    case 'u' -> {
                        out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                    }
                    default -> out.append(escaped);
                }
            } else {
                out.append(c);
            }
        }
        // Passes the closing quote.
        pos++;
        return out.toString();
    }

    private String bare() {
        int start = pos;
        // Bare words take letters, digits and _-.+, which covers keys, true and false, and numbers
        // such as -3, 1_000 or 0.5.
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_-.+".indexOf(text.charAt(pos)) >= 0)) {
            pos++;
        }
        return text.substring(start, pos);
    }

    /** Skips spaces and comments, and line breaks too when {@code lines}; always true, for use in loops. */
    private boolean skip(boolean lines) {
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '#') {
                // A comment stops before its line break, so with lines false the cursor halts at
                // the end of that line.
                while (pos < text.length() && text.charAt(pos) != '\n') {
                    pos++;
                }
            } else if (c == ' ' || c == '\t' || (lines && (c == '\n' || c == '\r'))) {
                pos++;
            } else {
                break;
            }
        }
        return true;
    }

    private void skipLine() {
        while (pos < text.length() && text.charAt(pos) != '\n') {
            pos++;
        }
    }

    private boolean take(char c) {
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }
}
