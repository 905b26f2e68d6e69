/*
 * Stand-in for the app's payment server, which can't be had here: plain Java on the JDK's HttpServer.
 * POST /v1/payments checks the form that CreditCardActivity sends and answers 201 with a new payment
 * (status "initiated", never paid) whose source.transaction_url is its page here, or 400 with
 * {"message": what is wrong}. Run: java stubs/com/norlero/stubs/PaymentServer.java [port, 8080 by default]
 */
package com.norlero.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentServer {

    private final HttpServer server;
    private final Map<String, String> amounts = new ConcurrentHashMap<>();

    public PaymentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/payments", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET")) {
            String amount = amounts.get(path.replaceAll(".*/v1/payments/([^/]*)/page", "$1"));
            reply(exchange, amount == null ? 404 : 200, amount == null ? "No such payment" : "Payment of " + amount + " SAR: initiated");
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String problem = check(form);
        if (problem != null) {
            reply(exchange, 400, "{\"message\": \"" + problem + "\"}");
            return;
        }
        String id = UUID.randomUUID().toString();
        amounts.put(id, form.get("amount"));
        String page = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/v1/payments/" + id + "/page";
        reply(exchange, 201, "{\"id\": \"" + id + "\", \"status\": \"initiated\", \"amount\": \"" + form.get("amount")
                + "\", \"source\": {\"type\": \"creditcard\", \"transaction_url\": \"" + page + "\"}}");
    }

    /** What is wrong with the payment, or null. */
    private static String check(Map<String, String> form) {
        if (form.getOrDefault("publishable_api_key", "").isEmpty()) return "Invalid authorization credentials";
        if (!form.getOrDefault("amount", "").matches("\\d+(\\.\\d+)?") || Double.parseDouble(form.get("amount")) <= 0) return "Amount must be a positive number";
        if (!luhn(form.getOrDefault("source[number]", ""))) return "Card number is invalid";
        if (!form.getOrDefault("source[month]", "").matches("0?[1-9]|1[0-2]")) return "Month is invalid";
        if (!form.getOrDefault("source[cvc]", "").matches("\\d{3,4}")) return "CVC is invalid";
        return null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        return number.matches("\\d{12,19}") && sum % 10 == 0;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        PaymentServer server = new PaymentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Payment stand-in on http://127.0.0.1:" + server.port() + "/v1/payments");
    }
}
