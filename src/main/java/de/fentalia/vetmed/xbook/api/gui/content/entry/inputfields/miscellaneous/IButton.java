package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * Names the xComponents IButton in full because it shares this simple name; C bounds what
 * setContentToOpen accepts.
 */
public interface IButton<C extends AbstractContent> extends IInputElement, de.fentalia.vetmed.xbook.api.framework.swing.xComponents.IButton {

    /**
     *  is there to insert an entry {@link de.fentalia.vetmed.xbook.api.data.IEntry} in a content {@link de.fentalia.vetmed.xbook.api.gui.content.tree.IContentTreeElement}
     */
    void setContentToOpen(C content);
}
