// Stand-in for the conversion server (host side): the endpoints APIService calls, on 127.0.0.1.
// It issues a token to a device, checks it on every upload and queue request, converts for real
// by handing on to LibreOffice headless (documents and images to PDF, PDF to DOCX) and tesseract
// (image to DOCX, image to a table XLSX), and serves the converted file at the URL it reports.
// ensureStarted() starts it once per JVM and points the app's setting "convert.server.url" at it.
package com.jalnolin.docxreader.wordeditor.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConvertServer {
    /** Queue statuses as the worker polls them: 1 converting, 2 done, 3 failed. */
    static final int CONVERTING = 1, DONE = 2, FAILED = 3;

    private static ConvertServer running;

    private final HttpServer server;
    private final File root;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Integer> statuses = new ConcurrentHashMap<>();
    private final Map<Integer, File> outputs = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final ExecutorService converter = Executors.newSingleThreadExecutor();

    public static synchronized ConvertServer ensureStarted() throws IOException {
        if (running == null) {
            running = new ConvertServer();
            System.setProperty("convert.server.url", running.baseUrl());
        }
        return running;
    }

    private ConvertServer() throws IOException {
        root = Files.createTempDirectory("convert-server").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/auth/device", this::auth);
        server.createContext("/api/v1/converter/", this::upload);
        server.createContext("/api/v1/queues-convert/", this::queue);
        server.createContext("/files/", this::download);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    private void auth(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String secret = null;
        for (String pair : form.split("&")) {
            if (pair.startsWith("secret=")) {
                secret = URLDecoder.decode(pair.substring(7), "UTF-8");
            }
        }
        if (secret == null || secret.isEmpty()) {
            send(exchange, 422, "{\"message\":\"secret is required\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        send(exchange, 200, "{\"data\":{\"device\":{\"id\":1,\"name\":\"device\",\"active\":1,\"status\":1},"
                + "\"access_token\":\"" + token + "\"}}");
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("AuthorizationApi");
        if (token != null && tokens.contains(token)) {
            return true;
        }
        send(exchange, 401, "{\"message\":\"Unauthenticated.\"}");
        return false;
    }

    private void upload(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String endpoint = exchange.getRequestURI().getPath().substring("/api/v1/converter/".length());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Part part = type == null ? null : firstFile(body, type);
        if (part == null || !List.of("convert-to-pdf", "convert-pdf-to-docx", "convert-image-to-docx",
                "convert-image-to-table").contains(endpoint)) {
            send(exchange, 422, "{\"message\":\"a file is required\"}");
            return;
        }
        int id = ids.incrementAndGet();
        File dir = new File(root, String.valueOf(id));
        dir.mkdirs();
        File input = new File(dir, part.name);
        Files.write(input.toPath(), part.data);
        statuses.put(id, CONVERTING);
        converter.execute(() -> {
            try {
                File output = convert(endpoint, input, new File(dir, "out"));
                outputs.put(id, output);
                statuses.put(id, DONE);
            } catch (Exception e) {
                statuses.put(id, FAILED);
            }
        });
        send(exchange, 200, "{\"data\":{\"id\":" + id + "}}");
    }

    private void queue(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String id = exchange.getRequestURI().getPath().substring("/api/v1/queues-convert/".length());
        Integer status = id.matches("\\d+") ? statuses.get(Integer.parseInt(id)) : null;
        if (status == null) {
            send(exchange, 404, "{\"message\":\"Not found\"}");
            return;
        }
        String converted = status == DONE
                ? ",\"converted_data\":{\"url\":\"" + baseUrl() + "files/" + id + "/"
                + outputs.get(Integer.parseInt(id)).getName() + "\"}"
                : "";
        send(exchange, 200, "{\"data\":{\"id\":" + id + ",\"status\":" + status + converted + "}}");
    }

    private void download(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        File file = path.length == 4 && path[2].matches("\\d+") ? outputs.get(Integer.parseInt(path[2])) : null;
        if (file == null || !file.getName().equals(path[3])) {
            send(exchange, 404, "{\"message\":\"Not found\"}");
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    /** Converts input into outDir with LibreOffice and tesseract; returns the converted file. */
    static File convert(String endpoint, File input, File outDir) throws IOException, InterruptedException {
        outDir.mkdirs();
        switch (endpoint) {
            case "convert-to-pdf":
                return office(input, outDir, "pdf", null);
            case "convert-pdf-to-docx":
                return office(input, outDir, "docx:MS Word 2007 XML", "writer_pdf_import");
            case "convert-image-to-docx": {
                File text = new File(outDir.getParentFile(), base(input) + ".txt");
                Files.writeString(text.toPath(), ocr(input, "txt"));
                return office(text, outDir, "docx:MS Word 2007 XML", null);
            }
            default: {
                File csv = new File(outDir.getParentFile(), base(input) + ".csv");
                Files.writeString(csv.toPath(), table(ocr(input, "tsv")));
                return office(csv, outDir, "xlsx:Calc MS Excel 2007 XML", null);
            }
        }
    }

    private static File office(File input, File outDir, String to, String filter)
            throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of("soffice", "--headless",
                "-env:UserInstallation=file://" + new File(outDir.getParentFile(), "profile").getAbsolutePath()));
        if (filter != null) {
            command.add("--infilter=" + filter);
        }
        command.addAll(List.of("--convert-to", to, "--outdir", outDir.getAbsolutePath(), input.getAbsolutePath()));
        run(command);
        File output = new File(outDir, base(input) + "." + to.split(":")[0]);
        if (!output.isFile() || output.length() == 0) {
            throw new IOException("LibreOffice made no " + output.getName());
        }
        return output;
    }

    /** Runs tesseract on an image; format "txt" gives plain text, "tsv" one row per word. */
    static String ocr(File image, String format) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of("tesseract", image.getAbsolutePath(), "stdout", "-l", "eng"));
        if (format.equals("tsv")) {
            command.add("tsv");
        }
        return run(command);
    }

    /**
     * Turns tesseract's TSV words into CSV rows: one row per text line, a new cell wherever the gap
     * to the next word is wider than the line's height.
     */
    static String table(String tsv) {
        StringBuilder csv = new StringBuilder();
        String line = null;
        int right = 0;
        StringBuilder cell = new StringBuilder();
        for (String row : tsv.split("\n")) {
            String[] f = row.split("\t");
            if (f.length < 12 || !f[0].equals("5") || f[11].trim().isEmpty()) {
                continue;
            }
            String key = f[2] + "." + f[3] + "." + f[4];
            int left = Integer.parseInt(f[6]), height = Integer.parseInt(f[9]);
            if (!key.equals(line)) {
                if (line != null) {
                    csv.append(quote(cell)).append('\n');
                }
                cell.setLength(0);
                line = key;
            } else if (left - right > height) {
                csv.append(quote(cell)).append(',');
                cell.setLength(0);
            }
            cell.append(cell.length() > 0 ? " " : "").append(f[11].trim());
            right = left + Integer.parseInt(f[8]);
        }
        if (line != null) {
            csv.append(quote(cell)).append('\n');
        }
        return csv.toString();
    }

    private static String quote(CharSequence cell) {
        return "\"" + cell.toString().replace("\"", "\"\"") + "\"";
    }

    private static String run(List<String> command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(command.get(0) + " failed");
        }
        return out;
    }

    private static String base(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Part {
        final String name;
        final byte[] data;

        Part(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** The first part of a multipart/form-data body that carries a file name. */
    static Part firstFile(byte[] body, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headerEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int name = headers.indexOf("filename=\"");
            if (name >= 0) {
                String fileName = new File(headers.substring(name + 10, headers.indexOf('"', name + 10))).getName();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                data.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
                return new Part(fileName.isEmpty() ? "upload" : fileName, data.toByteArray());
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
