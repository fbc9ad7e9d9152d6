package portal.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PortalStubServerTest {

    private PortalStubServer server;

    @Before
    public void start() throws IOException {
        server = PortalStubServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loginRefusesAWrongPasswordAndItsTokenOpensTheApi() throws IOException {
        String[] refused = call("POST", "/api/auth/login/", "{\"email\":\"anna@portal.test\",\"password\":\"wrong\"}", null);
        assertEquals("400", refused[0]);
        assertTrue(refused[1].contains("non_field_errors"));
        assertEquals("401", call("GET", "/api/auth/user/", null, null)[0]);

        String[] accepted = call("POST", "/api/auth/login/", "{\"email\":\"anna@portal.test\",\"password\":\"anna-pass\"}", null);
        assertEquals("200", accepted[0]);
        String key = accepted[1].replaceAll("(?s).*\"key\":\"([0-9a-f]+)\".*", "$1");
        String[] me = call("GET", "/api/auth/user/", null, key);
        assertEquals("200", me[0]);
        assertTrue(me[1].contains("\"email\":\"anna@portal.test\""));
    }

    private String[] call(String method, String path, String json, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("X-Token-Authorization", "Token " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        return new String[]{String.valueOf(code), body.toString("UTF-8")};
    }
}
