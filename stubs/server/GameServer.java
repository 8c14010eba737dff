// Stand-in for the game's server (not rebuilt), run on its own:
//   java stubs/server/GameServer.java PORT DATAFILE
// Answers POST /server/GameServer.php with a=QA, e=last notice GMT, f=account id in the format
// PushService.OnProcess parses, computed from the data file: the notices newer than e, and
// that account's auctions, each answered once. Posts to /api (galnofen.json's apiUrl, the
// publisher's API) are logged and answered {"status":"ok"}. Data file lines (';' separated, '#' comments):
//   link;<package>
//   notice;<gmt yyyy-MM-dd HH:mm:ss>;<title>;<body>
//   auction;<account id>;<character>;<item>;<grade>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer
{
    static String Link = "com.daltator.google";
    static List<String[]> Notices = new ArrayList<String[]>();
    static List<String[]> Auctions = new ArrayList<String[]>();

    public static void main(String[] args) throws Exception
    {
        for (String Line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8))
        {
            String[] Row = Line.split(";");
            if (Line.startsWith("#") || Row.length < 2) continue;
            if (Row[0].equals("link")) Link = Row[1];
            else if (Row[0].equals("notice") && Row.length == 4) Notices.add(Row);
            else if (Row[0].equals("auction") && Row.length == 5) Auctions.add(Row);
        }
        Notices.sort((a, b) -> a[1].compareTo(b[1]));
        HttpServer Server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        Server.createContext("/server/GameServer.php", GameServer::OnRequest);
        Server.createContext("/api", Exchange ->
        {
            System.out.println("/api " + new String(Exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] Body = "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            Exchange.sendResponseHeaders(200, Body.length);
            try (OutputStream Out = Exchange.getResponseBody()) { Out.write(Body); }
        });
        Server.start();
        System.out.println("GameServer listening on 127.0.0.1:" + args[0]);
    }

    static synchronized void OnRequest(HttpExchange Exchange) throws java.io.IOException
    {
        Map<String, String> Form = new HashMap<String, String>();
        for (String Pair : new String(Exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
        {
            String[] kv = Pair.split("=", 2);
            if (kv.length == 2) Form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        System.out.println(Exchange.getRequestURI() + " " + Form);
        String Answer = "0;unknown request";
        if ("QA".equals(Form.get("a")))
        {
            String Last = Form.getOrDefault("e", "");
            List<String> Parts = new ArrayList<String>();
            for (String[] n : Notices)
                if (n[1].compareTo(Last) > 0) { Parts.add(n[1]); Parts.add(n[2]); Parts.add(n[3]); }
            StringBuilder Text = new StringBuilder("1;" + Link + ";" + Parts.size() / 3);
            for (String p : Parts) Text.append(";").append(p);
            List<String[]> Sold = new ArrayList<String[]>();
            for (String[] a : Auctions)
                if (a[1].equals(Form.get("f"))) Sold.add(a);
            Auctions.removeAll(Sold);
            Text.append(";").append(Sold.size());
            for (String[] a : Sold) Text.append(";").append(a[2]).append(";").append(a[3]).append(";").append(a[4]);
            Answer = Text.toString();
        }
        System.out.println("  -> " + Answer);
        byte[] Body = Answer.getBytes(StandardCharsets.UTF_8);
        Exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        Exchange.sendResponseHeaders(200, Body.length);
        try (OutputStream Out = Exchange.getResponseBody()) { Out.write(Body); }
    }
}
