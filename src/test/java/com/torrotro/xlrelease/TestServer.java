/*
 * Test client for a server from Main.start(0), reading the real port back from it; each request
 * carries a JSON content type and, when a user is given, Basic credentials. status and json are
 * shortcuts over call.
 */
package com.torrotro.xlrelease;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

public class TestServer {

    private final HttpServer server = Main.start(0);

    public HttpResponse<String> call(String user, String method, String path, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + server.getAddress().getPort() + path))
                .header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body.replace('\'', '"')));
        if (user != null) {
            // Same password for every user; a null user sends no Authorization header.
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":secret").getBytes()));
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    public int status(String user, String method, String path, String body) throws Exception {
        return call(user, method, path, body).statusCode();
    }

    public JsonNode json(String user, String method, String path, String body) throws Exception {
        return new ObjectMapper().readTree(call(user, method, path, body).body());
    }
}
