// Stand-in for the school's web API at https://school.example: an HTTPS server on port 443
// answering from parents.properties. A reset prints the SMS it would send.
package school;

import com.sun.net.httpserver.*;
import java.io.FileReader;
import java.net.*;
import java.util.*;
import javax.net.ssl.SSLContext;

public class SchoolApi {

    private static final Properties parents = new Properties();

    public static void start() throws Exception {
        parents.load(new FileReader("stubs/api/parents.properties"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/api/token/", SchoolApi::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            form.put(pair.split("=")[0], URLDecoder.decode(pair.split("=", 2)[1], "UTF-8"));
        }
        String parent = form.get("school_Id") + "," + form.get("mail");
        String[] login = parents.getProperty(parent, "").split(",", 2);
        String answer = "Invalid User";
        if (parents.containsKey(parent) && exchange.getRequestURI().getPath().endsWith("/parent-reset.php")) {
            login[0] = String.format("%06d", new Random().nextInt(1000000));
            parents.setProperty(parent, String.join(",", login));
            System.out.println(form.get("mail") + ": " + login[0]);
            answer = "Password sent";
        } else if (parents.containsKey(parent) && login[0].equals(form.get("pass"))) {
            answer = login[1];
        }
        exchange.sendResponseHeaders(200, 0);
        exchange.getResponseBody().write(answer.getBytes("UTF-8"));
        exchange.close();
    }
}
