package de.fentalia.vetmed.xbook.api.gui;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.AbstractImages;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The splash screen shown while the program starts and as "About" page: the background image
 * with the book name, version, the people involved and the web address. Subclasses supply the
 * texts. A splash screen created for manual closing stays open until it is clicked or Escape is
 * pressed; otherwise the starter closes it once the main window is ready.
 */
public abstract class AbstractSplashScreen {

    /**
     * The window is at least 640 × 420 pixels; a larger loaded background image enlarges it to the
     * image's size.
     */
    private static final int MIN_WIDTH = 640;
    private static final int MIN_HEIGHT = 420;

    /** The window that shows the splash screen. */
    protected JFrame frame;

    private final boolean manualClose;
    private final ImageIcon background;

    public AbstractSplashScreen(boolean manualClose, ImageIcon background) {
        this.manualClose = manualClose;
        this.background = background;
    }

    /**
     * Each list may be null or empty; createText() then leaves that section out, heading included.
     */
    protected abstract ArrayList<Person> get1stLevelDevelopers();

    protected abstract ArrayList<Person> get2ndLevelDevelopers();

    protected abstract ArrayList<Person> get1stLevelContributors();

    protected abstract ArrayList<Person> get2ndLevelContributors();

    protected abstract ArrayList<Person> getTranslators();

    /**
     * The institutions the persons belong to; a person refers to one by its number, starting at 1.
     */
    protected abstract ArrayList<Person> getInstitutions();

    protected abstract String getURL();

    /**
     * Sets the icons of the window in {@link #frame}.
     */
    protected abstract void setFavicon();

    protected abstract String getApplicationVersion();

    protected abstract String getBookName();

    protected abstract ArrayList<String> getDevelopmentPlaces();

    public boolean isManualClose() {
        return manualClose;
    }

    /**
     * Builds the window (on first call) and shows it in the middle of the screen.
     */
    public void display() {
        // Swing components may only be touched on the event dispatch thread. Calls from other
        // threads are posted there and return at once, so the window may not be showing yet when
        // display() returns.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::display);
            return;
        }
        // The window is built only on the first call; later calls, also after close(), show the
        // same frame again.
        if (frame == null) {
            createFrame();
        }
        // null centres the window on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        frame.toFront();
    }

    /**
     * Closes the window and releases it.
     */
    public void close() {
        // Same thread rule as display(); closing before display() has built the window does
        // nothing.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::close);
            return;
        }
        if (frame != null) {
            frame.dispose();
        }
    }

    public boolean isShowing() {
        return frame != null && frame.isShowing();
    }

    private void createFrame() {
        frame = new JFrame(getBookName());
        // No title bar or window buttons, so the window goes away only through close().
        frame.setUndecorated(true);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Runs after frame is assigned, because subclasses set the icons on frame.
        setFavicon();

        JPanel panel = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                // The background colour is painted first and stays visible when the image is not
                // loaded. The image is stretched to the panel, e.g. a 500 × 300 image fills 640 ×
                // 420.
                super.paintComponent(g);
                if (AbstractImages.isLoaded(background)) {
                    g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);
                }
            }
        };
        panel.setBackground(Colors.CONTENT_BACKGROUND);
        panel.setBorder(BorderFactory.createLineBorder(Colors.BOOK_COLOR, 2));

        JEditorPane text = new JEditorPane("text/html", createText());
        text.setEditable(false);
        // Transparent so that the background image shows behind the text.
        text.setOpaque(false);
        text.setBorder(BorderFactory.createEmptyBorder(20, 24, 20, 24));
        panel.add(BorderLayout.CENTER, text);

        // Example: an 800 × 400 image gives 800 × 420; without a loaded image the size is 640 ×
        // 420.
        int width = MIN_WIDTH;
        int height = MIN_HEIGHT;
        if (AbstractImages.isLoaded(background)) {
            width = Math.max(width, background.getIconWidth());
            height = Math.max(height, background.getIconHeight());
        }
        panel.setPreferredSize(new Dimension(width, height));
        frame.setContentPane(panel);
        frame.pack();

        if (manualClose) {
            MouseAdapter closeOnClick = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    close();
                }
            };
            // Clicks on the editor pane do not reach the panel beneath it, so both need the
            // listener.
            panel.addMouseListener(closeOnClick);
            text.addMouseListener(closeOnClick);
            KeyAdapter closeOnEscape = new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        close();
                    }
                }
            };
            // Key events go to the focused component, which may be the frame or the editor pane,
            // so both listen.
            frame.addKeyListener(closeOnEscape);
            text.addKeyListener(closeOnEscape);
        }
    }

    /**
     * The HTML text of the splash screen; empty or missing lists are left out.
     */
    private String createText() {
        // Fetched once so that the footnote numbers in the person lists and the institution list
        // below refer to the same list.
        ArrayList<Person> institutions = getInstitutions();
        // Every text from subclasses or Loc passes through escape(), because the pane renders it
        // as HTML.
        StringBuilder html = new StringBuilder("<html><body style='font-family:sans-serif; color:")
                .append(toHex(Colors.BOOK_COLOR_DARKER)).append("'>");
        html.append("<div style='font-size:28pt; font-weight:bold'>").append(escape(getBookName())).append("</div>");
        html.append("<div style='font-size:12pt'>").append(escape(Loc.get("VERSION"))).append(' ')
                .append(escape(getApplicationVersion())).append("</div><br>");

        appendPersons(html, Loc.get("DEVELOPMENT"), get1stLevelDevelopers(), institutions, true);
        // Second-level lists have no heading of their own; they follow the first-level list in
        // normal weight.
        appendPersons(html, null, get2ndLevelDevelopers(), institutions, false);
        appendPersons(html, Loc.get("CONTRIBUTORS"), get1stLevelContributors(), institutions, true);
        appendPersons(html, null, get2ndLevelContributors(), institutions, false);
        appendPersons(html, Loc.get("TRANSLATORS"), getTranslators(), institutions, false);

        if (institutions != null && !institutions.isEmpty()) {
            html.append("<div style='font-size:9pt'>");
            // Footnote i + 1 matches Person.getInstitution(), which counts from 1.
            for (int i = 0; i < institutions.size(); i++) {
                html.append("<sup>").append(i + 1).append("</sup> ").append(escape(institutions.get(i).getName()))
                        .append("<br>");
            }
            html.append("</div>");
        }

        List<String> places = getDevelopmentPlaces();
        if (places != null && !places.isEmpty()) {
            html.append("<div style='font-size:9pt'>").append(escape(String.join(", ", places))).append("</div>");
        }

        String url = getURL();
        if (url != null && !url.isEmpty()) {
            html.append("<br><div style='font-size:10pt'>").append(escape(url)).append("</div>");
        }
        html.append("</body></html>");
        return html.toString();
    }

    private void appendPersons(StringBuilder html, String title, List<Person> persons, List<Person> institutions,
            boolean bold) {
        if (persons == null || persons.isEmpty()) {
            return;
        }
        if (title != null) {
            html.append("<div style='font-size:10pt; font-weight:bold'>").append(escape(title)).append("</div>");
        }
        ArrayList<String> names = new ArrayList<>();
        for (Person person : persons) {
            String name = escape(person.getName());
            int institution = person.getInstitution();
            // Numbers outside 1..size get no footnote; e.g. institution 3 with two institutions is
            // shown without a mark.
            if (institution > 0 && institutions != null && institution <= institutions.size()) {
                name += "<sup>" + institution + "</sup>";
            }
            names.add(name);
        }
        // Example: first-level names are "A<sup>1</sup>, B" in bold 11pt; other lists use plain
        // 10pt. Each list ends with a blank line.
        html.append("<div style='font-size:").append(bold ? "11pt; font-weight:bold" : "10pt").append("'>")
                .append(String.join(", ", names)).append("</div><br>");
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        // "&" must be replaced first, or the "&" of the "&lt;" and "&gt;" just inserted would be
        // escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String toHex(Color color) {
        // Example: red 255, green 128, blue 0 gives "#ff8000"; alpha is dropped.
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * A person or an institution named on the splash screen.
     */
    public static class Person {

        private final String lastName;
        private final String firstName;
        private final int institution;

        /**
         * A name shown as it is, for example a company or an institution.
         */
        public Person(String name) {
            // Institution 0 means no footnote is shown.
            this(name, null, 0);
        }

        /**
         * @param institution the number of the person's institution in getInstitutions(), starting
         *                    at 1; 0 for none
         */
        public Person(String lastName, String firstName, int institution) {
            this.lastName = lastName;
            this.firstName = firstName;
            this.institution = institution;
        }

        /**
         * The first name followed by the last name, or only the name if there is no first name.
         */
        public String getName() {
            // A null or empty first name gives the last name alone, without a leading space.
            if (firstName == null || firstName.isEmpty()) {
                return lastName;
            }
            return firstName + " " + lastName;
        }

        public int getInstitution() {
            return institution;
        }

        @Override
        public String toString() {
            return getName();
        }
    }
}
