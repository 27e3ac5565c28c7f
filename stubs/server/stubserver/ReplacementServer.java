// Replacement server: stands in for every outside server of the drivers' app, none of which can be
// reached here: its REST backend (login, driver status and shifts, bookings, offers, bidding, history,
// stats, statements, expenses, chat), its SignalR hub, its push service, and Google's Places
// autocomplete and Geocoding web APIs. One loopback HTTP server with in-memory State; dispatcher
// events go through State's public methods or POST control/<action>.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import stubserver.Http.Fail;
import stubserver.Http.Req;
import stubserver.Http.Res;

public final class ReplacementServer {
    private final State state = new State();
    private final Rest rest = new Rest(state);
    private final SignalR signalR = new SignalR(state);
    private final Control control = new Control(state);
    private HttpServer server;
    private ExecutorService pool;
    private int port;

    public ReplacementServer() {
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the port. */
    public synchronized int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
        this.port = server.getAddress().getPort();
        state.setBaseUrl(getBaseUrl());
        return this.port;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public synchronized void stop() {
        state.shutdown();
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public State state() {
        return state;
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            res = route(new Req(ex));
        } catch (Fail f) {
            res = Res.json(f.status, f.body);
        } catch (RuntimeException e) {
            res = Res.json(500, Http.message("Server error: " + e));
        }
        res.send(ex);
    }

    private Res route(Req r) {
        String p = r.path;
        if (p.equals(SignalR.PREFIX) || p.startsWith(SignalR.PREFIX + "/")) {
            return signalR.handle(r);
        }
        if (p.equals("push/poll")) {
            return control.pushPoll(r);
        }
        if (p.startsWith("control/")) {
            return control.handle(r);
        }
        // Any path under img/ gets one of two fixed generated PNGs, chosen only by whether the
        // path contains "avatar"; the rest of the path and the query are ignored, unlike a real
        // map or avatar image service, which returns the picture that was asked for.
        if (p.startsWith("img/")) {
            return new Res(200, "image/png", png(p.contains("avatar")));
        }
        return rest.handle(r);
    }

    /** A small generated picture: a map tile with a route, or an avatar disc. */
    private static byte[] png(boolean avatar) {
        BufferedImage img = new BufferedImage(avatar ? 96 : 320, avatar ? 96 : 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(avatar ? new Color(0x1E3A5F) : new Color(0xE8EEF2));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        if (avatar) {
            g.setColor(new Color(0xF2C14E));
            g.fillOval(28, 14, 40, 40);
            g.fillOval(14, 58, 68, 60);
        } else {
            g.setColor(Color.WHITE);
            g.setStroke(new BasicStroke(8));
            g.drawLine(0, 120, 320, 40);
            g.drawLine(90, 0, 150, 160);
            g.setColor(new Color(0x2B7BE4));
            g.setStroke(new BasicStroke(4));
            g.drawLine(40, 110, 160, 78);
            g.drawLine(160, 78, 270, 52);
            g.setColor(new Color(0xD93025));
            g.fillOval(32, 102, 16, 16);
            g.fillOval(262, 44, 16, 16);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws InterruptedException {
        ReplacementServer s = new ReplacementServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println(s.getBaseUrl());
        System.out.println("login: " + State.USERNAME + " / " + State.PASSWORD + "; state: GET " + s.getBaseUrl()
                + "control/state; events: POST " + s.getBaseUrl() + "control/<action>");
        Thread.currentThread().join();
    }
}
