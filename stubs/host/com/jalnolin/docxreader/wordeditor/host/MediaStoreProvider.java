// Robolectric host stand-in (test class path only): the MediaStore content provider (authority "media")
// that Robolectric lacks, answering over the files under Environment.getExternalStorageDirectory(),
// walked afresh on each query. Tables: content://media/<external|external_primary>/file[/id] (every file)
// and .../images/media[/id] (image/* files). Columns: _id, _data, _display_name, title, mime_type, _size,
// date_added, date_modified (seconds), datetaken (ms), bucket_display_name. WHERE forms: col = ?, col != ?
// (or <>), col LIKE ?, col IN (?, ...), joined by AND / OR, with parentheses; ? or 'text' or number values.
// ORDER BY: col [ASC|DESC], ... . openFile reads a row's file. Tests and the start command call install().
package com.jalnolin.docxreader.wordeditor.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "mime_type", "_size",
            "date_added", "date_modified", "datetaken", "bucket_display_name"};

    /** Ids stay fixed per path for the life of the provider, as MediaStore's rows do. */
    private final Map<String, Long> ids = new HashMap<>();

    /** Registers a new provider for the "media" authority in the running Robolectric environment. */
    public static MediaStoreProvider install() {
        return Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projections may name only the ten columns in COLUMNS, fewer than MediaStore offers, and
        // any other name throws.
        String[] columns = projection != null ? projection : COLUMNS;
        for (String column : columns) {
            if (!Arrays.asList(COLUMNS).contains(column)) {
                throw new IllegalArgumentException("no such column: " + column);
            }
        }
        // Where accepts only the forms listed at the top; other SQLite syntax that MediaStore
        // would run, such as <, > or function calls, throws IllegalArgumentException here.
        Predicate<Map<String, Object>> where = selection == null || selection.trim().isEmpty()
                ? row -> true : new Where(selection, selectionArgs).parse();
        List<Map<String, Object>> rows = rows(uri).stream().filter(where).collect(Collectors.toList());
        rows.sort(order(sortOrder));
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        List<Map<String, Object>> rows = rows(uri);
        return isItem(uri) && !rows.isEmpty() ? (String) rows.get(0).get("mime_type") : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Map<String, Object>> rows = isItem(uri) ? rows(uri) : new ArrayList<>();
        if (rows.isEmpty()) {
            throw new FileNotFoundException("No item at " + uri);
        }
        return ParcelFileDescriptor.open(new File((String) rows.get(0).get("_data")), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting always throws here, while MediaStore adds rows to its tables.
        throw new UnsupportedOperationException("insert is not supported by the host MediaStore stand-in");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting always throws here, while MediaStore removes matching rows.
        throw new UnsupportedOperationException("delete is not supported by the host MediaStore stand-in");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updating always throws here, while MediaStore changes the values of matching rows.
        throw new UnsupportedOperationException("update is not supported by the host MediaStore stand-in");
    }

    /** content://media/VOLUME/file[/ID] or content://media/VOLUME/images/media[/ID]. */
    private static boolean isItem(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == (segments.size() > 1 && segments.get(1).equals("images") ? 4 : 3);
    }

    /** The table's rows (or the one row of an item Uri), scanning external storage now. */
    private synchronized List<Map<String, Object>> rows(Uri uri) {
        List<String> segments = uri.getPathSegments();
        boolean images = segments.size() >= 3 && segments.get(1).equals("images") && segments.get(2).equals("media");
        boolean files = segments.size() >= 2 && segments.get(1).equals("file");
        // Only the external and external_primary volumes and the file and images/media tables are
        // served; other volumes, and other MediaStore tables such as video, audio or downloads,
        // throw IllegalArgumentException here.
        if (segments.isEmpty() || !(segments.get(0).equals("external") || segments.get(0).equals("external_primary"))
                || !(images || files) || segments.size() > (images ? 4 : 3)) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        Long id = isItem(uri) ? ContentUris.parseId(uri) : null;
        List<Map<String, Object>> rows = new ArrayList<>();
        // External storage is walked afresh on every call, so a file appears or vanishes at once,
        // with none of the media scanning a device needs before MediaStore lists it.
        for (File file : scan()) {
            Map<String, Object> row = row(file);
            if ((!images || ((String) row.get("mime_type")).startsWith("image/"))
                    && (id == null || id.equals(row.get("_id")))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private Map<String, Object> row(File file) {
        String path = file.getAbsolutePath();
        Long id = ids.get(path);
        if (id == null) {
            // Ids count up from 1 in the order this provider instance first meets each path, and
            // each install() builds a new provider with an empty map, whereas MediaStore keeps its
            // ids in its database.
            id = (long) ids.size() + 1;
            ids.put(path, id);
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (mime == null) {
            mime = URLConnection.guessContentTypeFromName(name);
        }
        long modified = file.lastModified();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("_id", id);
        row.put("_data", path);
        row.put("_display_name", name);
        row.put("title", dot < 0 ? name : name.substring(0, dot));
        row.put("mime_type", mime != null ? mime : "application/octet-stream");
        row.put("_size", file.length());
        // date_added takes the file's modification time here, while MediaStore sets it to when it
        // first indexed the item.
        row.put("date_added", modified / 1000);
        row.put("date_modified", modified / 1000);
        // datetaken is the modification time in milliseconds for every file, where MediaStore
        // takes it from the media's own metadata and may leave it null.
        row.put("datetaken", modified);
        row.put("bucket_display_name", file.getParentFile().getName());
        return row;
    }

    /**
     * Regular files under external storage, leaving out what MediaStore does not index: Android/data,
     * Android/obb, hidden (dot) names and folders holding a .nomedia file.
     */
    private static List<File> scan() {
        File root = Environment.getExternalStorageDirectory();
        if (root == null || !root.isDirectory()) {
            return new ArrayList<>();
        }
        Path base = root.toPath();
        try (Stream<Path> walk = Files.walk(base)) {
            return walk.filter(Files::isRegularFile)
                    .filter(p -> !p.startsWith(base.resolve("Android/data")) && !p.startsWith(base.resolve("Android/obb")))
                    .filter(p -> {
                        for (Path dir = p.getParent(); dir != null && dir.startsWith(base); dir = dir.getParent()) {
                            if (Files.exists(dir.resolve(".nomedia"))) {
                                return false;
                            }
                        }
                        for (Path part : base.relativize(p)) {
                            if (part.toString().startsWith(".")) {
                                return false;
                            }
                        }
                        return true;
                    })
                    .map(Path::toFile)
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan " + root, e);
        }
    }

    /** ORDER BY col [ASC|DESC], ... ; NULL sorts first ascending, as in SQLite; ties keep _id order. */
    private static Comparator<Map<String, Object>> order(String sortOrder) {
        Comparator<Map<String, Object>> order = (a, b) -> 0;
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            for (String term : sortOrder.split(",")) {
                String[] words = term.trim().split("\\s+");
                String column = words[0];
                // Sort order accepts only listed column names with an optional ASC or DESC;
                // anything else SQLite would take in MediaStore, such as COLLATE or LIMIT, throws
                // here.
                if (!Arrays.asList(COLUMNS).contains(column) || words.length > 2
                        || (words.length == 2 && !words[1].matches("(?i)ASC|DESC"))) {
                    throw new IllegalArgumentException("Unsupported sort order: " + sortOrder);
                }
                Comparator<Map<String, Object>> byColumn = (a, b) -> compare(a.get(column), b.get(column));
                order = order.thenComparing(words.length == 2 && words[1].equalsIgnoreCase("DESC")
                        ? byColumn.reversed() : byColumn);
            }
        }
        return order.thenComparing(row -> (Long) row.get("_id"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    /** Parses the WHERE forms listed at the top into a row predicate, binding ? in order as SQLite does. */
    private static final class Where {
        private static final Pattern TOKEN = Pattern.compile(
                "\\s*(\\(|\\)|,|\\?|'(?:[^']|'')*'|<>|!=|==|=|-?\\d+|[A-Za-z_][A-Za-z0-9_]*)");
        private final List<String> tokens = new ArrayList<>();
        private final String[] args;
        private int pos;
        private int argIndex;

        Where(String selection, String[] args) {
            this.args = args != null ? args : new String[0];
            Matcher matcher = TOKEN.matcher(selection);
            int end = 0;
            while (matcher.find() && matcher.start() == end) {
                tokens.add(matcher.group(1));
                end = matcher.end();
            }
            if (!selection.substring(end).trim().isEmpty()) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
        }

        Predicate<Map<String, Object>> parse() {
            Predicate<Map<String, Object>> result = or();
            if (pos != tokens.size()) {
                throw new IllegalArgumentException("Unsupported selection near: " + tokens.get(pos));
            }
            if (argIndex < args.length) {
                throw new IllegalArgumentException("Cannot bind argument at index " + (argIndex + 1)
                        + " because the index is out of range.  The statement has " + argIndex + " parameters.");
            }
            return result;
        }

        private Predicate<Map<String, Object>> or() {
            Predicate<Map<String, Object>> left = and();
            while (accept("OR")) {
                left = left.or(and());
            }
            return left;
        }

        private Predicate<Map<String, Object>> and() {
            Predicate<Map<String, Object>> left = atom();
            while (accept("AND")) {
                left = left.and(atom());
            }
            return left;
        }

        private Predicate<Map<String, Object>> atom() {
            if (accept("(")) {
                Predicate<Map<String, Object>> inner = or();
                expect(")");
                return inner;
            }
            String column = next();
            if (!Arrays.asList(COLUMNS).contains(column)) {
                throw new IllegalArgumentException("no such column: " + column);
            }
            if (accept("IN")) {
                expect("(");
                List<String> values = new ArrayList<>();
                do {
                    values.add(value());
                } while (accept(","));
                expect(")");
                return row -> values.stream().anyMatch(v -> equal(row.get(column), v));
            }
            if (accept("LIKE")) {
                String value = value();
                Pattern like = value == null ? null : like(value);
                return row -> like != null && row.get(column) != null && like.matcher(String.valueOf(row.get(column))).matches();
            }
            boolean negate = accept("!=") || accept("<>");
            if (!negate && !accept("=") && !accept("==")) {
                throw new IllegalArgumentException("Unsupported operator: " + (pos < tokens.size() ? tokens.get(pos) : "end"));
            }
            String value = value();
            return row -> row.get(column) != null && value != null && equal(row.get(column), value) != negate;
        }

        /** A bound ? (null when fewer arguments than placeholders: SQL NULL), a quoted text or a number. */
        private String value() {
            String token = next();
            if (token.equals("?")) {
                if (argIndex >= args.length) {
                    argIndex++;
                    return null;
                }
                String arg = args[argIndex++];
                if (arg == null) {
                    throw new IllegalArgumentException("the bind value at index " + argIndex + " is null");
                }
                return arg;
            }
            if (token.startsWith("'")) {
                return token.substring(1, token.length() - 1).replace("''", "'");
            }
            if (token.matches("-?\\d+")) {
                return token;
            }
            throw new IllegalArgumentException("Unsupported value: " + token);
        }

        /** Integer columns compare numerically with a numeric text, as SQLite's column affinity does. */
        private static boolean equal(Object cell, String value) {
            if (cell == null || value == null) {
                return false;
            }
            if (cell instanceof Long && value.matches("-?\\d+")) {
                return cell.equals(Long.parseLong(value));
            }
            return String.valueOf(cell).equals(value);
        }

        /** SQLite LIKE: % any run, _ one character, ASCII letters without regard to case. */
        private static Pattern like(String pattern) {
            StringBuilder regex = new StringBuilder();
            for (char c : pattern.toCharArray()) {
                regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
            }
            return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        }

        private boolean accept(String token) {
            if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(token)) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(String token) {
            if (!accept(token)) {
                throw new IllegalArgumentException("Expected " + token + " in selection");
            }
        }

        private String next() {
            if (pos >= tokens.size()) {
                throw new IllegalArgumentException("Selection ends early");
            }
            return tokens.get(pos++);
        }
    }
}
