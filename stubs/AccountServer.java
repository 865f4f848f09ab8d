/*
 * Stand-in for the account server, which can't be had here. It serves the one call that the app
 * makes, POST account/company/upload_company_logo.do, over http on PORT and over https on PORT + 1
 * (the certificate for localhost and 127.0.0.1 in localhost.p12 beside this file, password
 * "changeit"; the app ships it as its assets/identify.crt).
 *
 *   java stubs/AccountServer.java PORT DIR
 *
 * It reads the parameters that HttpUtil sends from the query string and from a multipart body,
 * decodes "in"'s comIcon from Base64, checks that it is an image and stores it as DIR/<comId>.jpg.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AccountServer {
    private static final String PATH = "/account/company/upload_company_logo.do";
    private static Path dir;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        dir = Files.createDirectories(Paths.get(args[1]));

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH, AccountServer::uploadCompanyLogo);
        http.start();

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(Paths.get(AccountServer.class.getProtectionDomain()
                .getCodeSource().getLocation().toURI()).resolveSibling("localhost.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port + 1), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext(PATH, AccountServer::uploadCompanyLogo);
        https.start();
        System.out.println("account server on http " + port + " and https " + (port + 1) + ", logos in " + dir);
    }

    private static void uploadCompanyLogo(HttpExchange exchange) {
        try {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            readMultipart(exchange, params);
            System.out.println("upload_company_logo from " + params.get("app_package") + " " + params.get("version")
                    + " (" + params.get("versionCode") + ", " + params.get("device") + ", app_sign "
                    + params.get("app_sign") + "), comId " + params.get("comId") + ", comCode " + params.get("comCode"));
            answer(exchange, store(params));
        } catch (Exception e) {
            e.printStackTrace();
            answer(exchange, "{\"retCode\":-1,\"retMsg\":\"服务器错误\"}");
        }
    }

    private static String store(Map<String, String> params) throws Exception {
        String comId = params.get("comId");
        String comIcon = stringField(params.get("in"), "comIcon");
        if (comIcon == null || comIcon.isEmpty()) {
            return "{\"retCode\":1,\"retMsg\":\"公司Logo不能为空\"}";
        }
        byte[] image = null;
        try {
            image = Base64.getMimeDecoder().decode(comIcon);
            if (ImageIO.read(new ByteArrayInputStream(image)) == null) {
                image = null;
            }
        } catch (IllegalArgumentException | IOException e) {
            image = null;
        }
        if (image == null) {
            return "{\"retCode\":2,\"retMsg\":\"公司Logo不是图片\"}";
        }
        Path file = dir.resolve(comId.replaceAll("[^\\w-]", "_") + ".jpg");
        Files.write(file, image);
        return "{\"retCode\":0,\"retMsg\":\"上传成功\",\"comIcon\":\"" + file.toUri() + "\",\"comId\":\"" + comId + "\"}";
    }

    /** The value of a string member without quotes in it (Base64, an id) of a flat JSON object, or null. */
    private static String stringField(String json, String name) {
        if (json == null) {
            return null;
        }
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** Adds the text parts of a multipart/form-data body to params. */
    private static void readMultipart(HttpExchange exchange, Map<String, String> params) throws Exception {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type == null || !type.startsWith("multipart/form-data")) {
            return;
        }
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.UTF_8).split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd > 0 && name.find() && name.start() < headerEnd) {
                params.put(name.group(1), part.substring(headerEnd + 4, part.length() - 2));
            }
        }
    }

    private static void answer(HttpExchange exchange, String json) {
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
