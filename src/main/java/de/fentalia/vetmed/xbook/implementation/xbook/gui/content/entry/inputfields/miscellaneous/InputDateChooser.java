package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.framework.swing.component.GhostTextField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.IDateChooser;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * Input field for a date. The date is typed as dd.MM.yyyy (yyyy-MM-dd is accepted too) or picked
 * from a calendar opened by the button beside the field. It is stored as yyyy-MM-dd; an empty field
 * stores nothing, and text that is no date is shown in red and makes the input invalid.
 */
public class InputDateChooser extends AbstractInputElement implements IDateChooser {

    /**
     * The form in which dates are typed and shown.
     */
    public static final String DISPLAY_PATTERN = "dd.MM.yyyy";
    /**
     * The form in which dates are stored.
     */
    public static final String STORAGE_PATTERN = "yyyy-MM-dd";
    /**
     * The date the storage uses for "no date".
     */
    public static final String NO_DATE = "0001-01-01";

    private final GhostTextField textField;
    private final JButton calendarButton;
    /**
     * Kept so the colour can be restored once red text becomes a date again.
     */
    private final Color normalForeground;

    public InputDateChooser(ColumnType columnType) {
        super(columnType);
        textField = new GhostTextField(Loc.get("DATE_FORMAT"));
        normalForeground = textField.getForeground();
        // On leaving the field, a typed date is rewritten in display form, e.g. "2020-02-01"
        // becomes "01.02.2020"; text that is no date stays as typed and turns red.
        textField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                Date date = parse(textField.getText().trim());
                if (date != null) {
                    // A new SimpleDateFormat per use: instances keep parse state and are not safe
                    // to share.
                    textField.setText(new SimpleDateFormat(DISPLAY_PATTERN).format(date));
                }
                updateValidityDisplay();
            }
        });
        calendarButton = new JButton("...");
        calendarButton.setMargin(new Insets(0, 4, 0, 4));
        calendarButton.setToolTipText(Loc.get("CHOOSE_DATE"));
        calendarButton.addActionListener(e -> showCalendar());
    }

    @Override
    protected void createFieldInput() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(BorderLayout.CENTER, textField);
        panel.add(BorderLayout.EAST, calendarButton);
        add(BorderLayout.CENTER, panel);
    }

    @Override
    public void load(DataSetOld data) {
        try {
            // setDate throws for a stored value that is no date; the catch below then shows the
            // raw text.
            setDate(getDataRow(data).get(columnType));
        } catch (ParseException e) {
            // A stored value that is no date is shown as it is, marked as invalid.
            textField.setText(getDataRow(data).get(columnType));
            updateValidityDisplay();
        }
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        // Text that is no date also yields "" here, so it is handled like an empty field: nothing
        // is put, or the mandatory check fails.
        String date = getDate();
        if (date.isEmpty()) {
            if (isMandatory()) {
                throw new IsAMandatoryFieldException(columnType);
            }
            // Nothing is put for this column when the field is empty and optional.
            return;
        }
        getDataRow(data).put(columnType, date);
    }

    @Override
    public void clear() {
        textField.setDisplayText("");
        updateValidityDisplay();
    }

    /**
     * Shows the date given as yyyy-MM-dd (or dd.MM.yyyy); null, "" and 0001-01-01 empty the field.
     *
     * @throws ParseException if the text is no date; the field is left unchanged then
     */
    @Override
    public void setDate(String date) throws ParseException {
        // 0001-01-01 counts as no date, so it loads as an empty field, not as a date shown to the
        // user.
        if (date == null || date.trim().isEmpty() || NO_DATE.equals(date.trim())) {
            clear();
            return;
        }
        Date parsed = parse(date.trim());
        if (parsed == null) {
            // Thrown before the field is touched, so the caller can show the raw text instead.
            throw new ParseException(date, 0);
        }
        textField.setDisplayText(new SimpleDateFormat(DISPLAY_PATTERN).format(parsed));
        updateValidityDisplay();
    }

    /**
     * @return the date as yyyy-MM-dd, "" if the field is empty or holds no date
     */
    @Override
    public String getDate() {
        Date date = parse(textField.getText().trim());
        return date == null ? "" : new SimpleDateFormat(STORAGE_PATTERN).format(date);
    }

    /**
     * Puts today's date into the field.
     */
    public void setDateOfToday() {
        textField.setDisplayText(new SimpleDateFormat(DISPLAY_PATTERN).format(new Date()));
        updateValidityDisplay();
    }

    @Override
    public boolean isValidInput() {
        String text = textField.getText().trim();
        // An empty field is valid here; whether a date is required is checked only on save.
        return text.isEmpty() || parse(text) != null;
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(textField);
        components.add(calendarButton);
        return components;
    }

    @Override
    public String getStringRepresentation() {
        return textField.getText().trim();
    }

    private void updateValidityDisplay() {
        textField.setForeground(isValidInput() ? normalForeground : Color.RED);
    }

    /**
     * The date of a text in display or storage form; null for null, "", 0001-01-01 and text that is
     * no date.
     */
    public static Date parse(String text) {
        if (text == null || text.isEmpty() || NO_DATE.equals(text)) {
            return null;
        }
        // Strict parsing rejects "31.02.2020" instead of rolling it over to 02.03.2020. Numeric
        // fields accept fewer digits, so "1.2.2020" parses as 01.02.2020.
        for (String pattern : new String[] {DISPLAY_PATTERN, STORAGE_PATTERN}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            // A parse that stops before the end ("1.2.2020x") is no date.
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * Opens a month calendar below the field; a click on a day takes that date over.
     */
    private void showCalendar() {
        Calendar month = Calendar.getInstance();
        Date current = parse(textField.getText().trim());
        if (current != null) {
            month.setTime(current);
        }
        // Day 1 is needed for the blank-cell offset. It also keeps the month arithmetic from
        // clamping: from 31 March, one month back would give 29 February and shift the shown day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        JPopupMenu popup = new JPopupMenu();
        JPanel calendarPanel = new JPanel(new BorderLayout());
        fillCalendar(popup, calendarPanel, month);
        popup.add(calendarPanel);
        // The popup opens directly below the text field.
        popup.show(textField, 0, textField.getHeight());
    }

    private void fillCalendar(JPopupMenu popup, JPanel calendarPanel, Calendar month) {
        calendarPanel.removeAll();
        JPanel header = new JPanel(new BorderLayout());
        JButton previous = new JButton("<");
        previous.setMargin(new Insets(0, 4, 0, 4));
        // The same Calendar is moved and the panel rebuilt in place; the popup stays open.
        previous.addActionListener(e -> {
            month.add(Calendar.MONTH, -1);
            fillCalendar(popup, calendarPanel, month);
        });
        JButton next = new JButton(">");
        next.setMargin(new Insets(0, 4, 0, 4));
        next.addActionListener(e -> {
            month.add(Calendar.MONTH, 1);
            fillCalendar(popup, calendarPanel, month);
        });
        JLabel title = new JLabel(new SimpleDateFormat("MMMM yyyy").format(month.getTime()), SwingConstants.CENTER);
        title.setFont(Fonts.FONT_STANDARD_BOLD);
        header.add(BorderLayout.WEST, previous);
        header.add(BorderLayout.CENTER, title);
        header.add(BorderLayout.EAST, next);
        calendarPanel.add(BorderLayout.NORTH, header);

        // Zero rows lets the grid grow to five or six rows as the month needs.
        JPanel days = new JPanel(new GridLayout(0, 7, 1, 1));
        days.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int firstDayOfWeek = month.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays uses indices 1 to 7, with index 0 empty. With Monday (2) first, i=0
            // gives (1+0)%7+1 = 2, Monday, and i=6 gives (1+6)%7+1 = 1, Sunday.
            JLabel weekday = new JLabel(weekdays[(firstDayOfWeek - 1 + i) % 7 + 1], SwingConstants.CENTER);
            weekday.setFont(Fonts.FONT_STANDARD);
            days.add(weekday);
        }
        // Blank cells before day 1, e.g. a month starting on Wednesday (4) with Monday (2) first:
        // (4-2+7)%7 = 2 blanks.
        int offset = (month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        for (int i = 0; i < offset; i++) {
            days.add(new JLabel());
        }
        int length = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= length; day++) {
            // Each button needs its own copy; the shared month changes when paging.
            final Calendar date = (Calendar) month.clone();
            date.set(Calendar.DAY_OF_MONTH, day);
            JButton dayButton = new JButton(String.valueOf(day));
            dayButton.setMargin(new Insets(1, 1, 1, 1));
            dayButton.setFont(Fonts.FONT_STANDARD);
            dayButton.addActionListener(e -> {
                textField.setDisplayText(new SimpleDateFormat(DISPLAY_PATTERN).format(date.getTime()));
                updateValidityDisplay();
                popup.setVisible(false);
                textField.requestFocusInWindow();
            });
            days.add(dayButton);
        }
        calendarPanel.add(BorderLayout.CENTER, days);
        calendarPanel.revalidate();
        calendarPanel.repaint();
        // Repacked after every rebuild because months need different numbers of rows.
        popup.pack();
    }
}
