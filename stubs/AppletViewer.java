// Stand-in for the web browser that hosts the applet: no browser runs applets any more.
// It reads a page's applet and param tags, shows the applet in a Frame, calls init() and start(),
// and prints what the applet asks the browser to show.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext {
    static final Pattern TAG = Pattern.compile("<(applet|param)\\s([^>]*)>", Pattern.CASE_INSENSITIVE);
    static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    final URL page;
    final Map<String, String> applet = new HashMap<>();
    final Map<String, String> params = new HashMap<>();

    /** Reads the applet tag's attributes and the param tags of the page at the given URL. */
    public AppletViewer(URL page, String html) {
        this.page = page;
        Matcher tag = TAG.matcher(html);
        while (tag.find()) {
            Map<String, String> attributes = new HashMap<>();
            Matcher attribute = ATTRIBUTE.matcher(tag.group(2));
            while (attribute.find()) {
                String value = attribute.group(3) != null ? attribute.group(3)
                    : attribute.group(4) != null ? attribute.group(4) : attribute.group(5);
                attributes.put(attribute.group(1).toLowerCase(), value);
            }
            if (tag.group(1).equalsIgnoreCase("applet"))
                applet.putAll(attributes);
            else if (attributes.containsKey("name"))
                params.put(attributes.get("name").toLowerCase(), attributes.get("value"));
        }
    }

    /** Creates the applet named by code, shows it in a Frame sized to its width and height, and calls init(). */
    public Applet open() throws ReflectiveOperationException {
        String code = applet.get("code").replaceFirst("\\.class$", "");
        Applet theApplet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        theApplet.setStub(this);
        theApplet.setPreferredSize(new Dimension(Integer.parseInt(applet.get("width")), Integer.parseInt(applet.get("height"))));
        Frame frame = new Frame(page.toString());
        frame.add(theApplet);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                theApplet.stop();
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
        theApplet.init();
        return theApplet;
    }

    public static void main(String[] args) throws Exception {
        File file = new File(args[0]);
        new AppletViewer(file.toURI().toURL(), Files.readString(file.toPath())).open().start();
    }

    // AppletStub

    public boolean isActive() { return true; }

    public URL getDocumentBase() { return page; }

    public URL getCodeBase() {
        try {
            return new URL(page, ".");
        } catch (java.net.MalformedURLException e) {
            return page;
        }
    }

    public String getParameter(String name) { return params.get(name.toLowerCase()); }

    public AppletContext getAppletContext() { return this; }

    public void appletResize(int width, int height) {}

    // AppletContext: what a browser shows is printed; the rest answers empty.

    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }

    public void showStatus(String status) { System.out.println("status " + status); }

    /**
     * Ignores the URL, whereas a browser replaces the current page with that document.
     */
    public void showDocument(URL url) {}

    public AudioClip getAudioClip(URL url) { return null; }

    /**
     * Returns null for every URL, whereas a browser returns an Image that loads from it.
     */
    public Image getImage(URL url) { return null; }

    public Applet getApplet(String name) { return null; }

    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }

    public void setStream(String key, InputStream stream) {}

    public InputStream getStream(String key) { return null; }

    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
