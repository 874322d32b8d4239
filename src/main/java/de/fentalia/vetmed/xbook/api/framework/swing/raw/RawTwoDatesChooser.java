package de.fentalia.vetmed.xbook.api.framework.swing.raw;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.component.GhostTextField;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Two date inputs side by side, for example the start and end of a period. Dates are shown and
 * typed as dd.MM.yyyy (yyyy-MM-dd is accepted too) and are read and written in the storage format
 * yyyy-MM-dd. A field whose text is no date, or an end before the start, is shown in red.
 */
public class RawTwoDatesChooser extends JPanel {

    /**
     * Which labels are shown in front of the two fields.
     */
    public enum LabelType {
        /**
         * "from" before the first field and "to" before the second.
         */
        FROM_TO
    }

    /**
     * Day and month may be typed with one digit ("1.3.2021"), since parse's pattern check allows
     * it and "dd" also reads a single digit; the year always has four digits.
     */
    private static final String DISPLAY_PATTERN = "dd.MM.yyyy";
    private static final String STORAGE_PATTERN = "yyyy-MM-dd";
    /**
     * The storage layer uses this date for "no date".
     */
    private static final String NO_DATE = "0001-01-01";

    private final GhostTextField textField1;
    private final GhostTextField textField2;
    private final Color normalForeground;

    public RawTwoDatesChooser(LabelType labelType) {
        super(new GridLayout(1, 2, 10, 0));
        setOpaque(false);

        textField1 = createField();
        textField2 = createField();
        // Taken before any field is coloured red, so updateValidityDisplay can restore the
        // look-and-feel colour.
        normalForeground = textField1.getForeground();

        // With no label type the labels stay empty, and createLabeledField then adds no JLabel at
        // all.
        String label1 = "";
        String label2 = "";
        if (labelType == LabelType.FROM_TO) {
            label1 = Loc.get("FROM");
            label2 = Loc.get("TO");
        }
        add(createLabeledField(label1, textField1));
        add(createLabeledField(label2, textField2));
    }

    private GhostTextField createField() {
        GhostTextField field = new GhostTextField(Loc.get("DATE_FORMAT"));
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Rewrites the text before the colour is recomputed, so the colour always matches
                // the text now shown.
                normalise(field);
                updateValidityDisplay();
            }
        });
        return field;
    }

    private JPanel createLabeledField(String label, GhostTextField field) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        if (!label.isEmpty()) {
            JLabel jLabel = new JLabel(label);
            jLabel.setFont(Fonts.FONT_STANDARD);
            jLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
            panel.add(jLabel, BorderLayout.WEST);
        }
        panel.add(field, BorderLayout.CENTER);
        return panel;
    }

    /**
     * @return the first date as yyyy-MM-dd, "" if the field is empty, or the typed text if it is no
     *         date
     */
    public String getDate1() {
        return getDate(textField1);
    }

    /**
     * @return the second date as yyyy-MM-dd, "" if the field is empty, or the typed text if it is no
     *         date
     */
    public String getDate2() {
        return getDate(textField2);
    }

    /**
     * @param date the first date as yyyy-MM-dd (dd.MM.yyyy is accepted too); null, "" and
     *        0001-01-01 empty the field
     * @throws ParseException if the text is no date; the field is left unchanged then
     */
    public void setDate1(String date) throws ParseException {
        setDate(textField1, date);
    }

    /**
     * @param date the second date as yyyy-MM-dd (dd.MM.yyyy is accepted too); null, "" and
     *        0001-01-01 empty the field
     * @throws ParseException if the text is no date; the field is left unchanged then
     */
    public void setDate2(String date) throws ParseException {
        setDate(textField2, date);
    }

    /**
     * Empties both fields.
     */
    public void clear() {
        textField1.setDisplayText("");
        textField2.setDisplayText("");
        updateValidityDisplay();
    }

    /**
     * Both fields are empty or hold a date, and a second date is not before the first.
     */
    public boolean isValidInput() {
        Date from;
        Date to;
        try {
            from = parse(textField1.getText());
            to = parse(textField2.getText());
        } catch (ParseException e) {
            return false;
        }
        // An empty side means an open-ended period, and equal dates count as valid; only an end
        // strictly before the start fails.
        return from == null || to == null || !to.before(from);
    }

    public GhostTextField getTextField1() {
        return textField1;
    }

    public GhostTextField getTextField2() {
        return textField2;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField1.setEnabled(enabled);
        textField2.setEnabled(enabled);
    }

    private String getDate(GhostTextField field) {
        // Text that is no date is returned trimmed but otherwise unchanged, so callers must check
        // isValidInput before storing it.
        String text = field.getText().trim();
        try {
            Date date = parse(text);
            // A new SimpleDateFormat per call, because a shared one keeps parse state and is not
            // thread-safe.
            return date == null ? "" : new SimpleDateFormat(STORAGE_PATTERN).format(date);
        } catch (ParseException e) {
            return text;
        }
    }

    private void setDate(GhostTextField field, String date) throws ParseException {
        // null takes the parse path and empties the field. If parse throws, setDisplayText is
        // never reached, so the field keeps its old text.
        Date parsed = NO_DATE.equals(date) ? null : parse(date);
        field.setDisplayText(parsed == null ? "" : new SimpleDateFormat(DISPLAY_PATTERN).format(parsed));
        updateValidityDisplay();
    }

    /**
     * Rewrites a valid date in the display format; other text stays as typed.
     */
    private void normalise(GhostTextField field) {
        try {
            Date date = parse(field.getText());
            if (date != null) {
                field.setDisplayText(new SimpleDateFormat(DISPLAY_PATTERN).format(date));
            }
        } catch (ParseException e) {
            // Left as typed; updateValidityDisplay marks it.
        }
    }

    private void updateValidityDisplay() {
        boolean valid1 = isDateOrEmpty(textField1);
        boolean valid2 = isDateOrEmpty(textField2);
        // isValidInput parses both fields again; at this point it can only fail on the order of
        // the two dates.
        if (valid1 && valid2 && !isValidInput()) {
            // Both are dates, but the end lies before the start.
            valid2 = false;
        }
        textField1.setForeground(valid1 ? normalForeground : Colors.HIGHLIGHT_RED);
        textField2.setForeground(valid2 ? normalForeground : Colors.HIGHLIGHT_RED);
    }

    private boolean isDateOrEmpty(GhostTextField field) {
        try {
            parse(field.getText());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * @return the date, or null for empty text
     * @throws ParseException if the text is neither dd.MM.yyyy nor yyyy-MM-dd
     */
    private static Date parse(String text) throws ParseException {
        // null and blank text both mean "no date" here, not an error.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String trimmed = text.trim();
        String pattern;
        // The whole text must match, because SimpleDateFormat.parse(String) stops early and
        // ignores trailing text, so "12.03.2021x" would otherwise parse.
        if (trimmed.matches("\\d{1,2}\\.\\d{1,2}\\.\\d{4}")) {
            pattern = DISPLAY_PATTERN;
        } else if (trimmed.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            pattern = STORAGE_PATTERN;
        } else {
            throw new ParseException(trimmed, 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict parsing rejects 31.02.2021. A lenient format would roll it over to 03.03.2021.
        format.setLenient(false);
        return format.parse(trimmed);
    }
}
