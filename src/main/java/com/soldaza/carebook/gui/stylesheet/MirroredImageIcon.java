package com.soldaza.carebook.gui.stylesheet;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * An image icon that holds the horizontally mirrored copy of a source image. CBImages uses it to
 * build the right edges of the button backgrounds from the left border files.
 */
public class MirroredImageIcon extends ImageIcon {

    /**
     * Mirrors the given image left to right. The source is fully loaded first, so the copy has the
     * source's size; a null source gives a transparent 1x1 image.
     */
    public MirroredImageIcon(Image source) {
        super(mirror(source));
    }

    private static Image mirror(Image source) {
        if (source == null) {
            // BufferedImage rejects a width or height of 0, so the smallest valid image stands in
            // for a missing source.
            return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        }
        // Wrapping the image in an ImageIcon waits until it is loaded and its size is known.
        ImageIcon loaded = new ImageIcon(source);
        // getIconWidth and getIconHeight return -1 when the image failed to load; the clamp then
        // gives a blank 1x1 copy instead of an exception.
        int width = Math.max(1, loaded.getIconWidth());
        int height = Math.max(1, loaded.getIconHeight());

        // ARGB keeps transparent pixels of the source transparent in the copy.
        BufferedImage mirrored = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = mirrored.createGraphics();
        // With width 40, source column 0 lands at x 40 and column 39 at x 0.
        try {
            // Drawing from the right edge with a negative width flips the image horizontally.
            g.drawImage(loaded.getImage(), width, 0, -width, height, null);
        } finally {
            // Releases the graphics context even when drawing throws.
            g.dispose();
        }
        return mirrored;
    }
}
