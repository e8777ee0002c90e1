// Stand-in for the PHR patient-record server (the CMIS PHRApi web API) that the app's online mode talks to,
// which cannot be had here. It keeps what it is sent in memory and answers from that.
//
// Run: PhrServer PORT [TRANSACTIONS.json]  (listens on 127.0.0.1; base URL http://127.0.0.1:PORT/CMIS/PHRApi/api/)
// In-process: new PhrServer(port).start(), loadTransactions(file), baseUrl(), stop(); start() again after stop()
// listens anew on the same port with the same data.
//
// Endpoints under the base (paths match case-insensitively, as the real server's routes do):
//   POST patient/login (form: userID, Password) -> LoginResponse; MR "0" for an unknown user or a wrong password
//   POST Patient/Register (Register_obj)  -> JSON string: the new MR, or the taken-username / taken-ID message
//   POST Archive/Save (AttechedFileRequest, File in base64) -> JSON string: the new archive ID
//   POST Archive/GetArchive ({MR, Type})  -> [FileResponse], each File a URL of Archive/File/{ID} here
//   GET  GetTransAction/{MR}              -> {"TransactionArray":[...]}: the file's transactions whose "MR" is that MR
//   GET  setServiceDeactive?arg0={Code}   -> {"status":1} and that transaction is Seen; {"status":2} for an unknown Code
// The transactions file is a JSON array of objects with MR, Code, HospitalName, ServiceName, Description, Comment,
// TransactionDate ("yyyy-MM-ddTHH:mm:ss"), Seen (false when left out) and URL:[{url, extension, fileName}].
// A url without "http" names a file in the transactions file's folder, served here as Docs/{url}.
package phr;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhrServer {
    public static final String BASE = "/CMIS/PHRApi/api/";
    private static final String[] NAME_PARTS = {"NAME_ENG_F", "NAME_ENG_M", "NAME_ENG_L", "NAME_ENG_SUR"};

    private final Gson gson = new Gson();
    private HttpServer server;
    private int port;
    private final List<JsonObject> patients = new ArrayList<>();
    private final List<JsonObject> archive = new ArrayList<>();
    private final Map<String, byte[]> archiveBytes = new HashMap<>();
    private JsonArray transactions = new JsonArray();
    private File docsDir;
    private int nextMr = 1001;

    public PhrServer(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        PhrServer phr = new PhrServer(Integer.parseInt(args[0]));
        if (args.length > 1) {
            phr.loadTransactions(new File(args[1]));
        }
        phr.start();
        System.out.println("PHR server stand-in at " + phr.baseUrl());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + BASE;
    }

    /** Replaces the hospital transactions with those of the given JSON file. */
    public synchronized void loadTransactions(File file) throws IOException {
        transactions = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonArray();
        for (JsonElement t : transactions) {
            if (!t.getAsJsonObject().has("Seen")) {
                t.getAsJsonObject().addProperty("Seen", false);
            }
        }
        docsDir = file.getAbsoluteFile().getParentFile();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(BASE.length());
        String route = path.toLowerCase();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        String here = host == null ? baseUrl() : "http://" + host + BASE;
        try {
            if (route.equals("patient/login")) {
                Map<String, String> form = query(new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).readLine());
                send(ex, 200, "application/json", gson.toJson(login(form.get("userID"), form.get("Password"))));
            } else if (route.equals("patient/register")) {
                send(ex, 200, "application/json", gson.toJson(register(body(ex))));
            } else if (route.equals("archive/save")) {
                send(ex, 200, "application/json", gson.toJson(saveArchive(body(ex))));
            } else if (route.equals("archive/getarchive")) {
                send(ex, 200, "application/json", gson.toJson(getArchive(body(ex), here)));
            } else if (route.startsWith("archive/file/") && archiveBytes.containsKey(path.substring(13))) {
                send(ex, 200, "application/octet-stream", archiveBytes.get(path.substring(13)));
            } else if (route.startsWith("gettransaction/")) {
                send(ex, 200, "application/json", gson.toJson(transactionsOf(path.substring(15), here)));
            } else if (route.equals("setservicedeactive")) {
                send(ex, 200, "application/json", "{\"status\":" + deactivate(query.get("arg0")) + "}");
            } else if (route.startsWith("docs/") && docsDir != null
                    && new File(docsDir, new File(path.substring(5)).getName()).isFile()) {
                send(ex, 200, "application/octet-stream",
                        Files.readAllBytes(new File(docsDir, new File(path.substring(5)).getName()).toPath()));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e));
        }
    }

    private JsonObject login(String userId, String password) {
        JsonObject answer = new JsonObject();
        answer.addProperty("MR", "0");
        for (JsonObject p : patients) {
            if (str(p, "UserID").equals(userId) && str(p, "Password").equals(password)) {
                StringBuilder name = new StringBuilder();
                for (String part : NAME_PARTS) {
                    name.append(" ").append(str(p, part));
                }
                answer.addProperty("MR", str(p, "MR"));
                answer.addProperty("Name", name.toString().trim().replaceAll(" +", " "));
                answer.addProperty("BirthDate", str(p, "mBirthDate"));
                answer.addProperty("mPhoto", "data:image/jpeg;base64," + str(p, "mPhoto"));
                for (String key : new String[]{"PAT_ID", "UserID", "Address", "sex", "Occupation", "PhoneNo", "MOBILE",
                        "EMAIL", "MartialStatus"}) {
                    answer.addProperty(key, str(p, key));
                }
            }
        }
        return answer;
    }

    private String register(JsonObject patient) {
        String patId = str(patient, "PAT_ID");
        for (JsonObject p : patients) {
            if (str(p, "UserID").equals(str(patient, "UserID"))) {
                return "Please , Select another User name ";
            }
        }
        for (JsonObject p : patients) {
            if (!patId.matches("0*") && str(p, "PAT_ID").equals(patId)) {
                return "This ID.No is aleady Exist ";
            }
        }
        patient.addProperty("MR", String.valueOf(nextMr++));
        patients.add(patient);
        return str(patient, "MR");
    }

    private String saveArchive(JsonObject file) {
        String id = String.valueOf(archive.size() + 1);
        archiveBytes.put(id, Base64.getMimeDecoder().decode(str(file, "File")));
        file.remove("File");
        file.addProperty("ID", id);
        file.add("Date", file.remove("mDate"));
        archive.add(file);
        return id;
    }

    private JsonArray getArchive(JsonObject request, String here) {
        JsonArray files = new JsonArray();
        for (JsonObject f : archive) {
            if (str(f, "MR").equals(str(request, "MR")) && str(f, "Type").equals(str(request, "Type"))) {
                JsonObject item = f.deepCopy();
                item.addProperty("File", here + "Archive/File/" + str(f, "ID"));
                files.add(item);
            }
        }
        return files;
    }

    private JsonObject transactionsOf(String mr, String here) {
        JsonArray list = new JsonArray();
        for (JsonElement t : transactions) {
            if (str(t.getAsJsonObject(), "MR").equals(mr)) {
                JsonObject item = t.getAsJsonObject().deepCopy();
                for (JsonElement doc : item.getAsJsonArray("URL")) {
                    String url = str(doc.getAsJsonObject(), "url");
                    if (!url.startsWith("http")) {
                        doc.getAsJsonObject().addProperty("url", here + "Docs/" + url);
                    }
                }
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("TransactionArray", list);
        return answer;
    }

    private int deactivate(String code) {
        for (JsonElement t : transactions) {
            if (str(t.getAsJsonObject(), "Code").equals(code)) {
                t.getAsJsonObject().addProperty("Seen", true);
                return 1;
            }
        }
        return 2;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject body(HttpExchange ex) {
        return JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
