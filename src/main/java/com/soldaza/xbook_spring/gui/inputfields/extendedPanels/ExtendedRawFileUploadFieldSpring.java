/*
 * One row of the multi file upload panel: a BorderLayout panel holding a padded
 * RawFileUploadFieldSpring. The field is an anonymous subclass. Its clear removes this row from
 * the owning panel's row list and rebuilds that panel. Its input change resets the text color that
 * checkContent may have set to red.
 */
package com.soldaza.xbook_spring.gui.inputfields.extendedPanels;

import com.soldaza.xbook_spring.UploadFile;
import com.soldaza.xbook_spring.gui.inputfields.raw.RawFileUploadFieldSpring;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ExtendedRawFileUploadFieldSpring<T extends UploadFile> extends JPanel {

    protected RawFileUploadFieldSpring<T> field;

    public ExtendedRawFileUploadFieldSpring(ExtendedMultiFileUploadFieldSpring extendedMultiFileUploadField,
                                            ArrayList<FileNameExtensionFilter> fileFilter) {
        super(new BorderLayout());
        // The field has to exist before it can be wrapped and added, so it is created first.
        createRawFileUploadField(extendedMultiFileUploadField, fileFilter);

        JPanel element = ComponentHelper.wrapComponent(field, Colors.CONTENT_BACKGROUND, 4, 10, 4, 10);
        add("Center", element);
    }

    protected void createRawFileUploadField(ExtendedMultiFileUploadFieldSpring extendedMultiFileUploadField,
                                            ArrayList<FileNameExtensionFilter> fileFilter) {
        field = new RawFileUploadFieldSpring(fileFilter) {
            @Override
            public void clear() {
                // Clearing a row removes the whole row from the owner's list instead of just
                // emptying its text.
                extendedMultiFileUploadField.getAllRows().remove(ExtendedRawFileUploadFieldSpring.this);
                extendedMultiFileUploadField.updateRows();
            }

            @Override
            protected void onInputChanged() {
                super.onInputChanged();
                ExtendedRawFileUploadFieldSpring.this.field.getTextField().setForeground(Color.BLACK);
            }
        };
        field.getButtonView().setText(Loc.get("EDIT"));
        // SwingConstants.LEFT places the status label's text to the left of its icon.
        field.getLabelStatus().setHorizontalTextPosition(SwingConstants.LEFT);
    }

    public RawFileUploadFieldSpring<T> getField() {
        return field;
    }
}
