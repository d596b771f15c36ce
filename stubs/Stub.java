/*
 * Stand-in for the app's servers, which cannot be had here: one HTTPS server on 127.0.0.1:443
 * (stubs/hosts points the servers' names at it). It stands in for
 * - the sign-in service (api.example/books_category/...): accounts come from a data file, a
 *   forgotten password gets a one-time code, written to a file instead of being e-mailed;
 * - the two code servers (books-api.example, codecheck.example): licence servers, which always
 *   refuse a code.
 * Run by the build before the tests:
 *   java stubs/Stub.java <keystore.p12> <password> <users file> <one-time code file>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Stub {

    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static Path codeFile;

    public static void main(String[] args) throws Exception {
        char[] secret = args[1].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keys.load(in, secret);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, secret);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        for (String line : Files.readAllLines(Path.of(args[2]))) {
            String[] account = line.trim().split("\\s+");
            if (account.length == 2 && !line.startsWith("#")) {
                passwords.put(account[0], account[1]);
            }
        }
        codeFile = Path.of(args[3]);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/books_category/login_copy.php", ex -> answer(ex, login(form(ex))));
        server.createContext("/books_category/checkuser_copy.php", ex -> answer(ex, checkUser(form(ex))));
        server.createContext("/books_category/otpmatch_copy.php", ex -> answer(ex, matchCode(form(ex))));
        server.createContext("/books_category/updatepassword_copy.php", ex -> answer(ex, updatePassword(form(ex))));
        server.createContext("/AllApps/s1/checkcode", ex -> answer(ex, checkBookCode(form(ex))));
        server.createContext("/apps/code_check/code_deviceid_new.php", ex -> answer(ex, checkDeviceCode(form(ex))));
        server.start();
        System.out.println("Stub listening on https://127.0.0.1:443");
    }

    // Sign-in service: e-mail and password must match an account.
    static String login(Map<String, String> form) {
        String password = passwords.get(form.getOrDefault("email", ""));
        if (password == null) {
            return reply("failed", "No account for this e-mail");
        }
        if (!password.equals(form.get("password"))) {
            return reply("failed", "Wrong password");
        }
        return reply("success", "Login successful");
    }

    // Sign-in service: a known e-mail gets a fresh one-time code, written to the code file.
    static String checkUser(Map<String, String> form) throws IOException {
        String email = form.getOrDefault("email", "");
        if (!passwords.containsKey(email)) {
            return reply("failed", "No account for this e-mail");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(email, code);
        Files.writeString(codeFile, code);
        return reply("success", "One-time code sent");
    }

    // Sign-in service: the one-time code must be the last one made for that e-mail.
    static String matchCode(Map<String, String> form) {
        String code = codes.get(form.getOrDefault("email", ""));
        if (code == null || !code.equals(form.get("temp_otp"))) {
            return reply("failed", "Wrong code");
        }
        return reply("success", "Code accepted, enter a new password");
    }

    // Sign-in service: stores the new password of a known e-mail whose code was made.
    static String updatePassword(Map<String, String> form) {
        String email = form.getOrDefault("email", "");
        String password = form.get("password");
        if (!codes.containsKey(email) || password == null || password.isEmpty()) {
            return reply("failed", "Password not changed");
        }
        passwords.put(email, password);
        codes.remove(email);
        return reply("success", "Password changed");
    }

    // Licence server of the registration code: reads the posted jdata and always refuses.
    static String checkBookCode(Map<String, String> form) {
        String code = form.getOrDefault("jdata", "").replaceAll(".*\"Code\":\"([^\"]*)\".*", "$1");
        return "{\"data\":[{\"appstart\":false,\"description\":\"Code " + quote(code)
                + " is not valid for this device\"}]}";
    }

    // Licence server of the book code: reads code and deviceid and always refuses.
    static String checkDeviceCode(Map<String, String> form) {
        return "[{\"code\":\"not found\",\"message\":\"Code " + quote(form.getOrDefault("code", ""))
                + " is not registered to device " + quote(form.getOrDefault("deviceid", "")) + "\"}]";
    }

    static String reply(String code, String message) {
        return "[{\"code\":\"" + code + "\",\"message\":\"" + quote(message) + "\"}]";
    }

    static String quote(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
