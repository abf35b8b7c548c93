/*
 * Exercises TomlStore through CamelotConfig against files in a fresh temporary directory. The
 * first load writes every option, edited files are read back, old keys and an older single file
 * carry over, bad values fall back or are coerced, and Toml's writer and parser agree. The schema
 * covers each option kind, a multi-line comment, a legacy key and a file-only option. Each test
 * reaches it through load, which binds a store and then loads, in that order.
 */
package com.elvitro.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvitro.io.Toml;
import com.lorrenor.keenlib.config.KeenConfigScope;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TomlStoreTest {

    enum Mode { SAFE, FAST }

    static final ConfigSchema SCHEMA = new ConfigSchema("t", KeenConfigScope.COMMON, "title", List.of(
            ConfigOption.bool("on", true).comment("Turns it on\nfor everyone"),
            ConfigOption.switchInt("pvp", 0).legacy("allowPvp"),
            ConfigOption.select("mode", Mode.SAFE),
            ConfigOption.list("names", List.of("a")),
            ConfigOption.bool("hidden", false).fileOnly()));

    @TempDir
    Path dir;

    private CamelotConfig load(Path legacy) {
        CamelotConfig config = new CamelotConfig(SCHEMA);
        config.bind(new TomlStore(dir, SCHEMA, legacy));
        config.load();
        return config;
    }

    private Path write(String text) throws Exception {
        Path file = dir.resolve("t-common.toml");
        Files.writeString(file, text);
        // The modification time is set five seconds ahead so the store sees the file as changed
        // since anything it wrote itself.
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        return file;
    }

    @Test
    void firstLoadWritesEveryOptionAndAnEditedFileIsReadBack() throws Exception {
        load(null);
        String text = Files.readString(dir.resolve("t-common.toml"));
        // Each comment line gets its own # prefix, every pair is followed by a blank line, the
        // enum default is written quoted, and the file-only option is still written.
        assertEquals("# Turns it on\n# for everyone\non = true\n\npvp = 0\n\nmode = \"SAFE\"\n\nnames = [\"a\"]\n\n"
                + "hidden = false\n\n", text);

        write(text.replace("pvp = 0", "pvp = 1").replace("[\"a\"]", "[\"b\", \"c\"]"));
        CamelotConfig edited = load(null);
        assertEquals(1, edited.getInt("pvp"));
        assertEquals(List.of("b", "c"), edited.getList("names"));
    }

    @Test
    void reloadIsThrottledAndComparesTheModificationTime() throws Exception {
        CamelotConfig config = load(null);
        Path file = write("pvp = 1\n");
        // The edit is not read within a second of the load, and the 1100 ms sleep below clears
        // that window.
        assertFalse(config.reload(), "read again within the second");
        Thread.sleep(1100);
        assertTrue(config.reload());
        assertEquals(1, config.getInt("pvp"));
        assertTrue(Files.readString(file).contains("mode = \"SAFE\""), "rewritten in full");
        Thread.sleep(1100);
        // The reload rewrote the file, and that write of its own must not count as a further
        // change.
        assertFalse(config.reload(), "its own write is no change");
    }

    @Test
    void anOldKeyCarriesOverAndIsRewrittenUnderTheNewOne() throws Exception {
        write("allowPvp = true\nmode = \"FAST\"\n");
        CamelotConfig config = load(null);
        assertEquals(1, config.getInt("pvp"));
        assertEquals("FAST", config.getString("mode"));
        String text = Files.readString(dir.resolve("t-common.toml"));
        // Only the new key is written back.
        assertTrue(text.contains("pvp = 1") && !text.contains("allowPvp"), text);
    }

    @Test
    void theOlderSingleFileIsImportedWhenTheFileIsMissing() throws Exception {
        Path legacy = Files.writeString(dir.resolve("t.toml"), "# old\nallowPvp = 3\nnames = [\"x\", \"\"]\n");
        CamelotConfig config = load(legacy);
        // A legacy value of 3 is still read as 1, and the empty name is dropped from the list.
        assertEquals(1, config.getInt("pvp"));
        assertEquals(List.of("x"), config.getList("names"));
        assertTrue(Files.readString(dir.resolve("t-common.toml")).contains("names = [\"x\"]"));
    }

    @Test
    void badValuesFallBackToTheDefaultOrAreCoerced() throws Exception {
        // Each line is wrong for its option: a string for a bool, 7 for a switch, a lower-case
        // enum name, a lone string for a list and 2 for a bool.
        write("on = \"yes\"\npvp = 7\nmode = \"fast\"\nnames = \"solo\"\nhidden = 2\n");
        CamelotConfig config = load(null);
        assertTrue(config.getBool("on"));
        assertEquals(1, config.getInt("pvp"));
        // The lower-case name is not accepted, so mode returns to its default, while 7 and 2 are
        // narrowed to 1 and true and the lone string becomes a one-item list.
        assertEquals("SAFE", config.getString("mode"));
        assertEquals(List.of("solo"), config.getList("names"));
        assertTrue(config.getBool("hidden"));
    }

    @Test
    void everyTypeRoundTripsThroughWriteAndParse() {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("on", false);
        values.put("pvp", 1);
        values.put("mode", "quote \" back \\ tab\t line\n é");
        values.put("names", List.of("a, b", "[c]", "# not a comment"));
        values.put("hidden", true);
        // Quotes, backslashes, tabs, line breaks and non-ASCII text in strings, and commas,
        // brackets and # inside list items, all survive a write and then a parse unchanged.
        assertEquals(values, Toml.parse(Toml.write(SCHEMA, values)));

        // The header line is skipped and the trailing comment ignored. The underscored number
        // exceeds int and so parses as Long. The array spans lines with a comment and a trailing
        // comma, and the inline table is kept as raw text because its } is quoted.
        Map<String, Object> parsed = Toml.parse("[table]\nbig = 1_000_000_000_000 # tail\nrate = 0.5\n"
                + "list = [\n  \"a\", # first\n  { blacklist = [\"b\", \"}\"] },\n]\n");
        assertEquals(Arrays.asList(1_000_000_000_000L, 0.5, List.of("a", "{ blacklist = [\"b\", \"}\"] }")),
                List.copyOf(parsed.values()));
    }

    @Test
    void aBracedBlacklistTableIsUnnestedAndBlanksDropped() {
        assertEquals(List.of("a", "b"), Toml.unnest("{ blacklist = [\"a\", \" \", \"b\"] }"));
        CamelotConfig config = new CamelotConfig(SCHEMA);
        // set unnests a braced item into its strings, keeps a braced item that holds no strings as
        // written, and drops a blank item.
        config.set("names", List.of(" ", "{ blacklist = [\"x\", \"y\"] }", "{ other }", "z"));
        assertEquals(List.of("x", "y", "{ other }", "z"), config.getList("names"));
    }
}
