/*
 * Stand-in for the songs server (songs.example), which can't be had here. It serves a folder of
 * audio files with one subfolder a category: /lyricalmoivemaker/get_all_products.php lists every
 * file as {"products":[{"mp3file", "uid", "category"}, ...]}, uid numbering the categories from 1
 * in name order, and /lyricalmoivemaker/image/NAME serves the file of that name. It listens on this
 * machine only; the app reaches it as its HTTP proxy (-Dhttp.proxyHost=localhost
 * -Dhttp.proxyPort=PORT), its URLs unchanged.
 * Start: java -cp target/classes songsserver.SongsServer FOLDER PORT
 */
package songsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class SongsServer {
    private static final String PATH = "/lyricalmoivemaker/";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Songs server on port " + server.getAddress().getPort() + ", serving " + args[0]);
    }

    /**
     * Port 0 picks a free port.
     */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH + "get_all_products.php",
                exchange -> send(exchange, 200, productList(folder).getBytes(StandardCharsets.UTF_8)));
        server.createContext(PATH + "image/", exchange -> {
            File song = find(folder, exchange.getRequestURI().getPath().substring((PATH + "image/").length()));
            if (song == null) {
                send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, Files.readAllBytes(song.toPath()));
            }
        });
        server.start();
        return server;
    }

    private static File[] sortedFiles(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    static String productList(File folder) {
        StringBuilder json = new StringBuilder("{\"products\":[");
        int uid = 0;
        for (File category : sortedFiles(folder)) {
            if (!category.isDirectory()) {
                continue;
            }
            uid++;
            for (File song : sortedFiles(category)) {
                if (song.isFile()) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                            .append("{\"mp3file\":").append(quote(song.getName()))
                            .append(",\"uid\":\"").append(uid)
                            .append("\",\"category\":").append(quote(category.getName())).append('}');
                }
            }
        }
        return json.append("]}").toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /**
     * The file of that name in any category, compared by name so that no path leaves the folder.
     */
    private static File find(File folder, String name) {
        for (File category : sortedFiles(folder)) {
            for (File song : sortedFiles(category)) {
                if (song.isFile() && song.getName().equals(name)) {
                    return song;
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
