/*
 * Defines status values for the status display through IStatus; each constant holds a background
 * color, a foreground color and a text that the three getters return unchanged.
 */
package com.soldaza.carebook.gui.entry;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.component.IStatus;

import java.awt.Color;

public enum ExcaBookStatus implements IStatus {
    
    /**
     * The localized message is wrapped in bold tags, with a black foreground.
     */
    VALUES_LOADED(new Color(201, 214, 203), Color.BLACK, "<b>" + Loc.get("EXABOOK_VALUES_LOADED") + "</b>")
    ;
    
    Color bgColor;                                                                  // background color
    Color fgColor;                                                                  // foreground color
    String     txt;                                                                 // name of status
    
    ExcaBookStatus(Color bgColor, Color fgColor, String txt) {
        this.bgColor = bgColor;
        this.fgColor = fgColor;
        this.txt     = txt;
    }
    
    /**
     * Shorter form that defaults the foreground color to black.
     */
    ExcaBookStatus(Color bgColor, String txt) {
        this(bgColor, Color.BLACK, txt);
    }
    
    @Override
    public Color getBgColor() {
        return bgColor;
    }
    @Override
    public Color getFgColor() {
        return fgColor;
    }
    @Override
    public String getTxt() {
        return txt;
    } 
}
