package org.globus.wsrf.container;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;
import org.cagrid.transfer.context.service.TransferServiceContextHandler;
import org.cagrid.transfer.context.service.helper.TransferServiceHelper;
import org.globus.wsrf.impl.ResourceHomeImpl;
import org.globus.wsrf.jndi.ContainerContextFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Plain stand-in for the WSRF container that hosts the services. It reads the deployment from
 * the class path: server-config.wsdd for Axis and jndi-config.xml for the resource homes. It
 * serves each service with Axis at http://localhost:PORT/wsrf/services/SERVICE-NAME, and the
 * transfer contexts' data on the same port.
 */
public class ServiceContainer implements HttpHandler {
    private static final String SERVICES_PATH = "/wsrf/services/";
    private static final String JNDI_PREFIX = "java:comp/env/services/";

    private AxisServer engine;

    public ServiceContainer(AxisServer engine) {
        this.engine = engine;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println(ServiceContainer.class.getName() + " <port>");
            System.exit(1);
        }
        start(Integer.parseInt(args[0]));
        System.out.println("Container started at http://localhost:" + args[0] + SERVICES_PATH);
    }

    public static HttpServer start(int port) throws Exception {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, ContainerContextFactory.class.getName());
        bindResourceHomes();
        AxisServer engine = new AxisServer(new FileProvider(
                ServiceContainer.class.getResourceAsStream("/server-config.wsdd")));
        // Plain HTTP with no transport security, unlike the standalone Globus container, which
        // secures its port unless started without security.
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext(SERVICES_PATH, new ServiceContainer(engine));
        server.createContext(TransferServiceHelper.TRANSFER_PATH, new TransferServiceContextHandler());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    /**
     * Binds the resource home of each service, then the links that let one service reach
     * another's home.
     */
    private static void bindResourceHomes() throws Exception {
        Document config = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                ServiceContainer.class.getResourceAsStream("/jndi-config.xml"));
        NodeList resources = config.getElementsByTagName("resource");
        for (int i = 0; i < resources.getLength(); i++) {
            Element resource = (Element) resources.item(i);
            ResourceHomeImpl home =
                (ResourceHomeImpl) Class.forName(resource.getAttribute("type")).newInstance();
            home.setResourceClass(resource.getAttribute("resourceClass"));
            if (resource.hasAttribute("resourceKeyName")) {
                home.setResourceKeyName(resource.getAttribute("resourceKeyName"));
            }
            ContainerContextFactory.bind(nameOf(resource), home);
        }
        NodeList links = config.getElementsByTagName("resourceLink");
        for (int i = 0; i < links.getLength(); i++) {
            Element link = (Element) links.item(i);
            ContainerContextFactory.bind(nameOf(link),
                    new InitialContext().lookup(JNDI_PREFIX + link.getAttribute("target")));
        }
    }

    private static String nameOf(Element entry) {
        return JNDI_PREFIX + ((Element) entry.getParentNode()).getAttribute("name") + "/"
            + entry.getAttribute("name");
    }

    /**
     * Hands a SOAP request to Axis for the service named by the path. A fault is answered with
     * HTTP status 500.
     */
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        MessageContext context = new MessageContext(engine);
        context.setProperty(MessageContext.TRANS_URL,
                "http://" + exchange.getRequestHeaders().getFirst("Host") + path);
        // The SOAPAction header is ignored and the service is picked by path alone, whereas Axis's
        // own HTTP transport hands that header to the engine.
        context.setRequestMessage(new Message(exchange.getRequestBody(), false,
                exchange.getRequestHeaders().getFirst("Content-Type"), null));
        int status = HttpURLConnection.HTTP_OK;
        try {
            context.setTargetService(path.substring(SERVICES_PATH.length()));
            engine.invoke(context);
        } catch (AxisFault fault) {
            context.setResponseMessage(new Message(fault));
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
        }
        Message response = context.getResponseMessage();
        byte[] body = response.getSOAPPartAsBytes();
        exchange.getResponseHeaders().set("Content-Type",
                response.getContentType(context.getSOAPConstants()));
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
