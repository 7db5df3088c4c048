/*
 * Stub server (see StubServer): the file store that stands in for Qiniu. "upload/file" takes a
 * file's bytes as the request body (dir and name as params), keeps it in a folder of its own and
 * answers the url it is served back from (GET /files/<dir>/<file>); the uploads table records them.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public class UploadApi {

    static void register(StubServer s, HttpServer http) throws IOException {
        final Path root = Files.createTempDirectory("stub-uploads");
        s.on("upload/file", r -> {
            String uid = s.user(r).getString("userId");
            if (r.bytes == null || r.bytes.length == 0) {
                throw new StubServer.Refused("文件为空");
            }
            String dir = r.param("dir") == null ? "misc" : r.param("dir").replaceAll("[^A-Za-z0-9_-]", "");
            String name = String.valueOf(r.param("name"));
            String ext = name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
            String file = dir + "/" + UUID.randomUUID() + ext;
            try {
                Files.createDirectories(root.resolve(dir));
                Files.write(root.resolve(file), r.bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            JSONObject upload = new JSONObject();
            upload.put("url", s.url() + "/files/" + file);
            upload.put("name", name);
            upload.put("size", r.bytes.length);
            upload.put("userId", uid);
            s.db.getJSONArray("uploads").add(upload);
            return upload;
        });
        http.createContext("/files/", ex -> {
            Path file = root.resolve(ex.getRequestURI().getPath().substring("/files/".length())).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            byte[] bytes = Files.readAllBytes(file);
            String type = URLConnection.guessContentTypeFromName(file.toString());
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
    }
}
